/*
 * Holds app-wide mutable state in static fields: the play queue and current index, playback flags,
 * one shared ExoPlayer, ad counters and a Context, read and written directly by other classes.
 */
package com.Mivivel.KoreaMusic.utils;

import android.content.Context;

import com.Mivivel.KoreaMusic.models.Station;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;

public class Constants {

    public static ArrayList<Station> arrayList_play = new ArrayList<>();
    public static Boolean isFromNoti = false;
    /**
     * Index into arrayList_play; JsonUtils.milliSecondsToTimer reads the track at this index.
     */
    public static int playPos;
    public static boolean isPlayed = false;
    public static boolean isPlaying = false;
    public static boolean isOnline = true;
    public static boolean isAppFirst = true;

    public static boolean isSuffle = false;

    public static ExoPlayer exoPlayer;
    public static Boolean isRepeat=false;


    public static boolean isAppOpen = false;
    public static int adsCont = 2, adsShow = 3;
    public static Context context;

}
