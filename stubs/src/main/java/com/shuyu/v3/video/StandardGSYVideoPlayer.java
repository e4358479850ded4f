// Stand-in for GSYVideoPlayer (v3 fork): the same player as com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.
package com.shuyu.v3.video;

import android.content.Context;
import android.util.AttributeSet;

public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
