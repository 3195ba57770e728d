/* Stand-in for ExoPlayer 2, which no registry here serves: carries no track selections. */
package com.google.android.exoplayer2.trackselection;

/**
 * Empty here; ExoPlayer's version holds one selection per renderer.
 */
public final class TrackSelectionArray {
}
