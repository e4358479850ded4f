// Stand-in for GSYVideoPlayer (v3 fork): told the play progress and the buffered percentage as two calls.
package com.shuyu.v3.listener;

public interface GSYVideoProgressListener extends com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener {
    void onProgress(long progress, long currentPosition, long duration);

    void onBufferProgress(long secProgress);

    @Override
    default void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        onBufferProgress(secProgress);
        onProgress(progress, currentPosition, duration);
    }
}
