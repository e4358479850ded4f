// Stand-in for GSYVideoPlayer: told the player's state (StandardGSYVideoPlayer.CURRENT_STATE_*) on each change.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
