// Stand-in for GSYVideoPlayer (v3 fork): the same options as com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder.
package com.shuyu.v3.builder;

public class GSYVideoOptionBuilder extends com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder {
}
