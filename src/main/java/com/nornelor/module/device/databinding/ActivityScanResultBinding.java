/*
 * Binds the scan-result screen, which holds a title bar and five included sections with the IDs
 * connect_failure, connect_success, scan_ble_layout, scan_result_fail and scan_result_layout.
 * inflate inflates the layout and hands the root to bind, which finds each section by ID, wraps it
 * in its nested binding right away and then checks the next one. An instance is created only when
 * all six lookups succeed; otherwise a NullPointerException names the first ID that was not found.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.device.R;

public final class ActivityScanResultBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts its argument to LinearLayout, so another root type throws
     * ClassCastException.
     */
    private final LinearLayout rootView;

    @NonNull
    public final StubConnectFailureBinding connectFailure;

    /**
     * The ID connect_success is bound with StubScanSuccessBinding, and scan_result_fail with
     * StubScanFailureBinding. Field names, IDs and binding class names do not all line up, so go
     * by the ID when editing the layout.
     */
    @NonNull
    public final StubScanSuccessBinding connectSuccess;

    @NonNull
    public final StubScanBleBinding scanBleLayout;

    @NonNull
    public final StubScanFailureBinding scanResultFail;

    @NonNull
    public final StubScanResultBinding scanResultLayout;

    @NonNull
    public final TitleNavView titleNavView;

    private ActivityScanResultBinding(
        @NonNull LinearLayout rootView,
        @NonNull StubConnectFailureBinding connectFailure,
        @NonNull StubScanSuccessBinding connectSuccess,
        @NonNull StubScanBleBinding scanBleLayout,
        @NonNull StubScanFailureBinding scanResultFail,
        @NonNull StubScanResultBinding scanResultLayout,
        @NonNull TitleNavView titleNavView
    ) {
        this.rootView = rootView;
        this.connectFailure = connectFailure;
        this.connectSuccess = connectSuccess;
        this.scanBleLayout = scanBleLayout;
        this.scanResultFail = scanResultFail;
        this.scanResultLayout = scanResultLayout;
        this.titleNavView = titleNavView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanResultBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only contributes layout params; attachToRoot is false, so addView below
        // attaches the root only on request.
        View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanResultBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up so the throw at the end can name it; if scan_ble_layout is
        // missing, the message names scan_ble_layout and the two nested bindings built before it
        // are discarded.
        int id;
        id = R.id.connect_failure;
        View connectFailureView = ViewBindings.findChildViewById(rootView, id);
        if (connectFailureView != null) {
            StubConnectFailureBinding connectFailure = StubConnectFailureBinding.bind(connectFailureView);

            id = R.id.connect_success;
            View connectSuccessView = ViewBindings.findChildViewById(rootView, id);
            if (connectSuccessView != null) {
                StubScanSuccessBinding connectSuccess = StubScanSuccessBinding.bind(connectSuccessView);

                id = R.id.scan_ble_layout;
                View scanBleLayoutView = ViewBindings.findChildViewById(rootView, id);
                if (scanBleLayoutView != null) {
                    StubScanBleBinding scanBleLayout = StubScanBleBinding.bind(scanBleLayoutView);

                    id = R.id.scan_result_fail;
                    View scanResultFailView = ViewBindings.findChildViewById(rootView, id);
                    if (scanResultFailView != null) {
                        StubScanFailureBinding scanResultFail = StubScanFailureBinding.bind(scanResultFailView);

                        id = R.id.scan_result_layout;
                        View scanResultLayoutView = ViewBindings.findChildViewById(rootView, id);
                        if (scanResultLayoutView != null) {
                            StubScanResultBinding scanResultLayout = StubScanResultBinding.bind(scanResultLayoutView);

                            // The title bar is the only plain view looked up here and comes last,
                            // so a missing section is reported before a missing title bar.
                            id = R.id.title_nav_view;
                            TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
                            if (titleNavView != null) {
                                return new ActivityScanResultBinding(
                                    (LinearLayout) rootView,
                                    connectFailure,
                                    connectSuccess,
                                    scanBleLayout,
                                    scanResultFail,
                                    scanResultLayout,
                                    titleNavView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup; getResourceName turns the int ID into a
        // package:type/entry string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
