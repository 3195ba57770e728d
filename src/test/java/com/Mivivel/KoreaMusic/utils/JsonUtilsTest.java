/*
 * Checks JsonUtils' duration parsing, elapsed-time formatting and percentage arithmetic;
 * milliSecondsToTimer depends on the shared Constants play list and play position, so the middle
 * test sets those up and then restores them.
 */
package com.Mivivel.KoreaMusic.utils;

import com.Mivivel.KoreaMusic.models.Station;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class JsonUtilsTest {

    @Test
    public void durationsInBothFormsAndWithColons() {
        // The dot and colon forms parse the same way. 3.45 is 3×60+45 = 225 s, and 1.02.03 is
        // 3600+120+3 = 3723 s; text that is not a number throws.
        assertEquals(225_000, JsonUtils.calculateTime("3.45"));
        assertEquals(3_723_000, JsonUtils.calculateTime("1.02.03"));
        assertEquals(3_723_000, JsonUtils.calculateTime("1:02:03"));
        assertThrows(NumberFormatException.class, () -> JsonUtils.calculateTime("live"));
    }

    @Test
    public void elapsedTimeShowsTheHourOnlyForTracksOfAnHourOrMore() {
        Constants.arrayList_play.clear();
        Constants.arrayList_play.add(station("3.45"));
        Constants.arrayList_play.add(station("1.02.03"));
        Constants.playPos = 0;
        assertEquals("01:05", JsonUtils.milliSecondsToTimer(65_000));
        // The current track now lasts over an hour, so even 65 s is shown with an hour field.
        Constants.playPos = 1;
        assertEquals("0:01:05", JsonUtils.milliSecondsToTimer(65_000));
        assertEquals("1:02:05", JsonUtils.milliSecondsToTimer(3_725_000));
        // Constants is static state shared with other tests, so it is emptied and reset here.
        Constants.arrayList_play.clear();
        Constants.playPos = 0;
    }

    @Test
    public void percentagesCountWholeSeconds() {
        // 30 of 61 whole seconds is 49.18%, truncated to 49; exact milliseconds would give 50.
        assertEquals(49, JsonUtils.getProgressPercentage(30_500, 61_000));
        // 200_500 ms counts as 200 whole seconds, and 50% of that is 100 s = 100_000 ms.
        assertEquals(100_000, JsonUtils.getSeekFromPercentage(50, 200_500));
    }

    private static Station station(String duration) {
        Station station = new Station();
        station.setDuration(duration);
        return station;
    }
}
