/*
 * Runs music playback as a started Android service that is driven by action intents:
 * onStartCommand hands each action to a play, pause, seek, previous, next or stop handler. Those
 * handlers read and change the playback state shared through Constants (exoPlayer, arrayList_play,
 * playPos, isPlaying, isPlayed and the shuffle and repeat flags). Loading a track goes from
 * changeText to the LoadNewSong task, which prepares ExoPlayer on the main thread; a player
 * listener then clears buffering when playback is ready and advances the track when it ends. One
 * notification builder, made in onCreate when the play list is non-empty, is posted under id 101
 * and reposted whenever the title or the play/pause state changes. UI feedback is sent by casting
 * Constants.context to MainActivity, so that context must be the main activity whenever these
 * handlers run.
 */
package com.Mivivel.KoreaMusic.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.Mivivel.KoreaMusic.MainActivity;
import com.Mivivel.KoreaMusic.R;
import com.Mivivel.KoreaMusic.SplashActivity;
import com.Mivivel.KoreaMusic.utils.Constants;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class PlayerService extends IntentService {
    /**
     * The builder's setChannelId and the NotificationChannel created on O and later both use this
     * id; they must match for the notification to appear there.
     */
    private String NOTIFICATION_CHANNEL_ID = "onlinemp3_ch_1";

    /**
     * onStartCommand matches each of these strings; REWIND, SKIP, STOP and NOTI_PLAY are also sent
     * by the notification's PendingIntents, which target this service.
     */
    public static final String ACTION_PLAY = "com.demo.radioapp.action.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.demo.radioapp.action.PAUSE";
    public static final String ACTION_STOP = "com.demo.radioapp.action.STOP";
    public static final String ACTION_REWIND = "com.demo.radioapp.action.REWIND";
    public static final String ACTION_SKIP = "com.demo.radioapp.action.SKIP";

    /**
     * FIRST_PLAY loads the track at playPos and makes the service foreground; SEEKTO needs a long
     * "seekto" extra in milliseconds; NOTI_PLAY toggles between pause and play.
     */
    public static final String ACTION_FIRST_PLAY = "com.demo.radioapp.action.ACTION_FIRST";
    public static final String ACTION_SEEKTO = "com.demo.radioapp.action.ACTION_SEEKTO";
    public static final String ACTION_NOTI_PLAY = "com.demo.radioapp.action.NOTI_PLAY";



    /**
     * Set in onCreate before createNoti runs, because createNoti registers the channel through it.
     */
    static NotificationManager mNotificationManager;
    /**
     * Both views are inflated in createNoti but shown only below Android O.
     */
    RemoteViews smallViews;
    RemoteViews bigViews;

    TrackSelector trackSelector;
    /**
     * Created only in createNoti; updateNoti, updateNotiPlay, showNotification and
     * LoadNewSong.onPostExecute all use it, so they depend on the play list having been non-empty
     * when onCreate ran.
     */
    NotificationCompat.Builder notification;
    /**
     * Created only on Android O and later, so it stays null on older devices, which is why
     * onDestroy checks it.
     */
    MediaSessionCompat mediaSession;



    public PlayerService() {
        // The null is the worker thread's name; because onStartCommand is overridden without
        // calling super, every action is handled on the main thread rather than in onHandleIntent.
        super(null);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // The order matters: the manager must exist before createNoti, and the listener is
        // attached before any source is prepared. Any exception is printed and swallowed, so the
        // service still starts but its fields may be left null.
        try {
            //for noti manager
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //for phone call service
            registerReceiver(onCallIncome, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // The player is built from Constants.context and stored in Constants so the activity
            // shares the same instance.
            Constants.exoPlayer = ExoPlayerFactory.newSimpleInstance(Constants.context, trackSelector);
            Constants.exoPlayer.addListener(listener);
            if (Constants.arrayList_play.size() != 0)
                createNoti();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // Binding is not supported; callers talk to the service only through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.e("aaaa","called");
        // The system restarts this sticky service with a null intent, which has nothing to do.
        // Every other start intent must carry one of the ACTION_ constants. A switch on a String
        // throws on a null action.
        if (intent == null) return START_STICKY;
        // An action that matches no case does nothing, and the service still asks to be restarted.
        switch (intent.getAction()) {
            case ACTION_FIRST_PLAY:
                handleFirstPlay();
                break;

            case ACTION_SEEKTO:
                // Bundle.getLong returns 0 when the key is missing, which seeks to the start of
                // the track.
                seekTo(intent.getExtras().getLong("seekto"));
                break;
            case ACTION_PLAY:
                play();
                break;

            case ACTION_PAUSE:
                pause();
                break;

            case ACTION_STOP:
                stop(intent);
                break;
            case ACTION_REWIND:
                previous();
                break;
            case ACTION_SKIP:
                next();
                break;
            case ACTION_NOTI_PLAY:
                // isPlaying is false while a track buffers, so a press during loading goes to
                // play().
                if (Constants.isPlaying) pause();
                else play();
                break;
        }


        return START_STICKY;
    }



    /**
     * isPlayed is set first so a later ACTION_PLAY resumes instead of reloading. startForeground
     * posts the builder right away, before the asynchronous load has finished.
     */
    private void handleFirstPlay() {
        Constants.isPlayed = true;
        changeText();
        playAudio();
        showNotification();
    }


    //listen to exoplayer states
    Player.EventListener listener = new Player.EventListener() {
        //native listener func
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        //native listener func
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        //native listener func
        @Override
        public void onLoadingChanged(boolean isLoading) {

        }


        //listener for player state
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED)
                onExoplayerCompletion();
            // ExoPlayer also calls this when playWhenReady changes, so resuming from pause comes
            // here too. setBuffer(false) sets isPlaying to true before updateNoti reposts the
            // notification with the pause icon.
            if (playbackState == Player.STATE_READY && playWhenReady) {
                setBuffer(false);
                updateNoti();
            }
        }

        //native listener func
        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        //native listener func
        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        //native listener func
        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        //native listener func
        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        //native listener func
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        //native listener func
        @Override
        public void onSeekProcessed() {

        }
    };


    //listener for exoplayer complete
    private void onExoplayerCompletion() {
        // Repeat seeks to 0 but still reloads the same playPos below. Shuffle picks nextInt(size);
        // with 5 tracks that gives 0 to 4, which can be the track that just ended. Otherwise
        // setNext wraps around.
        if (Constants.isRepeat)
            Constants.exoPlayer.seekTo(0);
        else if (Constants.isSuffle)
            Constants.playPos = new Random().nextInt((Constants.arrayList_play.size() - 1) + 1);
        else
            setNext();
        changeText();
        playAudio();

    }

    //update noti bar info as streambar info changes
    private void updateNoti() {
        // On O and later the title goes on the builder; below O it goes into both custom layouts.
        // updateNotiPlay then posts the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setContentTitle(Constants.arrayList_play.get(Constants.playPos).getName());
        } else {
            bigViews.setTextViewText(R.id.textView_noti_name, Constants.arrayList_play.get(Constants.playPos).getName());
            smallViews.setTextViewText(R.id.status_bar_track_name, Constants.arrayList_play.get(Constants.playPos).getName());
        }
        updateNotiPlay(Constants.isPlaying);
    }


    //action for play audio
    private void playAudio() {
        // execute runs onPreExecute at once on the calling thread, so buffering is already set
        // when this call returns.
        new LoadNewSong().execute();
    }

    //get current sreaming url
    private String getURLSong() {
        return Constants.arrayList_play.get(Constants.playPos).getStreamUrl();
    }

    /**
     * Only onPostExecute does real work, and it runs on the main thread where the player and the
     * builder are used; doInBackground just logs.
     */
    class LoadNewSong extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            setBuffer(true);
            Log.d("999999", "start load song");


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // This runs on a background thread but reads the shared list and playPos.
            Log.d("999999", "loading song" + getURLSong());

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The player and the shared builder belong to the main thread, where this runs.
            //update notification album art
            Bitmap bitmap = BitmapFactory.decodeResource(Constants.context.getResources(), Constants.arrayList_play.get(Constants.playPos).getImage());
            // The new icon only appears the next time the notification is built and posted.
            notification.setLargeIcon(bitmap);
            //load streamurl
            try {
                //load stream via exoplayer
                BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // A new data source factory is built for each track, and its user agent comes from
                // the app name.
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(Constants.context, Util.getUserAgent(Constants.context, Constants.context.getString(R.string.app_name)), bandwidthMeter);
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Null handler and listener mean the source sends no load events of its own;
                // progress is seen only through the player listener.
                MediaSource audioSource = new ExtractorMediaSource(Uri.parse(getURLSong()), dataSourceFactory, extractorsFactory, null, null);
                // prepare replaces any earlier source and starts at position 0.
                // setPlayWhenReady(true) then leads to the READY branch of the listener once
                // enough data is buffered.
                Constants.exoPlayer.prepare(audioSource);
                Constants.exoPlayer.setPlayWhenReady(true);
            } catch (Exception e) {
                // If preparing fails, READY never arrives, so buffering stays on and isPlaying
                // stays false.
                e.printStackTrace();
                Log.d("999999", "ERROR :" + e.getMessage());
            }

            super.onPostExecute(file_url);
        }

    }

    //set streambar buffer
    private void setBuffer(Boolean buffering) {

        ((MainActivity) Constants.context).isBuffering(buffering);

        // seekUpdation is started only when buffering ends.
        if (!buffering) {
            ((MainActivity) Constants.context).seekUpdation();
        }

        // isPlaying is the inverse of buffering. For example, next() calls setBuffer(true), so
        // during the load the call receiver ignores phone-state changes.
        Constants.isPlaying = !buffering;

    }


    //show notification bar
    private void showNotification() {
        // Uses the same id as the notify call in updateNotiPlay, so later posts replace this
        // foreground notification.
        startForeground(101, notification.build());
    }

    //text update in streambar
    private void changeText() {



            // The name, duration and image resource are sent to the activity only when isOnline is
            // true.
            if (Constants.isOnline) ((MainActivity) Constants.context).changeText(Constants.arrayList_play.get(Constants.playPos).getName(), Constants.arrayList_play.get(Constants.playPos).getDuration(),Constants.arrayList_play.get(Constants.playPos).getImage());


    }



    //listen to phonecall
    BroadcastReceiver onCallIncome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // The call handler does not change isPlaying, so after a call pauses playback the flag
            // stays true and IDLE resumes it. After a manual pause the flag is false, so a call
            // ending does not restart playback.
            if (!Constants.isPlaying) {
                return;
            }
            if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Constants.exoPlayer.setPlayWhenReady(false);
            } else if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Constants.exoPlayer.setPlayWhenReady(true);
            }
        }
    };



    @Override
    public void onDestroy() {
        // In this class the player and the call receiver are released in stop; this method removes
        // the notification and frees the media session.
        stopForeground(true);
        if (mediaSession != null) mediaSession.release();
        super.onDestroy();
    }

    //exoplayer seekto
    private void seekTo(Long seekto) {
        // intValue narrows the position to an int before ExoPlayer takes it back as a long in
        // milliseconds.
        Constants.exoPlayer.seekTo(seekto.intValue());
    }



    //noti pause
    private void pause() {
        // The flag is cleared before updateNotiPlay so the notification shows the play icon.
        Constants.isPlaying = false;
        Constants.exoPlayer.setPlayWhenReady(false);
        changePlayPause();
        updateNotiPlay(Constants.isPlaying);

    }

    //change paly icon to pause
    private void changePlayPause() {

        ((MainActivity) Constants.context).changePlayPauseIcon(Constants.isPlaying);

    }


    //noti play
    private void play() {
        // isPlayed is false before the first play and after stop; in that case the current playPos
        // is loaded instead of being resumed.
        if (Constants.isPlayed) {
            Constants.isPlaying = true;
            Constants.exoPlayer.setPlayWhenReady(true);
            ((MainActivity) Constants.context).seekUpdation();
        } else {
            changeText();
            handleFirstPlay();
        }

        // After a first load, onPreExecute has already set isPlaying to false, so the play icon
        // shows until the READY callback reposts the pause icon.
        updateNotiPlay(Constants.isPlaying);
    }

    //stop music and service

    private void stop(Intent intent) {
        // Clearing the flags sends the next ACTION_PLAY through handleFirstPlay. Once released,
        // the player cannot be used again; this class makes a new one only in onCreate.
        Constants.isPlaying = false;
        Constants.isPlayed = false;
        Constants.isAppFirst = false;
        ((MainActivity) Constants.context).changePlayPauseIcon(Constants.isPlaying);
        Constants.exoPlayer.stop();
        Constants.exoPlayer.release();
        unregisterReceiver(onCallIncome);
        // The intent targets this service, so it stops the service and onDestroy follows.
        stopService(intent);
        stopForeground(true);
    }




    //noti rewind
    private void previous() {
        // Buffering is set before playPos changes. Without shuffle it wraps backward: with 5
        // tracks, position 0 goes to 4.
        setBuffer(true);
        if (Constants.isSuffle) {
            Constants.playPos = new Random().nextInt((Constants.arrayList_play.size() - 1) + 1);
        } else {
            if (Constants.playPos > 0) {
                --Constants.playPos;
            } else {
                Constants.playPos = Constants.arrayList_play.size() - 1;
            }

        }
        handleFirstPlay();
    }

    /**
     * Wraps forward: with 5 tracks, position 4 goes to 0 and position 2 goes to 3.
     */
    private void setNext() {
        if (Constants.playPos < Constants.arrayList_play.size() - 1) {
            ++Constants.playPos;
        } else {
            Constants.playPos = 0;
        }
    }


    //general next
    private void next() {
        // The same step as setNext, but handleFirstPlay also reloads the track and calls
        // startForeground again.
        setBuffer(true);
        if (Constants.isSuffle) {
            Constants.playPos = new Random().nextInt((Constants.arrayList_play.size() - 1) + 1);
        } else {
            if (Constants.playPos < Constants.arrayList_play.size() - 1) {
                ++Constants.playPos;
            } else {
                Constants.playPos = 0;
            }
        }

        handleFirstPlay();
    }


    //update to both play & puase in notification bar
    private void updateNotiPlay(Boolean isPllaying) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Index 1 is the play/pause action, from the order set in createNoti (Previous, Pause,
            // Next, Close). Removing it and inserting at the same index keeps that order, and the
            // compact view still shows actions 0, 1 and 2.
            notification.mActions.remove(1);
            Intent notifplay = new Intent(this, PlayerService.class);
            notifplay.setAction(ACTION_NOTI_PLAY);
            // The request code and the intent match the one built in createNoti, so the system
            // returns the same PendingIntent.
            PendingIntent notifplaypending = PendingIntent.getService(this, 0, notifplay, 0);
            if (isPllaying) {
                notification.mActions.add(1, new NotificationCompat.Action(R.drawable.ic_mini_pause, "Pause", notifplaypending));
            } else {
                notification.mActions.add(1, new NotificationCompat.Action(R.drawable.ic_mini_play, "Play", notifplaypending));
            }

        } else {
            if (isPllaying) {
                // Below O only the big layout shows a play control, so only its icon changes.
                bigViews.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
            } else {
                bigViews.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_play);
            }
        }
        mNotificationManager.notify(101, notification.build());
    }

    //create noti
    private void createNoti() {
        // Reads arrayList_play.get(playPos) for the ticker and titles, so the list must not be
        // empty, which onCreate checks.
        bigViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        smallViews = new RemoteViews(getPackageName(), R.layout.layout_noti_small);


        //noti click
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification opens SplashActivity as a launcher entry; the "isnoti" extra
        // marks that it came from the notification.
        intent.putExtra("isnoti", true);

        // FLAG_UPDATE_CURRENT keeps the extras of an existing matching PendingIntent up to date.
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent rewindintent = new Intent(this, PlayerService.class);
        rewindintent.setAction(ACTION_REWIND);
        // The service PendingIntents all use request code 0 but have different actions, so
        // Intent.filterEquals treats them as separate and each keeps its own target.
        PendingIntent rewindpending = PendingIntent.getService(this, 0, rewindintent, 0);


        Intent notifplay = new Intent(this, PlayerService.class);
        notifplay.setAction(ACTION_NOTI_PLAY);
        PendingIntent notifplaypending = PendingIntent.getService(this, 0, notifplay, 0);


        Intent fastintent = new Intent(this, PlayerService.class);
        fastintent.setAction(ACTION_SKIP);
        PendingIntent fastpending = PendingIntent.getService(this, 0, fastintent, 0);

        Intent stopintent = new Intent(this, PlayerService.class);
        stopintent.setAction(ACTION_STOP);
        // FLAG_CANCEL_CURRENT drops any earlier stop PendingIntent and makes a new one.
        PendingIntent stoppending = PendingIntent.getService(this, 0, stopintent, PendingIntent.FLAG_CANCEL_CURRENT);




        // The progress bar is indeterminate, so its 100 and 50 values are not shown.
        // setOnlyAlertOnce keeps the many reposts from alerting again.
        notification = new NotificationCompat.Builder(this).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)).
                setContentTitle(getString(R.string.app_name)).setPriority(Notification.PRIORITY_MAX).setProgress(100, 50, true).
                setContentIntent(resultPendingIntent).setSmallIcon(R.drawable.ic_music_notification).setTicker(Constants.arrayList_play.get(Constants.playPos).getName()).setChannelId(NOTIFICATION_CHANNEL_ID).setOnlyAlertOnce(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "การเล่นเพลง", NotificationManager.IMPORTANCE_HIGH);

            // Creating a channel whose id already exists does not change its importance.
            mNotificationManager.createNotificationChannel(notificationChannel);
            // The session token links the MediaStyle notification to this session. The cancel
            // button sends a media-button ACTION_STOP rather than this service's stop intent.
            mediaSession = new MediaSessionCompat(Constants.context, "ONLINEMP3");
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            notification
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mediaSession.getSessionToken())
                            .setShowCancelButton(true)
                            .setShowActionsInCompactView(0, 1, 2)
                            .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(Constants.context, PlaybackStateCompat.ACTION_STOP)))
                    .addAction(new NotificationCompat.Action(R.drawable.exo_icon_previous, "Previous", rewindpending))
                    .addAction(new NotificationCompat.Action(R.drawable.exo_icon_pause, "Pause", notifplaypending))
                    .addAction(new NotificationCompat.Action(R.drawable.exo_icon_next, "Next", fastpending))
                    .addAction(new NotificationCompat.Action(R.drawable.ic_close, "Close", stoppending));

        } else {

            // Below O, clicks are wired onto the custom layouts instead of notification actions;
            // the play button starts with the pause icon.
            bigViews.setOnClickPendingIntent(R.id.imageView_noti_play, notifplaypending);
            bigViews.setOnClickPendingIntent(R.id.imageView_noti_next, fastpending);
            bigViews.setOnClickPendingIntent(R.id.imageView_noti_prev, rewindpending);
            bigViews.setOnClickPendingIntent(R.id.imageView_noti_close, stoppending);
            smallViews.setOnClickPendingIntent(R.id.status_bar_collapse, stoppending);

            bigViews.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
            bigViews.setImageViewResource(R.id.imageView_noti_next, android.R.drawable.ic_media_next);
            bigViews.setImageViewResource(R.id.imageView_noti_prev, android.R.drawable.ic_media_previous);
            bigViews.setImageViewResource(R.id.imageView_noti_close, android.R.drawable.ic_menu_close_clear_cancel);
            bigViews.setTextViewText(R.id.textView_noti_name, Constants.arrayList_play.get(Constants.playPos).getName());
            smallViews.setTextViewText(R.id.status_bar_track_name, Constants.arrayList_play.get(Constants.playPos).getName());
            bigViews.setImageViewResource(R.id.imageView_noti, R.mipmap.ic_launcher);
            smallViews.setImageViewResource(R.id.status_bar_album_art, R.mipmap.ic_launcher);
            notification.setCustomContentView(smallViews).setCustomBigContentView(bigViews);
        }

    }



    /**
     * Blocks on network I/O, so it has to be called off the main thread. It returns null on any
     * IOException, and BitmapFactory also gives null when the stream cannot be decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }




}
