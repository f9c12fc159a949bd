/*
 * An immutable holder of four strings, filled once by its constructor and then only read, by
 * VidListAdapter and for the player's intent extras.
 */
package com.meldelio.manhajulhaqq;

/**
 * One playlist video as parsed from a playlistItems page: what a row shows and what the player
 * needs.
 */
public class CustomVideoItem {

    private final String title, description, thumbnailUrl, videoId;

    /**
     * No checks: null is stored as given, and a null title or description shows as empty text in a
     * row.
     */
    public CustomVideoItem(String title, String description, String thumbnailUrl, String videoId) {
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoId() {
        return videoId;
    }
}
