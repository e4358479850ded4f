// Stand-in for GSYVideoPlayer (v2 fork): the plain player plus a Bluetooth button and a step progress bar.
package com.shuyu.v2.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.shuyu.v2.view.StepProgressBar;

import java.util.List;

public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {
    private ImageView mBleButton;
    private StepProgressBar mProgressBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mBleButton = new ImageView(context);
        mBleButton.setImageResource(android.R.drawable.stat_sys_data_bluetooth);
        setBleConnect(false);
        addView(mBleButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        mProgressBar = new StepProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnBleClickListener(OnClickListener listener) {
        mBleButton.setOnClickListener(listener);
    }

    /** The Bluetooth button is shown dimmed while no machine is connected. */
    public void setBleConnect(boolean connected) {
        mBleButton.setAlpha(connected ? 1f : 0.4f);
    }

    public void setProgressStep(List<StepProgressBar.Step> steps) {
        mProgressBar.setStepList(steps);
    }

    @Override
    protected void onPlayProgress(long position, long duration) {
        mProgressBar.setProgress(position * 100f / duration);
    }
}
