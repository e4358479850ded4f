// Stand-in for GSYVideoPlayer (v2 fork): told the play progress while playing (percentages, then milliseconds).
package com.shuyu.v2.listener;

public interface GSYVideoProgressListener extends com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener {
}
