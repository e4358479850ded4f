// Stand-in for GSYVideoPlayer (v2 fork): the same options as com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder.
package com.shuyu.v2.builder;

public class GSYVideoOptionBuilder extends com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder {
}
