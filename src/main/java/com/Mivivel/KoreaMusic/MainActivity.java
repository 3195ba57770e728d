/*
 * Runs the radio station screen. Station entries are built from parallel resource arrays into a
 * two-column grid. A tap copies that list into the shared Constants play list, sets
 * Constants.playPos and sends an action intent to PlayerService, sometimes after an interstitial
 * ad. Playback state comes back through static Constants fields (isPlaying, isPlayed, playPos,
 * exoPlayer), which the sliding player panel reads to show the title, times, icons and a seek bar
 * refreshed once a second. A navigation drawer, a banner ad and a phone-state permission check run
 * alongside.
 */
package com.Mivivel.KoreaMusic;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Mivivel.KoreaMusic.adapters.AdapterStationItem;
import com.Mivivel.KoreaMusic.models.Station;
import com.Mivivel.KoreaMusic.services.PlayerService;
import com.Mivivel.KoreaMusic.utils.Constants;
import com.Mivivel.KoreaMusic.utils.JsonUtils;
import com.Mivivel.KoreaMusic.view.RecyclerItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives drawer item taps and the four player button clicks through its own listener methods.
 * Most panel views are public fields, so other classes can reach them directly as well as through
 * the public update methods.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * A single pager adapter instance, which each changeText call attaches to viewpager again.
     */
    ImagePagerAdapter adapter;
    AudioManager am;
    Animation animation_scaleup;
    public ImageView btn_playpausePanel;
    DrawerLayout drawerLayout;
    public ImageView imageView_backward;
    public ImageView imageView_forward;
    public ImageView imageView_playpause;
    public ImageView img_bottom_slideone;
    /**
     * When collapsed it shows the mini bar (slidepanelchildtwo_topviewone), and tapping that bar
     * expands it to the full player.
     */
    SlidingUpPanelLayout mLayout;
    NavigationView navigationView;
    RelativeLayout playerBg;
    RecyclerView recyclerView;
    public RelativeLayout rl_dragview;
    public RelativeLayout rl_loading;
    public RelativeLayout rl_topviewone;
    LinearLayout rootViewLayout;
    public AppCompatSeekBar seekBar;
    public RelativeLayout slidepanelchildtwo_topviewone;
    Toolbar toolbar;
    TextView tvTitle;
    public TextView txt_duration;
    public TextView txt_song_small;
    public TextView txt_songname;
    public TextView txt_totaltime;
    public ViewPager viewpager;
    /**
     * Filled by loadStation from the resource arrays, and passed to PlayItemSong on each grid tap.
     */
    private ArrayList<Station> listStation = new ArrayList<>();
    /**
     * Created along with the activity on the main thread, so the seek tick posted to it runs on
     * the UI thread and may touch views.
     */
    private Handler seekHandler = new Handler();
    ActionBarDrawerToggle actionBarDrawerToggle;
    boolean isRotateAnim = false;
    /**
     * True once the panel has fully expanded and false again once it is fully collapsed;
     * onPanelSlide uses it to decide whether to shrink the mini controls.
     */
    boolean isExpand = false;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Matched in onRequestPermissionsResult; results with any other code go to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Order matters here: the toolbar must become the action bar before getSupportActionBar is
     * used, and initiSlidingUpPanel must run before viewpager gets its listener and before
     * loadStation or changeText write to panel views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The built-in title is hidden because the toolbar_title TextView shows the app name
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.tvTitle = this.toolbar.findViewById(R.id.toolbar_title);
        this.tvTitle.setText(getString(R.string.app_name));
        this.drawerLayout = findViewById(R.id.drawer_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.navigationView = findViewById(R.id.navigation_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        // setupNavigationDrawer needs drawerLayout, which is assigned just above.
        setupNavigationDrawer(this.toolbar);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is requested at startup so it may already be loaded when the tap
        // counter reaches its turn.
        mInterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // isAppOpen is one of the conditions that keeps seekUpdation rescheduling itself, and
        // onDestroy clears it.
        Constants.isAppOpen = true;
        // Stores this activity in shared state; loadStation and PlayItemSong set it again.
        Constants.context = MainActivity.this;
        this.recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, final int position) {

                // The shared counter paces ads. Starting from 1 with adsShow at 3, the first tap
                // raises it to 2 and the second to 3, and both play at once. The third tap finds
                // them equal, resets the counter to 1 and tries to show the ad, so an ad is
                // offered on every third tap.
                if (Constants.adsCont == Constants.adsShow) {
                    if (mInterstitialAd.isLoaded()) {
                        Constants.adsCont = 1;
                        mInterstitialAd.show();
                        // When the ad is shown, playback waits for this listener and starts only
                        // after the ad closes or fails. Each shown ad gets a new listener that
                        // captures that tap's position and is detached once it has played it, and
                        // a fresh ad is requested for the next turn.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                mInterstitialAd.setAdListener(new AdListener() {});
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                PlayItemSong(position, MainActivity.this.listStation);
                            }

                            public void onAdClosed() {
                                super.onAdClosed();
                                mInterstitialAd.setAdListener(new AdListener() {});
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                PlayItemSong(position, MainActivity.this.listStation);
                            }
                        });
                    } else {
                        // The ad is not ready, so the counter restarts anyway and the station
                        // plays at once; the next ad waits a full cycle.
                        Constants.adsCont = 1;
                        PlayItemSong(position, listStation);
                    }
                } else {
                    Constants.adsCont++;
                    PlayItemSong(position, listStation);
                }
            }
        }));

        // This scale-up animation is replayed on the mini controls each time the panel collapses
        // fully.
        this.animation_scaleup = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        this.mLayout = findViewById(R.id.sliding_layout);
        this.txt_duration = findViewById(R.id.slidepanel_time_progress);
        initiSlidingUpPanel();
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(final int position) {
                // The position indexes Constants.arrayList_play because the adapter builds its
                // pages from that list.
                Station stationPlay = Constants.arrayList_play.get(position);
                MainActivity.this.changeTextPager(stationPlay.getName());
                // Pages carry the tag "myview" plus their position from instantiateItem. The
                // lookup returns null for a page that has not been created, and then nothing is
                // changed.
                View view = MainActivity.this.viewpager.findViewWithTag("myview" + position);
                if (view != null) {
                    ImageView img = view.findViewById(R.id.imageView_vp_play);
                    // Only the page of the playing station hides its play overlay. With playPos 2,
                    // swiping to page 3 shows that page's play button.
                    if (Constants.playPos == position) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                    }

                }

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        this.am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Coming back from the notification or while a stream plays, the panel is restored with
        // the right icon, the current station and a running seek loop. loadStation runs first, so
        // an empty play list is seeded before it is indexed.
        if (Constants.isFromNoti) {

            loadStation();

            changePlayPauseIcon(Constants.isPlaying);
            changeText(Constants.arrayList_play.get(Constants.playPos).getName(), Constants.arrayList_play.get(Constants.playPos).getDuration(), Constants.arrayList_play.get(Constants.playPos).getImage());
            // Starts the one-second refresh loop, which stops by itself once isPlaying turns
            // false.
            seekUpdation();
        } else if (Constants.isPlaying) {
            this.loadStation();

            changePlayPauseIcon(Constants.isPlaying);
            changeText(Constants.arrayList_play.get(Constants.playPos).getName(), Constants.arrayList_play.get(Constants.playPos).getDuration(), Constants.arrayList_play.get(Constants.playPos).getImage());
            seekUpdation();
        } else if (Constants.arrayList_play.size() != 0) {
            this.loadStation();
            changeText(Constants.arrayList_play.get(Constants.playPos).getName(), Constants.arrayList_play.get(Constants.playPos).getDuration(), Constants.arrayList_play.get(Constants.playPos).getImage());
        } else {
            // Nothing is queued: loadStation seeds the play list from the stations and shows the
            // first one.
            this.loadStation();
        }

        // Runs on every creation. The outcome is an explanation dialog, a direct request or just
        // the confirmation snackbar.
        checkPermission();
    }

    /**
     * Builds one Station per entry of the name array, combining entry i of the image, name, url
     * and duration arrays. For example, station 0 is image[0], name[0], url[0] and duration[0].
     * The loop is bounded by the name count, so the other arrays need at least as many entries.
     */
    private void loadStation() {
        TypedArray imgs = getResources().obtainTypedArray(R.array.image);
        String[] title = getResources().getStringArray(R.array.name);
        String[] stream = getResources().getStringArray(R.array.url);
        String[] duration = getResources().getStringArray(R.array.duration);
        for (int i = 0; i < title.length; i++) {
            Station bean = new Station();
            // getResourceId returns -1 when the image entry is not a resource reference.
            bean.setImage(imgs.getResourceId(i, -1));
            bean.setName(title[i]);
            bean.setStreamUrl(stream[i]);
            bean.setDuration(duration[i]);

            // This appends, and each onCreate branch calls loadStation exactly once, so a new
            // activity instance starts the list from empty.
            this.listStation.add(bean);
        }

        if (this.listStation.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.recyclerView.setAdapter(new AdapterStationItem(this, this.listStation));

            // The play list is seeded only when it is empty, so a queue already held in Constants
            // survives a reopen. The first station is then shown in the panel, and playPos is left
            // unchanged.
            if (this.listStation.size() > 0 && Constants.arrayList_play.size() == 0) {
                Constants.isAppFirst = false;
                Constants.arrayList_play.addAll(this.listStation);
                changeText(this.listStation.get(0).getName(), this.listStation.get(0).getDuration(), this.listStation.get(0).getImage());
                Constants.context = MainActivity.this;
            }
        }

    }

    /**
     * Replaces the shared play list with the given list and selects index poss. The intent carries
     * no extras, so PlayerService gets the list and position only through Constants, and they must
     * be set before startService.
     */
    private void PlayItemSong(int poss, ArrayList<Station> list) {
        Constants.arrayList_play.clear();
        Constants.arrayList_play.addAll(list);
        Constants.playPos = poss;
        Constants.context = this;
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction(PlayerService.ACTION_FIRST_PLAY);
        startService(intent);
    }

    /**
     * Looks up every panel view and wires the button, seek bar and slide listeners. changeText and
     * the pager listener depend on the fields assigned here.
     */
    private void initiSlidingUpPanel() {
        this.rootViewLayout = findViewById(R.id.root_view);
        this.rl_loading = findViewById(R.id.rl_loading);
        this.rl_topviewone = findViewById(R.id.rl_topviewone);
        this.rl_dragview = findViewById(R.id.include_sliding_panel_childtwo);
        this.img_bottom_slideone = findViewById(R.id.img_bottom_slideone);
        this.txt_totaltime = findViewById(R.id.slidepanel_time_total);
        this.txt_songname = findViewById(R.id.textView_songname_full);
        // A TextView must be selected for a marquee ellipsize to scroll; the same applies to
        // txt_song_small below.
        this.txt_songname.setSelected(true);
        this.imageView_backward = findViewById(R.id.btn_backward);
        this.imageView_forward = findViewById(R.id.btn_forward);
        this.imageView_playpause = findViewById(R.id.btn_play);
        this.adapter = new ImagePagerAdapter();
        this.viewpager = findViewById(R.id.viewPager_song);
        this.playerBg = findViewById(R.id.player_bg);
        this.seekBar = findViewById(R.id.audio_progress_control);
        this.btn_playpausePanel = findViewById(R.id.bottombar_play);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);

        this.seekBar.setProgress(0);
        this.imageView_backward.setOnClickListener(this);
        this.imageView_forward.setOnClickListener(this);
        this.imageView_playpause.setOnClickListener(this);
        this.btn_playpausePanel.setOnClickListener(this);
        this.txt_song_small = findViewById(R.id.txt_songname_small);
        this.txt_song_small.setSelected(true);
        this.slidepanelchildtwo_topviewone = findViewById(R.id.slidepanelchildtwo_topviewone);
        this.slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
        // Tapping the collapsed mini bar expands the full player.
        this.slidepanelchildtwo_topviewone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.mLayout.setPanelState(PanelState.EXPANDED);
            }
        });

        findViewById(R.id.bottombar_play).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek is sent only when the finger lifts, so dragging does not send a stream of
            // seek intents to the service.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int currentPosition = seekBar.getProgress();
                try {
                    Intent intent = new Intent(MainActivity.this, PlayerService.class);
                    intent.setAction(PlayerService.ACTION_SEEKTO);
                    // JsonUtils converts the bar's progress, using the current station's duration
                    // string, into the seek target. Any exception on the way, such as an
                    // out-of-range playPos or a parse failure, is printed and the seek is dropped.
                    intent.putExtra("seekto", JsonUtils.getSeekFromPercentage(currentPosition, JsonUtils.calculateTime(Constants.arrayList_play.get(Constants.playPos).getDuration())));
                    MainActivity.this.startService(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        this.mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            public void onPanelSlide(View view, float slideOffset) {
                // An offset of exactly 0 means fully collapsed. That case resets isExpand, replays
                // the scale-up animation and shows the mini bar again.
                if (slideOffset != 0.0f) {
                    float newOffset;
                    // An offset of 1 or anything outside (0, 1) counts as full expansion: the mini
                    // bar is hidden and the flag is set.
                    if (!(slideOffset > 0.0f && slideOffset < 1.0f)) {
                        MainActivity.this.isExpand = true;
                        MainActivity.this.slidepanelchildtwo_topviewone.setVisibility(View.INVISIBLE);
                        return;
                    }
                    if (!MainActivity.this.isExpand) {
                        // While the panel is rising from collapsed, the mini controls shrink as it
                        // opens. An offset of 0.3 gives a scale of 0.7.
                        newOffset = 1.0f - slideOffset;
                        MainActivity.this.btn_playpausePanel.setScaleX(newOffset);
                        MainActivity.this.btn_playpausePanel.setScaleY(newOffset);
                        MainActivity.this.img_bottom_slideone.setScaleX(newOffset);
                        MainActivity.this.img_bottom_slideone.setScaleY(newOffset);
                    } else {
                        // After a full expansion, the controls stay at full size while the panel
                        // slides back down. The scale-up animation plays when the offset reaches
                        // 0.
                        MainActivity.this.btn_playpausePanel.setScaleX(1.0f);
                        MainActivity.this.btn_playpausePanel.setScaleY(1.0f);
                        MainActivity.this.img_bottom_slideone.setScaleX(1.0f);
                        MainActivity.this.img_bottom_slideone.setScaleY(1.0f);
                    }
                } else {
                    MainActivity.this.isExpand = false;
                    MainActivity.this.img_bottom_slideone.startAnimation(MainActivity.this.animation_scaleup);
                    MainActivity.this.btn_playpausePanel.startAnimation(MainActivity.this.animation_scaleup);
                    MainActivity.this.slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
                }
            }

            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // On expansion, the pager jumps to the station that is playing.
                if (newState == PanelState.EXPANDED) {
                    MainActivity.this.viewpager.setCurrentItem(Constants.playPos);
                }
            }
        });
    }

    /**
     * The large play button and the mini bar's play button both go to playPause; other ids are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backward:
                previous();
                return;
            case R.id.btn_forward:
                next();
                return;
            case R.id.btn_play:
            case R.id.bottombar_play:
                playPause();
                return;
            default:
                return;
        }
    }

    public void changeTextPager(String textStreamer) {
        this.txt_songname.setText(textStreamer);
    }

    /**
     * Resets elapsed time to 00:00 and shows the station's duration string as the total. Setting
     * the adapter again rebuilds the pages from the current play list. The offscreen limit equals
     * the list size, so every page stays created and findViewWithTag can reach it.
     */
    public void changeText(String songname, String duration, int imageId) {
        this.txt_song_small.setText(songname);
        this.txt_duration.setText("00:00");
        this.txt_totaltime.setText(duration);
        this.txt_songname.setText(songname);
        // Loads a drawable resource id with the disk cache off; the placeholder shows while
        // loading and on error.
        Glide.with(this).load(imageId).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(this.img_bottom_slideone);
        this.viewpager.setAdapter(this.adapter);
        this.viewpager.setOffscreenPageLimit(Constants.arrayList_play.size());
        this.viewpager.setCurrentItem(Constants.playPos);
    }

    /**
     * Reads the player position from Constants.exoPlayer, updates the bar, the elapsed text and
     * the buffered amount, then posts run one second later. run calls back here, so the loop keeps
     * going while isPlaying and isAppOpen both hold. onDestroy removes the pending tick.
     */
    public void seekUpdation() {
        if (Constants.isPlaying) {
            // JsonUtils turns the position and the current station's parsed duration into the
            // bar's progress value.
            this.seekBar.setProgress(JsonUtils.getProgressPercentage(Constants.exoPlayer.getCurrentPosition(), JsonUtils.calculateTime(Constants.arrayList_play.get(Constants.playPos).getDuration())));
            this.txt_duration.setText(JsonUtils.milliSecondsToTimer(Constants.exoPlayer.getCurrentPosition()));
            this.seekBar.setSecondaryProgress(Constants.exoPlayer.getBufferedPercentage());
            if (Constants.isPlaying && Constants.isAppOpen) {
                this.seekHandler.postDelayed(this.run, 1000);
            }
        }
    }

    private Runnable run = new Runnable() {
        public void run() {
            MainActivity.this.seekUpdation();
        }
    };

    /**
     * Also writes the shared isPlaying flag: buffering counts as not playing, so a seek loop
     * running at that moment ends on its next tick.
     */
    public void isBuffering(Boolean isBuffering) {
        Constants.isPlaying = !isBuffering;
        if (isBuffering) {
            this.rl_loading.setVisibility(View.VISIBLE);
            this.imageView_playpause.setVisibility(View.INVISIBLE);
        } else {
            this.rl_loading.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(!isBuffering);
            this.imageView_playpause.setVisibility(View.VISIBLE);
        }
        // While buffering, skip, mini play and seek are disabled, so the service gets no new
        // requests mid-load.
        this.imageView_backward.setEnabled(!isBuffering);
        this.imageView_forward.setEnabled(!isBuffering);
        this.btn_playpausePanel.setEnabled(!isBuffering);
        this.seekBar.setEnabled(!isBuffering);
    }

    /**
     * With an empty play list nothing is sent and a snackbar explains why; previous and playPause
     * follow the same rule.
     */
    public void next() {
        if (Constants.arrayList_play.size() > 0) {
            this.isRotateAnim = false;
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction(PlayerService.ACTION_SKIP);
            startService(intent);
            return;
        }
        Snackbar.make(this.rootViewLayout, getResources().getString(R.string.no_song_selected), Snackbar.LENGTH_SHORT).show();
    }

    public void previous() {
        if (Constants.arrayList_play.size() > 0) {
            this.isRotateAnim = false;
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction(PlayerService.ACTION_REWIND);
            startService(intent);
            return;
        }
        Snackbar.make(this.rootViewLayout, getResources().getString(R.string.no_song_selected), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * If no stream has ever been opened (isPlayed false), the first-play action is sent. Otherwise
     * the action is pause or resume, based on isPlaying.
     */
    public void playPause() {
        if (Constants.arrayList_play.size() > 0) {
            Intent intent = new Intent(this, PlayerService.class);
            if (Constants.isPlayed) {
                if (Constants.isPlaying) {
                    intent.setAction(PlayerService.ACTION_PAUSE);
                    startService(intent);
                } else {
                    intent.setAction(PlayerService.ACTION_PLAY);
                    startService(intent);
                }
            } else {
                intent.setAction(PlayerService.ACTION_FIRST_PLAY);
                startService(intent);
            }
            return;
        }
        Snackbar.make(this.rootViewLayout, getResources().getString(R.string.no_song_selected), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The Boolean is unboxed here, so passing null throws a NullPointerException.
     */
    public void changePlayPauseIcon(Boolean isPlaying) {
        if (!isPlaying) {
            this.imageView_playpause.setImageDrawable(getResources().getDrawable(R.drawable.selector_play));
            this.btn_playpausePanel.setImageDrawable(getResources().getDrawable(R.drawable.ic_mini_play_black));
            return;
        }
        this.imageView_playpause.setImageDrawable(getResources().getDrawable(R.drawable.selector_pause));
        this.btn_playpausePanel.setImageDrawable(getResources().getDrawable(R.drawable.ic_mini_pause_black));
    }

    protected void onDestroy() {
        // The service is stopped only when playback was started and is now paused. A stream that
        // is still playing keeps running after the activity is gone. Removing the pending tick and
        // clearing isAppOpen stop this activity's seek loop.
        if (!Constants.isPlaying && Constants.isPlayed) {
            Intent intent = new Intent(getApplicationContext(), PlayerService.class);
            intent.setAction(PlayerService.ACTION_STOP);
            startService(intent);
        }
        Constants.isAppOpen = false;
        this.seekHandler.removeCallbacks(this.run);
        super.onDestroy();
    }

    /**
     * Three outcomes. If the permission is already granted, or the API is below 23, nothing is
     * requested and the snackbar shows. If it is missing and no rationale is due, a dialog
     * explains it first. If it is missing and a rationale is due, the request is made directly.
     */
    private void checkPermission() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> listPermissionsRequest = new ArrayList<>();
        if (!addPermission(listPermissionsRequest, Manifest.permission.READ_PHONE_STATE)) {
            listPermissionsNeeded.add(getString(R.string.permission_read_phone));
        }
        if (listPermissionsRequest.size() > 0) {
            String message;
            if (listPermissionsNeeded.size() > 0) {
                // Each needed label goes on its own line after the permission_need text. With two
                // labels the message is the need text, newline, the first label, newline, the
                // second label.
                message = getString(R.string.permission_need) + "\n" + listPermissionsNeeded.get(0);
                for (int i = 1; i < listPermissionsNeeded.size(); i++) {
                    message = message + "\n" + listPermissionsNeeded.get(i);
                }

                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                dialog.setCancelable(true);
                // A transparent window lets only the dialog layout's own background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((TextView) dialog.findViewById(R.id.message)).setText(message);
                Button btnCancel = dialog.findViewById(R.id.button_left);
                btnCancel.setText(getString(R.string.cancel));
                // Declining closes the activity.
                btnCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    MainActivity.this.finish();
                });
                Button btnOk = dialog.findViewById(R.id.button_right);
                btnOk.setText(getString(R.string.ok));
                // On API levels below 23 nothing is requested and the dialog simply closes.
                btnOk.setOnClickListener(v -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(listPermissionsRequest.toArray(new String[listPermissionsRequest.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                    dialog.dismiss();
                });
                dialog.setCanceledOnTouchOutside(false);
                // This overrides the setCancelable(true) above, so only the two buttons can close
                // the dialog.
                dialog.setCancelable(false);
                dialog.show();

                return;
            }
            // The rationale case skips the dialog and asks straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsRequest.toArray(new String[listPermissionsRequest.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            return;
        }

        showSnackbar();
    }

    /**
     * Adds the permission to the request list when it is not granted on API 23 or higher. Returns
     * false only when, in addition, no rationale should be shown. Granted permissions and older
     * API levels return true and add nothing.
     */
    private boolean addPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<>();
                // The phone-state entry is seeded as granted. If the result arrays come back
                // empty, the seeded value stands and the app continues; an explicit denial closes
                // the activity.
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // Permissions and their results are paired by index, overwriting the seeded value.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    showSnackbar();
                    return;
                } else {
                    Toast.makeText(this, getString(R.string.permission_notallowed), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    private void showSnackbar() {
        Snackbar.make(this.rootViewLayout, getResources().getString(R.string.permission_ok), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The anonymous subclass adds nothing, so the toggle works as a plain ActionBarDrawerToggle.
     * Registering it as a drawer listener keeps the hamburger icon in step with the drawer.
     */
    private void setupNavigationDrawer(Toolbar toolbar) {
        this.actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
        };
        this.drawerLayout.addDrawerListener(this.actionBarDrawerToggle);
        this.actionBarDrawerToggle.syncState();
    }

    /**
     * Returning false means the tapped item is not shown as selected.
     */
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.drawer_exit:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                finish();
                break;
            case R.id.drawer_more:
                // The drawer stays open behind the viewer, unlike the exit and policy items.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                break;
            case R.id.drawer_policy:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, PolicyActivity.class));
                break;
            case R.id.drawer_rate:
                String packageName = getPackageName();
                try {
                    // The store app link is tried first; if no activity can handle it, the web
                    // store page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    break;
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    break;
                }
        }
        return false;
    }

    /**
     * Syncing again after restoration makes the toggle icon match the drawer's restored open or
     * closed state.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.actionBarDrawerToggle.syncState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is given the new configuration so its icon updates along with the drawer.
        this.actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap and opens or closes the drawer.
        if (this.actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never calls the superclass, so it never closes the activity. It collapses an expanded
     * panel first, otherwise it closes an open drawer, otherwise it opens the drawer.
     */
    public void onBackPressed() {
        if (this.mLayout.getPanelState().equals(PanelState.EXPANDED)) {
            this.mLayout.setPanelState(PanelState.COLLAPSED);
        } else if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.drawerLayout.closeDrawers();
        } else {
            this.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Builds one artwork page per entry of Constants.arrayList_play, each with a play overlay that
     * restarts playback at the page shown.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = MainActivity.this.getLayoutInflater();

        public int getCount() {
            return Constants.arrayList_play.size();
        }

        /**
         * instantiateItem returns the inflated view itself as the key, so matching by equality is
         * enough.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = this.inflater.inflate(R.layout.viewpager_item, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            final ImageView imageView_vp_play = imageLayout.findViewById(R.id.imageView_vp_play);
            ProgressBar spinner = imageLayout.findViewById(R.id.loading);

            // Only the playing page's overlay is hidden. Other pages keep the visibility the
            // layout inflates them with.
            if (Constants.playPos == position)
                imageView_vp_play.setVisibility(View.GONE);

            // An image id of 0 skips Glide and shows the placeholder at once. Either way the
            // spinner is hidden right after the request is made.
            if (Constants.arrayList_play.get(position).getImage() != 0) {
                Glide.with(MainActivity.this).load(Constants.arrayList_play.get(position).getImage()).apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                spinner.setVisibility(View.GONE);
            } else {
                imageView.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.placeholder));
                spinner.setVisibility(View.GONE);
            }
            imageView_vp_play.setOnClickListener(v -> {
                // Uses the pager's current item rather than the captured position, then starts a
                // first play so the service opens the new station.
                Constants.playPos = MainActivity.this.viewpager.getCurrentItem();
                isRotateAnim = false;
                Intent intent = new Intent(MainActivity.this, PlayerService.class);
                intent.setAction(PlayerService.ACTION_FIRST_PLAY);
                MainActivity.this.startService(intent);
                imageView_vp_play.setVisibility(View.GONE);
            });

            if (position == 0) {
                isRotateAnim = false;
            }
            // The tag lets onPageSelected find this page again by position.
            imageLayout.setTag("myview" + position);
            // Inserted at index 0 of the container; the same view is returned as the page key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view, so removing it from the container undoes instantiateItem.
            container.removeView((View) object);
        }
    }
}
