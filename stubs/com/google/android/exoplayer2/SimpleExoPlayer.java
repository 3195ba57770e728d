/*
 * Stand-in for ExoPlayer 2, which no registry here serves: a player that hands the work on to
 * android.media.MediaPlayer. The source is prepared asynchronously; once prepared it starts if
 * playWhenReady is set and reports STATE_READY, as it does again when playWhenReady changes; the
 * end of the media reports STATE_ENDED. Like the library, it is to be used only on the thread that
 * created it, and refuses calls from any other.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final Looper applicationLooper = Looper.myLooper();
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;
    private int bufferedPercentage;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            // Goes straight to READY without ever reporting STATE_BUFFERING, unlike ExoPlayer,
            // which passes through buffering first.
            report(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> report(STATE_ENDED));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    private void report(int state) {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(Exception cause) {
        for (EventListener listener : listeners) {
            listener.onPlayerError(new ExoPlaybackException(cause));
        }
    }

    private void checkThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("SimpleExoPlayer used off the thread that created it");
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        checkThread();
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        prepared = false;
        bufferedPercentage = 0;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(context, source.getUri(),
                    Collections.singletonMap("User-Agent", source.getDataSourceFactory().getUserAgent()));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // The error reaches listeners synchronously, inside prepare(), whereas ExoPlayer
            // delivers player errors asynchronously.
            fail(e);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        checkThread();
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (prepared && changed) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            report(STATE_READY);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        checkThread();
        // Before preparation the seek is dropped, whereas ExoPlayer keeps it as a pending position
        // and applies it once prepared.
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public void stop() {
        checkThread();
        prepared = false;
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        checkThread();
        prepared = false;
        mediaPlayer.release();
    }
}
