/* Stand-in for ExoPlayer 2, which no registry here serves: what a player is prepared with. */
package com.google.android.exoplayer2.source;

/**
 * Declares no methods here, unlike ExoPlayer's MediaSource.
 */
public interface MediaSource {
}
