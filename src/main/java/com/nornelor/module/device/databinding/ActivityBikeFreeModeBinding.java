/*
 * Binds the activity_bike_free_mode layout. inflate builds the tree from that resource, and bind
 * resolves seven children by id, in a fixed order, into the final fields of a new instance. Only
 * the dashboard child is an included layout and is held through LayoutBikeFreeDashboardBinding.
 * The rest, including a DynamicCurveView, are held as the views themselves. A missing child stops
 * the lookup at that id, and the method throws with its resource name.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.obsanex.view.dynamiccurve.DynamicCurveView;

public final class ActivityBikeFreeModeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView countDownTime;

    @NonNull
    public final LinearLayout countDownTimeLayout;

    @NonNull
    public final LayoutBikeFreeDashboardBinding dashboard;

    /**
     * The view under dynamic_curve must be a DynamicCurveView, because the generic lookup casts on
     * assignment and throws ClassCastException for any other class.
     */
    @NonNull
    public final DynamicCurveView dynamicCurve;

    @NonNull
    public final ImageView enterInfo;

    @NonNull
    public final ImageView navBack;

    @NonNull
    public final TextView tvElapsedTime;

    private ActivityBikeFreeModeBinding(@NonNull FrameLayout rootView,
            @NonNull TextView countDownTime,
            @NonNull LinearLayout countDownTimeLayout,
            @NonNull LayoutBikeFreeDashboardBinding dashboard,
            @NonNull DynamicCurveView dynamicCurve,
            @NonNull ImageView enterInfo,
            @NonNull ImageView navBack,
            @NonNull TextView tvElapsedTime) {
        this.rootView = rootView;
        this.countDownTime = countDownTime;
        this.countDownTimeLayout = countDownTimeLayout;
        this.dashboard = dashboard;
        this.dynamicCurve = dynamicCurve;
        this.enterInfo = enterInfo;
        this.navBack = navBack;
        this.tvElapsedTime = tvElapsedTime;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBikeFreeModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without parent layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBikeFreeModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params. Attaching is done by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_bike_free_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBikeFreeModeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id always holds the last id tried. If count_down_time and count_down_time_layout exist
        // but dashboard does not, the break leaves with id equal to R.id.dashboard, and the four
        // later ids are never looked up.
        missingId: {
            id = R.id.count_down_time;
            TextView countDownTime = ViewBindings.findChildViewById(rootView, id);
            if (countDownTime == null) {
                break missingId;
            }

            id = R.id.count_down_time_layout;
            LinearLayout countDownTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (countDownTimeLayout == null) {
                break missingId;
            }

            id = R.id.dashboard;
            View dashboard = ViewBindings.findChildViewById(rootView, id);
            if (dashboard == null) {
                break missingId;
            }
            // The dashboard view is the include's root, and the included layout's own bind
            // resolves its inner views.
            LayoutBikeFreeDashboardBinding binding_dashboard = LayoutBikeFreeDashboardBinding.bind(dashboard);

            id = R.id.dynamic_curve;
            DynamicCurveView dynamicCurve = ViewBindings.findChildViewById(rootView, id);
            if (dynamicCurve == null) {
                break missingId;
            }

            id = R.id.enter_info;
            ImageView enterInfo = ViewBindings.findChildViewById(rootView, id);
            if (enterInfo == null) {
                break missingId;
            }

            id = R.id.nav_back;
            ImageView navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            id = R.id.tv_elapsed_time;
            TextView tvElapsedTime = ViewBindings.findChildViewById(rootView, id);
            if (tvElapsedTime == null) {
                break missingId;
            }

            // The layout's root must be a FrameLayout, otherwise this cast throws
            // ClassCastException.
            return new ActivityBikeFreeModeBinding((FrameLayout) rootView, countDownTime, countDownTimeLayout,
                    binding_dashboard, dynamicCurve, enterInfo, navBack, tvElapsedTime);
        }
        // Reached only after a break. The resource name, of the form package:id/entry, is put in
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
