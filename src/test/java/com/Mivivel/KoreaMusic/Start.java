/*
 * Runs the app's real start-up path in Robolectric and prints what it shows. It starts the
 * launcher activity named by the package's launch intent, then whatever activity that one starts
 * after its delay, and prints the station names and the mini player text. It asserts nothing and
 * only gives a quick look at the main screen.
 */
package com.Mivivel.KoreaMusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the launcher activity from the package manager's launch
 * intent, then the activity that it hands over to; prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the intent, so this keeps working if the launcher activity changes.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Five seconds is well past the splash's 1.5 s hand-over delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // getChildCount counts only the cells attached now, so stations off screen are not
        // printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("station: " + ((TextView) grid.getChildAt(i).findViewById(R.id.txt_station_name)).getText());
        }
        System.out.println("mini player: " + ((TextView) main.findViewById(R.id.txt_songname_small)).getText());
    }
}
