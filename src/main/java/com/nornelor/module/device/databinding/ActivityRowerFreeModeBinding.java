/*
 * Binds the rower free-mode layout to fields. These cover two RowerCurveView instances for pace
 * and spm with their text labels, a count-down text and its layout, elapsed-time and complete
 * texts, a back button and an included dashboard. inflate always ends in bind, which looks up ten
 * children in a fixed order, wraps the dashboard in its nested binding, and returns an instance
 * only when every lookup succeeds. The first missing view stops the chain and is named in the
 * thrown NullPointerException, so a returned binding never has a null field.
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
import com.obsanex.view.dynamiccurve.RowerCurveView;

/**
 * Rower Free Mode：Pace 曲线、Spm 曲线、倒计时与仪表盘。
 */
public final class ActivityRowerFreeModeBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to FrameLayout, so a different root
     * type throws ClassCastException.
     */
    private final FrameLayout rootView;

    @NonNull
    public final TextView countDownTime;

    @NonNull
    public final LinearLayout countDownTimeLayout;

    /**
     * Holds the binding of the included dashboard layout rather than a view, built from the view
     * with the dashboard ID.
     */
    @NonNull
    public final LayoutRowerFreeDashboardBinding dashboard;

    @NonNull
    public final ImageView navBack;

    /**
     * paceCurve and spmCurve share the type RowerCurveView and differ only by their IDs,
     * pace_curve and spm_curve; swapping those IDs in the layout would swap which field points at
     * which curve, and bind would report no error.
     */
    @NonNull
    public final RowerCurveView paceCurve;

    @NonNull
    public final RowerCurveView spmCurve;

    @NonNull
    public final TextView tvComplete;

    @NonNull
    public final TextView tvElapsedTime;

    @NonNull
    public final TextView tvPace;

    @NonNull
    public final TextView tvSpm;

    private ActivityRowerFreeModeBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView countDownTime,
        @NonNull LinearLayout countDownTimeLayout,
        @NonNull LayoutRowerFreeDashboardBinding dashboard,
        @NonNull ImageView navBack,
        @NonNull RowerCurveView paceCurve,
        @NonNull RowerCurveView spmCurve,
        @NonNull TextView tvComplete,
        @NonNull TextView tvElapsedTime,
        @NonNull TextView tvPace,
        @NonNull TextView tvSpm
    ) {
        this.rootView = rootView;
        this.countDownTime = countDownTime;
        this.countDownTimeLayout = countDownTimeLayout;
        this.dashboard = dashboard;
        this.navBack = navBack;
        this.paceCurve = paceCurve;
        this.spmCurve = spmCurve;
        this.tvComplete = tvComplete;
        this.tvElapsedTime = tvElapsedTime;
        this.tvPace = tvPace;
        this.tvSpm = tvSpm;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRowerFreeModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params are generated for the root from a parent
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRowerFreeModeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent supplies layout params only; attachToRoot stays false, so the following
        // addView is the single place where attachment happens.
        View root = inflater.inflate(R.layout.activity_rower_free_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRowerFreeModeBinding bind(@NonNull View rootView) {
        // Records each ID just before its lookup. When a lookup yields null, the nested ifs fall
        // through to the throw with id still holding that ID, so the message names it. Example: if
        // everything up to tv_elapsed_time is found but tv_pace is missing, the message ends with
        // the resource name of tv_pace and tv_spm is never looked up.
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
                    // The dashboard's nested bind runs before the later lookups, so it has already
                    // run even if nav_back or any following view turns out to be missing.
                    LayoutRowerFreeDashboardBinding dashboard = LayoutRowerFreeDashboardBinding.bind(depDashboard);
                    id = R.id.nav_back;
                    ImageView navBack = ViewBindings.findChildViewById(rootView, id);
                    if (navBack != null) {
                        id = R.id.pace_curve;
                        RowerCurveView paceCurve = ViewBindings.findChildViewById(rootView, id);
                        if (paceCurve != null) {
                            id = R.id.spm_curve;
                            RowerCurveView spmCurve = ViewBindings.findChildViewById(rootView, id);
                            if (spmCurve != null) {
                                id = R.id.tv_complete;
                                TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
                                if (tvComplete != null) {
                                    id = R.id.tv_elapsed_time;
                                    TextView tvElapsedTime = ViewBindings.findChildViewById(rootView, id);
                                    if (tvElapsedTime != null) {
                                        id = R.id.tv_pace;
                                        TextView tvPace = ViewBindings.findChildViewById(rootView, id);
                                        if (tvPace != null) {
                                            id = R.id.tv_spm;
                                            TextView tvSpm = ViewBindings.findChildViewById(rootView, id);
                                            if (tvSpm != null) {
                                                return new ActivityRowerFreeModeBinding(
                                                    (FrameLayout) rootView,
                                                    countDownTime,
                                                    countDownTimeLayout,
                                                    dashboard,
                                                    navBack,
                                                    paceCurve,
                                                    spmCurve,
                                                    tvComplete,
                                                    tvElapsedTime,
                                                    tvPace,
                                                    tvSpm
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives a package:type/entry string, so when only spm_curve is absent the
        // message ends in id/spm_curve.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
