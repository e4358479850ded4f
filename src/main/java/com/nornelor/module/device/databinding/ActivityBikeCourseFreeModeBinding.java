/*
 * Wraps the activity_bike_course_free_mode layout. The static inflate methods build the view tree,
 * and bind looks up each required child by id and passes the results to the private constructor,
 * so every public field is non-null once an instance exists. Four children are included layouts,
 * and each is held through its own binding type rather than as a raw view. Lookup stops at the
 * first absent id and throws with that id's name, so a layout edit that drops or renames a view
 * fails at bind time instead of at later field access.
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

import com.nornelor.feature.base.databinding.BDefaultNetworkErrorBinding;
import com.nornelor.module.device.R;
import com.shuyu.v3.video.StandardGSYVideoPlayer;

/**
 * Every field is final and set once in the constructor, so an instance never changes which views
 * it points to.
 */
public final class ActivityBikeCourseFreeModeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The view under detail_player must be a StandardGSYVideoPlayer from the com.shuyu.v3 package.
     * The generic lookup casts on assignment, so a view of any other class makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final StandardGSYVideoPlayer detailPlayer;

    @NonNull
    public final LayoutDisconnectTipBinding layoutDisconnectTip;

    @NonNull
    public final BDefaultNetworkErrorBinding layoutNetworkError;

    /**
     * Unlike layoutNetworkError, which holds the binding of an included layout, this holds the
     * FrameLayout with id layout_network_error_con directly.
     */
    @NonNull
    public final FrameLayout layoutNetworkErrorCon;

    @NonNull
    public final LayoutStepTimeBinding layoutStepTime;

    @NonNull
    public final LayoutCourseBikeAiDashboardBinding motionDataPanel;

    @NonNull
    public final LayoutRowerCourseModeNavigationBarBinding navigationBar;

    private ActivityBikeCourseFreeModeBinding(@NonNull FrameLayout rootView,
            @NonNull StandardGSYVideoPlayer detailPlayer,
            @NonNull LayoutDisconnectTipBinding layoutDisconnectTip,
            @NonNull BDefaultNetworkErrorBinding layoutNetworkError,
            @NonNull FrameLayout layoutNetworkErrorCon,
            @NonNull LayoutStepTimeBinding layoutStepTime,
            @NonNull LayoutCourseBikeAiDashboardBinding motionDataPanel,
            @NonNull LayoutRowerCourseModeNavigationBarBinding navigationBar) {
        this.rootView = rootView;
        this.detailPlayer = detailPlayer;
        this.layoutDisconnectTip = layoutDisconnectTip;
        this.layoutNetworkError = layoutNetworkError;
        this.layoutNetworkErrorCon = layoutNetworkErrorCon;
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
    public static ActivityBikeCourseFreeModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a parent and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBikeCourseFreeModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout params for the root.
        // Attaching happens through addView just below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_bike_course_free_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBikeCourseFreeModeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step stores the id before its lookup, so when a break leaves the block, id still
        // names the view that was not found. For example, if detail_player is found but
        // layout_disconnect_tip is not, id is R.id.layout_disconnect_tip at the throw, and no
        // later view is looked up.
        missingId: {
            id = R.id.detail_player;
            StandardGSYVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
            if (detailPlayer == null) {
                break missingId;
            }

            id = R.id.layout_disconnect_tip;
            View layoutDisconnectTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutDisconnectTip == null) {
                break missingId;
            }
            // An included layout is found by the id set on its include, and that layout's own bind
            // then reads the views inside it.
            LayoutDisconnectTipBinding binding_layoutDisconnectTip = LayoutDisconnectTipBinding.bind(layoutDisconnectTip);

            id = R.id.layout_network_error;
            View layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
            if (layoutNetworkError == null) {
                break missingId;
            }
            BDefaultNetworkErrorBinding binding_layoutNetworkError = BDefaultNetworkErrorBinding.bind(layoutNetworkError);

            id = R.id.layout_network_error_con;
            FrameLayout layoutNetworkErrorCon = ViewBindings.findChildViewById(rootView, id);
            if (layoutNetworkErrorCon == null) {
                break missingId;
            }

            id = R.id.layout_step_time;
            View layoutStepTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutStepTime == null) {
                break missingId;
            }
            LayoutStepTimeBinding binding_layoutStepTime = LayoutStepTimeBinding.bind(layoutStepTime);

            id = R.id.motion_data_panel;
            View motionDataPanel = ViewBindings.findChildViewById(rootView, id);
            if (motionDataPanel == null) {
                break missingId;
            }
            LayoutCourseBikeAiDashboardBinding binding_motionDataPanel = LayoutCourseBikeAiDashboardBinding.bind(motionDataPanel);

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            LayoutRowerCourseModeNavigationBarBinding binding_navigationBar = LayoutRowerCourseModeNavigationBarBinding.bind(navigationBar);

            // The cast requires the layout's root to be a FrameLayout; any other root class raises
            // ClassCastException here.
            return new ActivityBikeCourseFreeModeBinding((FrameLayout) rootView, detailPlayer, binding_layoutDisconnectTip,
                    binding_layoutNetworkError, layoutNetworkErrorCon, binding_layoutStepTime, binding_motionDataPanel,
                    binding_navigationBar);
        }
        // Reached only through a break. getResourceName gives a name of the form package:id/entry,
        // which is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
