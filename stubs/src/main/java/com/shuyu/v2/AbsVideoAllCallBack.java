// Stand-in for GSYVideoPlayer (v2 fork): the callback base with empty bodies, the same as com.shuyu.gsyvideoplayer.AbsVideoAllCallBack.
package com.shuyu.v2;

public class AbsVideoAllCallBack extends com.shuyu.gsyvideoplayer.AbsVideoAllCallBack {
}
