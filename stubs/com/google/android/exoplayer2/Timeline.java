/* Stand-in for ExoPlayer 2, which no registry here serves: carries no timeline. */
package com.google.android.exoplayer2;

/**
 * Empty here; ExoPlayer's version describes the windows and periods of the media.
 */
public abstract class Timeline {
}
