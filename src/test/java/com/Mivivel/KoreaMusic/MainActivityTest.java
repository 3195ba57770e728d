/*
 * Robolectric tests of MainActivity as a user meets it. They cover the splash hand-over and the
 * return from the notification, the two-column station grid, interstitial counting on taps, and
 * the play and pause icons. They also cover the sliding player panel and its pager, the phone
 * permission dialog, the drawer items, back handling and stopping the service on exit. Each test
 * launches the activity through AppTestBase, acts through views or lifecycle calls, and checks
 * views, Constants and the service starts the host records.
 */
package com.Mivivel.KoreaMusic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Mivivel.KoreaMusic.services.PlayerService;
import com.Mivivel.KoreaMusic.utils.Constants;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /** The host draws frames while a panel or drawer settles; each frame moves it on. */
    private static void frames(View view, int count) {
        for (int i = 0; i < count; i++) {
            idle(Duration.ofMillis(16));
            // The panel and the drawer advance their settling in computeScroll, so idling alone
            // would leave them where they are.
            view.computeScroll();
        }
    }

    private int drawableId(int viewId) {
        // Reads which drawable resource the image view shows now, so icon swaps can be compared by
        // resource id.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private String startedServiceAction() {
        // Takes the next recorded start off the list, so each call sees a different start, and
        // null once none is left.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    @Test
    public void splashOpensMainAndTheNotificationReopensThePlayingStation() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds is past the splash's 1.5 s delay.
        idle(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(Constants.isFromNoti);

        launchMain();
        playStation(2);
        // With station 2 playing, this press pauses it, and runService passes the pause to the
        // service.
        activity.findViewById(R.id.btn_play).performClick();
        runService();
        // The notification's content intent is what a tap in the shade would fire; its saved
        // intent reopens the splash.
        Intent fromNotification = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        splash = Robolectric.buildActivity(SplashActivity.class, fromNotification).setup().get();
        idle(Duration.ofSeconds(3));
        assertTrue(Constants.isFromNoti);
        // The MainActivity the splash starts from here must rebuild the player for the running
        // station: its name, its duration text and the pager on page 2.
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("Trot Classics", text(R.id.txt_songname_small));
        assertEquals("5.08", text(R.id.slidepanel_time_total));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager_song)).getCurrentItem());
    }

    @Test
    public void gridShowsEveryStationInTwoColumnsAndTheMiniPlayerTheFirst() {
        launchMain();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Indie Live Set", ((TextView) grid.getLayoutManager().findViewByPosition(3)
                .findViewById(R.id.txt_station_name)).getText().toString());
        assertEquals(4, Constants.arrayList_play.size());
        // Before any tap, the mini player already shows the first station of the queue with its
        // duration text.
        assertEquals("Seoul Pop", text(R.id.txt_songname_small));
        assertEquals("3.45", text(R.id.slidepanel_time_total));
    }

    @Test
    public void interstitialOnEveryThirdTapPlaysWhenClosedElsePlaysAtOnce() {
        launchMain();
        // The first tap raises the count from its reset value of 2 to 3 and plays at once.
        tapStation(0);
        assertEquals(3, Constants.adsCont);
        assertEquals(PlayerService.ACTION_FIRST_PLAY, startedServiceAction());

        // With the count at 3, this tap starts no service and resets the count to 1, so station 1
        // is held back for now.
        tapStation(1);
        assertEquals(1, Constants.adsCont);
        assertNull(startedServiceAction());
        // With the count set to adsShow again, the tap plays station 2 at once and still resets
        // the count to 1.
        Constants.adsCont = Constants.adsShow;
        tapStation(2);
        assertEquals(1, Constants.adsCont);
        assertEquals(2, Constants.playPos);
        assertEquals(PlayerService.ACTION_FIRST_PLAY, startedServiceAction());

        // Station 1, held back by the second tap, plays only after the main looper has run.
        idle(Duration.ofMillis(10));
        assertEquals(1, Constants.playPos);
        assertEquals(PlayerService.ACTION_FIRST_PLAY, startedServiceAction());

        // the reload after the next ad closes fails: the tapped station plays once, not again on each failure
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Constants.adsCont = Constants.adsShow;
        tapStation(3);
        for (int i = 0; i < 20; i++) {
            // Tasks run one at a time, so a failure that posts itself again gets many turns; the
            // two checks below then allow exactly one start.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(PlayerService.ACTION_FIRST_PLAY, startedServiceAction());
        assertNull(startedServiceAction());
    }

    @Test
    public void playPauseSwitchesActionsAndIcons() {
        launchMain();
        activity.findViewById(R.id.btn_play).performClick();
        // Peek leaves the start in place for runService. With nothing played yet, the first press
        // asks for ACTION_FIRST_PLAY.
        assertEquals(PlayerService.ACTION_FIRST_PLAY, shadowOf(app).peekNextStartedService().getAction());
        runService();
        idle(Duration.ofMillis(200));
        assertEquals(R.drawable.selector_pause, drawableId(R.id.btn_play));
        // The full player button and the mini player button both show the same playing state.
        assertEquals(R.drawable.ic_mini_pause_black, drawableId(R.id.bottombar_play));

        activity.findViewById(R.id.bottombar_play).performClick();
        assertEquals(PlayerService.ACTION_PAUSE, shadowOf(app).peekNextStartedService().getAction());
        runService();
        assertEquals(R.drawable.selector_play, drawableId(R.id.btn_play));
        assertEquals(R.drawable.ic_mini_play_black, drawableId(R.id.bottombar_play));

        activity.findViewById(R.id.btn_play).performClick();
        // Once a station has played, the play button resumes with ACTION_PLAY instead of
        // ACTION_FIRST_PLAY.
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(app).peekNextStartedService().getAction());
        runService();
        assertEquals(R.drawable.selector_pause, drawableId(R.id.btn_play));
    }

    @Test
    public void emptyQueueShowsNoSongSelected() {
        launchMain();
        // Emptying the queue after launch makes each control refuse with a snackbar.
        Constants.arrayList_play.clear();
        for (int id : new int[]{R.id.btn_play, R.id.btn_forward, R.id.btn_backward}) {
            activity.findViewById(id).performClick();
            assertEquals("No station selected", snackbar());
        }
        // None of the three presses reached the service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void panelShrinksMiniControlsWhileRisingAndExpandedShowsThePlayingStation() {
        launchMain();
        playStation(2);
        ViewPager pager = activity.findViewById(R.id.viewPager_song);
        // The pager starts on page 0, so expanding the panel must move it to the playing station
        // 2.
        pager.setCurrentItem(0);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        View miniPlay = activity.findViewById(R.id.bottombar_play);
        View miniImage = activity.findViewById(R.id.img_bottom_slideone);
        View miniBar = activity.findViewById(R.id.slidepanelchildtwo_topviewone);

        panel.setPanelState(PanelState.EXPANDED);
        frames(panel, 3);
        // Three frames in, the panel is partway up and the mini controls are scaled between 0 and
        // 1; the image uses the same factor as the play button.
        assertTrue(miniPlay.getScaleX() > 0f && miniPlay.getScaleX() < 1f);
        assertEquals(miniPlay.getScaleX(), miniImage.getScaleY(), 0f);
        frames(panel, 60);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, miniBar.getVisibility());

        panel.setPanelState(PanelState.COLLAPSED);
        frames(panel, 3);
        // On the way down the scale is back to 1 at once; the shrinking happens only while the
        // panel rises.
        assertEquals(1f, miniPlay.getScaleX(), 0f);
        frames(panel, 60);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(View.VISIBLE, miniBar.getVisibility());
    }

    @Test
    public void pagerNameFollowsThePageAndItsOverlayPlaysThatStation() {
        launchMain();
        ViewPager pager = activity.findViewById(R.id.viewPager_song);
        // Pages are tagged "myview" plus their position, which is how each page's play overlay is
        // found.
        ImageView overlay0 = pager.findViewWithTag("myview0").findViewById(R.id.imageView_vp_play);
        ImageView overlay1 = pager.findViewWithTag("myview1").findViewById(R.id.imageView_vp_play);
        // The overlay stays hidden on the page of the current station 0 and shows on the other
        // pages.
        assertEquals(View.GONE, overlay0.getVisibility());
        pager.setCurrentItem(1);
        assertEquals("Busan Ballads", text(R.id.textView_songname_full));
        assertEquals(View.VISIBLE, overlay1.getVisibility());

        // Tapping a page's overlay makes that page's station current and hides its overlay, while
        // page 0's overlay appears.
        overlay1.performClick();
        assertEquals(1, Constants.playPos);
        assertEquals(PlayerService.ACTION_FIRST_PLAY, startedServiceAction());
        assertEquals(View.GONE, overlay1.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, overlay0.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, overlay1.getVisibility());
    }

    @Test
    public void permissionIsExplainedThenRequested() {
        launchMain();
        // A launch without the permission shows an explanation dialog first; its message ends with
        // the phone-state reason.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
                .endsWith(activity.getString(R.string.permission_read_phone)));
        // The right button closes the dialog, and only then is READ_PHONE_STATE requested with
        // request code 124.
        dialog.findViewById(R.id.button_right).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(124, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The result is delivered by hand, as the host would deliver it after the user answers.
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", snackbar());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionCancelledOrDeniedClosesTheAppAndAnEmptyResultGoesOn() {
        launchMain();
        // The left button cancels the dialog, and cancelling closes the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertTrue(activity.isFinishing());

        launchMain();
        // An empty result counts as granted; a denial shows a toast and finishes the activity.
        activity.onRequestPermissionsResult(124, new String[0], new int[0]);
        assertEquals("Permission granted", snackbar());
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not allowed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionSkipsTheDialog() {
        // The permission is granted before launch, so no dialog appears and the granted snackbar
        // shows straight away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launchMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Permission granted", snackbar());
    }

    @Test
    public void drawerItemsOpenPolicyStoreLinksAndExit() {
        launchMain();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.drawer_policy, 0);
        assertEquals(PolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.drawer_more, 0);
        assertEquals(Uri.parse(activity.getString(R.string.play_more_apps)), shadowOf(activity).getNextStartedActivity().getData());
        drawer.getMenu().performIdentifierAction(R.id.drawer_rate, 0);
        // Rate first opens the store's market link for this package.
        assertEquals("market://details?id=com.Mivivel.KoreaMusic", shadowOf(activity).getNextStartedActivity().getDataString());

        // without a store app, rate opens the web page of the listing
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.Mivivel.KoreaMusic"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With activity checks on, starting an intent that nothing resolves throws. The market
        // link therefore fails, and the app falls back to the web link registered above.
        shadowOf(app).checkActivities(true);
        drawer.getMenu().performIdentifierAction(R.id.drawer_rate, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        drawer.getMenu().performIdentifierAction(R.id.drawer_exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCollapsesThePanelElseClosesOrOpensTheDrawer() {
        launchMain();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With the panel collapsed, back opens a closed drawer and closes an open one; the 60
        // frames let it settle.
        activity.onBackPressed();
        frames(drawer, 60);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        frames(drawer, 60);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        panel.setPanelState(PanelState.EXPANDED);
        frames(panel, 60);
        // An expanded panel takes back first: it collapses, the drawer stays shut and the activity
        // keeps running.
        activity.onBackPressed();
        frames(panel, 60);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingStopsAPausedPlayerButNotAPlayingOne() {
        ActivityController<MainActivity> playing = Robolectric.buildActivity(MainActivity.class).setup();
        activity = playing.get();
        playStation(0);
        // Destroying the activity while a station plays sends nothing, so playback goes on in the
        // service.
        playing.destroy();
        assertNull(shadowOf(app).getNextStartedService());

        ActivityController<MainActivity> paused = Robolectric.buildActivity(MainActivity.class).setup();
        activity = paused.get();
        // Constants and the service outlive the first activity, so this press pauses the station
        // that is still playing.
        activity.findViewById(R.id.btn_play).performClick();
        runService();
        paused.destroy();
        // Destroying the activity while paused asks the service to stop, and delivering that start
        // releases the player.
        assertEquals(PlayerService.ACTION_STOP, shadowOf(app).peekNextStartedService().getAction());
        runService();
        assertEquals(ShadowMediaPlayer.State.END, playerState());
    }
}
