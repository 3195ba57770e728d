/* Stand-in for ExoPlayer 2, which no registry here serves: MediaPlayer picks the extractor. */
package com.google.android.exoplayer2.extractor;

/**
 * Creates no extractors here, unlike ExoPlayer's factory, which supplies one for each container
 * format.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
