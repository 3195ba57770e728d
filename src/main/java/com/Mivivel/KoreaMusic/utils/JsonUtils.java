/*
 * Converts between playback positions in milliseconds, display strings and seek-bar percentages.
 * getProgressPercentage and getSeekFromPercentage map in opposite directions, both at whole-second
 * resolution. calculateTime parses a stored duration text into milliseconds, and
 * milliSecondsToTimer uses it on the current queue entry in Constants to decide whether to show
 * hours.
 */
package com.Mivivel.KoreaMusic.utils;

import android.content.Context;

import java.util.StringTokenizer;

public class JsonUtils {

    public JsonUtils(Context context) {

    }


    /**
     * Requires playPos to be a valid index into arrayList_play, or get throws. Example: 3,725,000
     * ms gives 1 h, 2 min, 5 s, which shows as "1:02:05" when the current track is an hour or
     * longer, else "02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String hoursString = "";
        int seconds;
        int minutes;
        int hours;

        seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        hours = (int) (milliseconds / (1000 * 60 * 60));
        // the hour part is shown only when the current track lasts an hour or more
        int durationMillis = calculateTime(Constants.arrayList_play.get(Constants.playPos).getDuration());
        int durationHour = durationMillis / (1000 * 60 * 60);
        if (durationHour != 0) {
            hoursString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        if (minutes < 10) {
            finalTimerString = hoursString + "0" + minutes;
        } else {
            finalTimerString = hoursString + minutes;
        }
        finalTimerString = finalTimerString + ":" + secondsString;
        // return timer string
        return finalTimerString;
    }

    /**
     * Both values are cut to whole seconds first: 45,900 of 180,000 gives 45/180, which is 25. A
     * total under 1000 ms gives zero seconds, so the division yields NaN (returns 0) or Infinity
     * (returns Integer.MAX_VALUE).
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double progresPercentage = (double) 0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        progresPercentage = (((double) currentSeconds / (double) totalSeconds) * 100);
        // return percentage
        return progresPercentage.intValue();
    }


    /**
     * Returns whole seconds in milliseconds: progress 25 of 180,500 ms gives 180 s, then 45 s,
     * then 45,000.
     */
    public static long getSeekFromPercentage(int progress, long total) {
        long currentDuration = 0;
        long totalDuration = 0;
        currentDuration = progress;
        totalDuration = (int) (total / 1000);
        long currentSeconds = currentDuration * totalDuration / 100;
        return (currentSeconds * 1000);
    }

    /**
     * Tries "." as the separator first. "3:45" forms one token there, so parseInt throws and it
     * retries with ":". Two tokens are minutes and seconds; three put hours first. A failure in
     * the retry propagates.
     */
    public static int calculateTime(String duration) {
        int hours = 0;
        int mintes = 0;
        int seconds = 0;
        try {
            StringTokenizer stringTokenizer = new StringTokenizer(duration, ".");

            if (stringTokenizer.countTokens() == 3) {
                hours = Integer.parseInt(stringTokenizer.nextToken());
            }
            mintes = Integer.parseInt(stringTokenizer.nextToken());
            seconds = Integer.parseInt(stringTokenizer.nextToken());
        } catch (Exception e) {
            StringTokenizer stringTokenizer = new StringTokenizer(duration, ":");

            if (stringTokenizer.countTokens() == 3) {
                hours = Integer.parseInt(stringTokenizer.nextToken());
            }
            mintes = Integer.parseInt(stringTokenizer.nextToken());
            seconds = Integer.parseInt(stringTokenizer.nextToken());
        }
        // The hours variable is reused to hold total seconds: "1:02:05" gives 3725, returned as
        // 3,725,000.
        hours = (hours * 3600) + (mintes * 60) + seconds;
        return (hours * 1000);
    }
}
