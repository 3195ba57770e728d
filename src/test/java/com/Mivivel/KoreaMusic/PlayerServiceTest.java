/*
 * Robolectric tests of PlayerService, driven through MainActivity's controls, the seek bar, the
 * service's notification actions and phone-state broadcasts. Each test starts a station, hands the
 * recorded starts to the one service and advances the clock past the stream's preparation. It then
 * checks the newest MediaPlayer's state and source, the screen, and the notification posted under
 * id 101.
 */
package com.Mivivel.KoreaMusic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.Mivivel.KoreaMusic.services.PlayerService;
import com.Mivivel.KoreaMusic.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PlayerServiceTest extends AppTestBase {

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    private void tapAction(int index) {
        // The action's pending intent is unwrapped and sent straight to the service, as a tap in
        // the shade would send it. The 200 ms idle lets a new stream prepare.
        Intent intent = shadowOf(notification().actions[index].actionIntent).getSavedIntent();
        service.withIntent(intent).startCommand(0, 1);
        idle(Duration.ofMillis(200));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        runService();
        idle(Duration.ofMillis(200));
    }

    @Test
    public void tappedStationBuffersThenPlaysAndIsNotified() {
        launchMain();
        tapStation(2);
        assertEquals(PlayerService.ACTION_FIRST_PLAY, shadowOf(app).peekNextStartedService().getAction());
        runService();
        // Right after the start the loading view shows, and it stays until the 100 ms preparation
        // ends.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_loading).getVisibility());
        idle(Duration.ofMillis(200));
        assertEquals(DataSource.toDataSource(URLS[2]), playing());
        assertEquals(State.STARTED, playerState());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        assertEquals("Trot Classics", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        idle(Duration.ofSeconds(3));
        // Three seconds of playing show as 00:03.
        assertEquals("00:03", text(R.id.slidepanel_time_progress));
    }

    @Test
    public void systemRestartWithoutAnIntentKeepsTheServiceRunning() {
        PlayerService restarted = Robolectric.buildService(PlayerService.class).create().get();
        // A system restart passes a null intent; the service handles it and asks to be restarted
        // again.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 1));
    }

    @Test
    public void nextAndPreviousWrapAround() {
        launchMain();
        playStation(0);
        click(R.id.btn_backward);
        // Backward from the first station wraps to the last one, 3, and forward from the last
        // wraps to 0.
        assertEquals(3, Constants.playPos);
        assertEquals(DataSource.toDataSource(URLS[3]), playing());
        assertEquals(State.STARTED, playerState());
        click(R.id.btn_forward);
        assertEquals(0, Constants.playPos);
        assertEquals(DataSource.toDataSource(URLS[0]), playing());
        click(R.id.btn_forward);
        assertEquals(1, Constants.playPos);
        assertEquals("Busan Ballads", text(R.id.txt_songname_small));
    }

    @Test
    public void seekBarDragSeeksToThatShareOfTheDuration() {
        launchMain();
        playStation(0);
        SeekBar bar = activity.findViewById(R.id.audio_progress_control);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Seoul Pop's duration text 3.45 means 225 s, and half of that is 112.5 s. The expected
        // 112_000 ms is that value cut to whole seconds, sent as the long "seekto" extra.
        assertEquals(112_000L, shadowOf(app).peekNextStartedService().getLongExtra("seekto", 0));
        runService();
        assertEquals(112_000, player().getCurrentPosition());
    }

    @Test
    public void progressFollowsThePlayerEverySecond() throws Exception {
        launchMain();
        playStation(0);
        SeekBar bar = activity.findViewById(R.id.audio_progress_control);
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        runService();
        Field buffering = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
        buffering.setAccessible(true);
        ((MediaPlayer.OnBufferingUpdateListener) buffering.get(player())).onBufferingUpdate(player(), 60);
        bar.setProgress(0);
        idle(Duration.ofSeconds(1));
        // 40% of 225 s is 90 s. After the bar was cleared, the one-second update sets it back to
        // 40 from the player's position, shows 01:30 and copies the buffered percent into the
        // secondary progress.
        assertEquals(40, bar.getProgress());
        assertEquals("01:30", text(R.id.slidepanel_time_progress));
        assertEquals(60, bar.getSecondaryProgress());
    }

    @Test
    public void endOfTrackPlaysTheNextOrRepeats() {
        // Three-second streams end during the four-second idles below.
        registerStreams(3000);
        launchMain();
        playStation(3);
        idle(Duration.ofSeconds(4));
        // When the last station ends, play moves on to the first.
        assertEquals(0, Constants.playPos);
        assertEquals(DataSource.toDataSource(URLS[0]), playing());
        assertEquals(State.STARTED, playerState());
        // With repeat on, the same station starts again instead of moving on.
        Constants.isRepeat = true;
        idle(Duration.ofSeconds(4));
        assertEquals(0, Constants.playPos);
        assertEquals(State.STARTED, playerState());
    }

    @Test
    public void notificationActionsControlThePlayer() {
        launchMain();
        playStation(0);
        tapAction(1);
        assertEquals(State.PAUSED, playerState());
        // The middle action's icon follows the state: play while paused, pause while playing.
        assertEquals(R.drawable.ic_mini_play, notification().actions[1].getIcon().getResId());
        tapAction(1);
        assertEquals(State.STARTED, playerState());
        assertEquals(R.drawable.ic_mini_pause, notification().actions[1].getIcon().getResId());
        tapAction(2);
        assertEquals(DataSource.toDataSource(URLS[1]), playing());
        tapAction(0);
        assertEquals(DataSource.toDataSource(URLS[0]), playing());
        // Actions 0 and 2 step backward and forward; action 3 releases the player and stops the
        // service.
        tapAction(3);
        assertEquals(State.END, playerState());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void phoneCallPausesAndResumesOnlyWhilePlaying() {
        launchMain();
        playStation(0);
        // A ringing or answered call pauses playback, and the idle state resumes it.
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(State.PAUSED, playerState());
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(State.STARTED, playerState());
        ring(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(State.PAUSED, playerState());
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        // A pause the user made before the call stays in place after the call ends; only a pause
        // the call caused is undone.
        click(R.id.btn_play);
        assertEquals(State.PAUSED, playerState());
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(State.PAUSED, playerState());
    }

    private void ring(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // The short idle lets the broadcast reach its receiver.
        idle(Duration.ofMillis(10));
    }
}
