/* Stand-in for ExoPlayer 2, which no registry here serves: MediaPlayer selects the tracks. */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {

    /**
     * The factory is ignored here; ExoPlayer's selector uses it to create track selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
