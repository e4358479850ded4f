/*
 * Binds the activity_device_detail layout, whose root is a LinearLayout, to eight children: one
 * TextView, six FormItemView rows and a TitleNavView. inflate builds the tree and passes it to
 * bind. bind resolves the ids in alphabetical order, from btn_device_disconnect to title_nav_view,
 * so when several are absent, the first in that order is the one reported. No included layouts are
 * involved, so every field is a view found directly under the root.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.device.R;
import com.nornelor.widget.FormItemView;

public final class ActivityDeviceDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so any TextView subclass, such as a Button, under btn_device_disconnect
     * also passes the cast.
     */
    @NonNull
    public final TextView btnDeviceDisconnect;

    /**
     * Each of the six FormItemView fields requires a view of that exact class hierarchy under its
     * id, or bind throws ClassCastException on assignment.
     */
    @NonNull
    public final FormItemView deviceMac;

    @NonNull
    public final FormItemView deviceName;

    @NonNull
    public final FormItemView deviceSn;

    @NonNull
    public final FormItemView deviceState;

    @NonNull
    public final FormItemView deviceType;

    @NonNull
    public final FormItemView firmwareVersion;

    @NonNull
    public final TitleNavView titleNavView;

    private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnDeviceDisconnect, @NonNull FormItemView deviceMac,
            @NonNull FormItemView deviceName, @NonNull FormItemView deviceSn,
            @NonNull FormItemView deviceState, @NonNull FormItemView deviceType,
            @NonNull FormItemView firmwareVersion, @NonNull TitleNavView titleNavView) {
        this.rootView = rootView;
        this.btnDeviceDisconnect = btnDeviceDisconnect;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.deviceSn = deviceSn;
        this.deviceState = deviceState;
        this.deviceType = deviceType;
        this.firmwareVersion = firmwareVersion;
        this.titleNavView = titleNavView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only sets layout params here, because attachToRoot is false.
        // Attaching is done by addView, which needs a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id tracks the current lookup. For example, with every view present except device_sn, the
        // break leaves with id equal to R.id.device_sn, after device_mac and device_name were
        // already found.
        missingId: {
            id = R.id.btn_device_disconnect;
            TextView btnDeviceDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (btnDeviceDisconnect == null) {
                break missingId;
            }

            id = R.id.device_mac;
            FormItemView deviceMac = ViewBindings.findChildViewById(rootView, id);
            if (deviceMac == null) {
                break missingId;
            }

            id = R.id.device_name;
            FormItemView deviceName = ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.device_sn;
            FormItemView deviceSn = ViewBindings.findChildViewById(rootView, id);
            if (deviceSn == null) {
                break missingId;
            }

            id = R.id.device_state;
            FormItemView deviceState = ViewBindings.findChildViewById(rootView, id);
            if (deviceState == null) {
                break missingId;
            }

            id = R.id.device_type;
            FormItemView deviceType = ViewBindings.findChildViewById(rootView, id);
            if (deviceType == null) {
                break missingId;
            }

            id = R.id.firmware_version;
            FormItemView firmwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (firmwareVersion == null) {
                break missingId;
            }

            id = R.id.title_nav_view;
            TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
            if (titleNavView == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a LinearLayout.
            return new ActivityDeviceDetailBinding((LinearLayout) rootView, btnDeviceDisconnect, deviceMac, deviceName,
                    deviceSn, deviceState, deviceType, firmwareVersion, titleNavView);
        }
        // Only reached after a break. The resource name, of the form package:id/entry, goes into
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
