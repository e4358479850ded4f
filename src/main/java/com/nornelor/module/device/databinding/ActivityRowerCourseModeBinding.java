/*
 * Binds the rower course-mode layout: a GSY video player plus four included sub-layouts
 * (disconnect tip, step time, motion data panel and navigation bar), each wrapped in its own
 * binding. inflate inflates the layout and delegates to bind, which looks the views up in order
 * and builds each nested binding as soon as its view is found. It creates the instance only once
 * all five are present. Any missing view ends in a NullPointerException naming it.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.shuyu.v3.video.StandardGSYVideoPlayer;

/**
 * Rower Course 页：视频播放器 + 断连提示 + 步骤时间 + 运动数据面板 + 导航栏。
 */
public final class ActivityRowerCourseModeBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so the layout root must be a FrameLayout or bind throws
     * ClassCastException.
     */
    private final FrameLayout rootView;

    @NonNull
    public final StandardGSYVideoPlayer detailPlayer;

    /**
     * This and the next three fields hold nested bindings, not views; each was built by that
     * binding's bind from the view found under the matching ID.
     */
    @NonNull
    public final LayoutDisconnectTipBinding layoutDisconnectTip;

    @NonNull
    public final LayoutStepTimeBinding layoutStepTime;

    @NonNull
    public final LayoutCourseRowerAiDashboardBinding motionDataPanel;

    @NonNull
    public final LayoutRowerCourseModeNavigationBarBinding navigationBar;

    private ActivityRowerCourseModeBinding(
        @NonNull FrameLayout rootView,
        @NonNull StandardGSYVideoPlayer detailPlayer,
        @NonNull LayoutDisconnectTipBinding layoutDisconnectTip,
        @NonNull LayoutStepTimeBinding layoutStepTime,
        @NonNull LayoutCourseRowerAiDashboardBinding motionDataPanel,
        @NonNull LayoutRowerCourseModeNavigationBarBinding navigationBar
    ) {
        this.rootView = rootView;
        this.detailPlayer = detailPlayer;
        this.layoutDisconnectTip = layoutDisconnectTip;
        this.layoutStepTime = layoutStepTime;
        this.motionDataPanel = motionDataPanel;
        this.navigationBar = navigationBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRowerCourseModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRowerCourseModeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false, so the parent only lends layout params; the optional addView
        // below decides attachment.
        View root = inflater.inflate(R.layout.activity_rower_course_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRowerCourseModeBinding bind(@NonNull View rootView) {
        // Tracks the ID of the latest lookup so the final throw names the first view that was
        // missing, for example layout_step_time when the player and disconnect tip were both
        // found.
        int id;
        id = R.id.detail_player;
        StandardGSYVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
        if (detailPlayer != null) {
            id = R.id.layout_disconnect_tip;
            View depDisconnectTip = ViewBindings.findChildViewById(rootView, id);
            if (depDisconnectTip != null) {
                // Wrapping happens right after each included view is found, so a nested bind runs
                // before the later lookups are checked; if a later view is missing, the nested
                // bindings already made are dropped.
                LayoutDisconnectTipBinding layoutDisconnectTip = LayoutDisconnectTipBinding.bind(depDisconnectTip);
                id = R.id.layout_step_time;
                View depStepTime = ViewBindings.findChildViewById(rootView, id);
                if (depStepTime != null) {
                    LayoutStepTimeBinding layoutStepTime = LayoutStepTimeBinding.bind(depStepTime);
                    id = R.id.motion_data_panel;
                    View depMotionDataPanel = ViewBindings.findChildViewById(rootView, id);
                    if (depMotionDataPanel != null) {
                        LayoutCourseRowerAiDashboardBinding motionDataPanel = LayoutCourseRowerAiDashboardBinding.bind(depMotionDataPanel);
                        id = R.id.navigation_bar;
                        View depNavigationBar = ViewBindings.findChildViewById(rootView, id);
                        if (depNavigationBar != null) {
                            LayoutRowerCourseModeNavigationBarBinding navigationBar = LayoutRowerCourseModeNavigationBarBinding.bind(depNavigationBar);
                            return new ActivityRowerCourseModeBinding(
                                (FrameLayout) rootView,
                                detailPlayer,
                                layoutDisconnectTip,
                                layoutStepTime,
                                motionDataPanel,
                                navigationBar
                            );
                        }
                    }
                }
            }
        }
        // Only reached through a failed null check; a lookup chain that succeeds returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
