/* Stand-in for ExoPlayer 2, which no registry here serves: a playback failure. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
