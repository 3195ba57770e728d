/* Stand-in for ExoPlayer 2, which no registry here serves: MediaPlayer selects the tracks. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        /**
         * The bandwidth meter is ignored; ExoPlayer's factory adapts selections to the measured
         * bandwidth.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
