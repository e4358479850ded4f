// Stand-in for GSYVideoPlayer: told the play progress while playing (percentages, then milliseconds).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
