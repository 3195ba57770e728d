/* Stand-in for ExoPlayer 2, which no registry here serves: a player that takes a media source. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
