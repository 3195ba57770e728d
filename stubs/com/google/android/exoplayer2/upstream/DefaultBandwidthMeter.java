/* Stand-in for ExoPlayer 2, which no registry here serves: MediaPlayer meters its own bandwidth. */
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing here; ExoPlayer's version estimates bitrate from its transfers.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {
}
