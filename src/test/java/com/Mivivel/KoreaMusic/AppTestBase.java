/*
 * Base class of the Robolectric tests. Before each test it resets the app's static Constants and
 * the snackbar queue, and it runs AsyncTask work on a real worker thread. It also records every
 * MediaPlayer created and registers the four stream URLs as ten-minute media. The helpers drive
 * the app the way a user and the system would: launch MainActivity, tap grid cells, hand recorded
 * service starts to one PlayerService and advance the main looper's clock. Other helpers read back
 * the newest player, view texts and the visible snackbar.
 */
package com.Mivivel.KoreaMusic;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivivel.KoreaMusic.services.PlayerService;
import com.Mivivel.KoreaMusic.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's static state reset, the stations' streams registered with the
 * host's MediaPlayer, and the host's part in joining the app: recorded service starts handed to
 * one PlayerService, taps, and the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Stream URLs in grid order; tests compare URLS[i] with the player's data source after station
     * i is played.
     */
    static final String[] URLS = {
            "https://stream.example.com/seoul-pop.mp3", "https://stream.example.com/busan-ballads.mp3",
            "https://stream.example.com/trot-classics.mp3", "https://stream.example.com/indie-live-set.mp3"};

    Application app;
    MainActivity activity;
    ServiceController<PlayerService> service;
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These Constants fields are static and would carry over from an earlier test, so each one
        // goes back to its launch value here.
        Constants.arrayList_play.clear();
        Constants.isFromNoti = false;
        Constants.playPos = 0;
        Constants.isPlayed = false;
        Constants.isPlaying = false;
        Constants.isSuffle = false;
        Constants.isRepeat = false;
        Constants.adsCont = 2;
        // the snackbar queue is a static singleton: a snackbar left showing by another test
        // would hold back this test's
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // an AsyncTask's work runs on a worker thread, as on the host; the test waits for it
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                // Joining makes the task finish before execution goes on, so its results are
                // posted before the test idles.
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Ten minutes is long enough that no track ends during a test, unless the test registers
        // shorter streams again, as the end-of-track test does.
        registerStreams(600_000);
    }

    static void registerStreams(int durationMs) {
        for (String url : URLS) {
            // Each stream gets the given duration and a 100 ms preparation delay; the 200 ms waits
            // after a start cover that delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        }
    }

    MainActivity launchMain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during start-up run before the test inspects the screen.
        idle(Duration.ofMillis(100));
        return activity;
    }

    /** Hands every service start the host recorded to the one PlayerService, as the system would. */
    void runService() {
        Intent intent;
        // Each start is taken off the host's list once, so no intent is delivered twice; the loop
        // ends when the list is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // The service is created once, from the first intent, and then reused, so later
                // starts reach the same service and its player.
                service = Robolectric.buildService(PlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** A tap on the grid cell of the given position, as the touch screen sends it. */
    void tapStation(int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The cell must already be laid out; for a position without a view this gives null.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP at the same instant and point make the single tap that
        // RecyclerItemClickListener reports on the UP.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a station, lets the service load it and the player get ready. */
    void playStation(int position) {
        tapStation(position);
        // The short idle lets posted tap handling run before its service start is collected. The
        // 200 ms idle then covers the 100 ms preparation.
        idle(Duration.ofMillis(10));
        runService();
        idle(Duration.ofMillis(200));
    }

    MediaPlayer player() {
        // Fails when no player has been created yet, since the index is then -1.
        return players.get(players.size() - 1);
    }

    ShadowMediaPlayer.State playerState() {
        return shadowOf(player()).getState();
    }

    DataSource playing() {
        return shadowOf(player()).getDataSource();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String snackbar() {
        // Idles first so that a snackbar just requested reaches the window; gives null when none
        // is showing.
        idle(Duration.ofMillis(10));
        TextView view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }
}
