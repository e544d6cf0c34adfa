// Stand-in for the KSYun player interface, as the recorder's background-music player exposes it.
package com.ksyun.media.player;

public interface IMediaPlayer {

    /** ms; 0 until prepared */
    long getDuration();

    void start();

    void pause();

    void seekTo(long ms);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
