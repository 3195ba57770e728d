/* Stand-in for ExoPlayer 2, which no registry here serves: carries no track groups. */
package com.google.android.exoplayer2.source;

/**
 * Empty here; ExoPlayer's version holds the track groups of the media.
 */
public final class TrackGroupArray {
}
