/*
 * Plain holder for one station, filled through setters and read by the grid cell. Nothing is
 * checked, so a field that was never set stays null or 0.
 */
package com.Mivivel.KoreaMusic.models;

/**
 * One radio station of the grid: its name, stream URL, duration text ("m.s" or "h.m.s") and the
 * drawable resource id of its image.
 */
public class Station {
    private String name;
    private String streamUrl;
    private String duration;
    /**
     * A drawable resource id that the grid passes to Glide, not a URL or a bitmap.
     */
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
