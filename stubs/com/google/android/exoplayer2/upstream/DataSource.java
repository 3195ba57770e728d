/* Stand-in for ExoPlayer 2, which no registry here serves: where media data comes from. */
package com.google.android.exoplayer2.upstream;

/**
 * Has no open, read or close here, and its Factory has no createDataSource, unlike ExoPlayer's.
 */
public interface DataSource {

    interface Factory {
    }
}
