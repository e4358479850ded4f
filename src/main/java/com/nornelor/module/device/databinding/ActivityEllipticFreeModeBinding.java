/*
 * Binds the views of the elliptic free-mode layout to typed fields so an activity can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or call bind on a view they have already inflated. bind
 * looks up seven child views in a fixed order and wraps the dashboard in its own nested binding.
 * It builds an instance only when all seven are found and throws before any object exists
 * otherwise, so every public field of a built instance is non-null.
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
import com.nornelor.module.device.elliptic.view.EllipticCurveView;

/**
 * Elliptic Free Mode: curve view + text count-down + dashboard + nav back.
 */
public final class ActivityEllipticFreeModeBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the given view to FrameLayout,
     * so a root of any other type fails with ClassCastException.
     */
    private final FrameLayout rootView;

    @NonNull
    public final TextView countDownTime;

    @NonNull
    public final LinearLayout countDownTimeLayout;

    /**
     * Holds the binding of the dashboard sub-layout rather than a view; it is built from the view
     * found under the dashboard ID.
     */
    @NonNull
    public final LayoutEllipticFreeDashboardBinding dashboard;

    @NonNull
    public final EllipticCurveView dynamicCurve;

    @NonNull
    public final ImageView enterInfo;

    @NonNull
    public final ImageView navBack;

    @NonNull
    public final TextView tvElapsedTime;

    private ActivityEllipticFreeModeBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView countDownTime,
        @NonNull LinearLayout countDownTimeLayout,
        @NonNull LayoutEllipticFreeDashboardBinding dashboard,
        @NonNull EllipticCurveView dynamicCurve,
        @NonNull ImageView enterInfo,
        @NonNull ImageView navBack,
        @NonNull TextView tvElapsedTime
    ) {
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
    public static ActivityEllipticFreeModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEllipticFreeModeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so the inflater can derive layout params from it; attachToRoot
        // is false, so attachment happens below and only when the caller asks for it.
        View root = inflater.inflate(R.layout.activity_elliptic_free_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEllipticFreeModeBinding bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup, so when a lookup returns null and control falls
        // to the throw, the message names exactly that missing view. For example, with
        // count_down_time present but count_down_time_layout absent, the message ends with the
        // resource name of count_down_time_layout in package:type/entry form.
        int id;
        id = R.id.count_down_time;
        TextView countDownTime = ViewBindings.findChildViewById(rootView, id);
        if (countDownTime != null) {
            id = R.id.count_down_time_layout;
            LinearLayout countDownTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (countDownTimeLayout != null) {
                id = R.id.dashboard;
                View depDashboard = ViewBindings.findChildViewById(rootView, id);
                if (depDashboard != null) {
                    // The dashboard view is wrapped in its nested binding before the remaining
                    // lookups, so its bind has already run even if a later view turns out to be
                    // missing.
                    LayoutEllipticFreeDashboardBinding dashboard = LayoutEllipticFreeDashboardBinding.bind(depDashboard);
                    id = R.id.dynamic_curve;
                    EllipticCurveView dynamicCurve = ViewBindings.findChildViewById(rootView, id);
                    if (dynamicCurve != null) {
                        id = R.id.enter_info;
                        ImageView enterInfo = ViewBindings.findChildViewById(rootView, id);
                        if (enterInfo != null) {
                            id = R.id.nav_back;
                            ImageView navBack = ViewBindings.findChildViewById(rootView, id);
                            if (navBack != null) {
                                id = R.id.tv_elapsed_time;
                                TextView tvElapsedTime = ViewBindings.findChildViewById(rootView, id);
                                if (tvElapsedTime != null) {
                                    return new ActivityEllipticFreeModeBinding(
                                        (FrameLayout) rootView,
                                        countDownTime,
                                        countDownTimeLayout,
                                        dashboard,
                                        dynamicCurve,
                                        enterInfo,
                                        navBack,
                                        tvElapsedTime
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested null checks fails; any views found before that point
        // are discarded.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
