/* Stand-in for ExoPlayer 2, which no registry here serves: carries no parameters. */
package com.google.android.exoplayer2;

/**
 * Empty here; ExoPlayer's version carries speed and pitch.
 */
public final class PlaybackParameters {
}
