// Stand-in for GSYVideoPlayer: turns a detail screen with the device (portrait or either landscape) until released.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationUtils {
    private final OrientationEventListener mListener;

    /**
     * Takes only the activity, where the library's constructor also takes the video player.
     */
    public OrientationUtils(Activity activity) {
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                int orientation;
                if (degrees == ORIENTATION_UNKNOWN) return;
                if (degrees <= 30 || degrees >= 330) orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                else if (degrees >= 60 && degrees <= 120) orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                else if (degrees >= 240 && degrees <= 300) orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                else return;
                if (activity.getRequestedOrientation() != orientation) activity.setRequestedOrientation(orientation);
            }
        };
        mListener.enable();
    }

    public void releaseListener() {
        mListener.disable();
    }
}
