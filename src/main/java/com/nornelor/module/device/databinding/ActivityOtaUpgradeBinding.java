/*
 * Binds the OTA upgrade screen's title bar, two text actions, version label and progress bar to
 * fields. inflate always finishes by calling bind, which checks the five views one after another
 * and throws at the first missing one, using missingId to build the message. A returned instance
 * therefore holds all five. Each lookup here has its own early throw instead of nested ifs, but
 * the order and the outcome are the same.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.device.R;

/**
 * Activity OTA 升级页 ViewBinding
 * 仅负责视图绑定，不包含业务逻辑
 */
public final class ActivityOtaUpgradeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type
     * throws ClassCastException.
     */
    private final LinearLayout rootView;

    @NonNull
    public final TitleNavView titleNavView;

    @NonNull
    public final TextView fetchFirmwareVersion;

    @NonNull
    public final TextView startOta;

    @NonNull
    public final TextView tvShowVersion;

    @NonNull
    public final ProgressBar upgradeProgress;

    private ActivityOtaUpgradeBinding(
            @NonNull LinearLayout rootView,
            @NonNull TitleNavView titleNavView,
            @NonNull TextView fetchFirmwareVersion,
            @NonNull TextView startOta,
            @NonNull TextView tvShowVersion,
            @NonNull ProgressBar upgradeProgress) {
        this.rootView = rootView;
        this.titleNavView = titleNavView;
        this.fetchFirmwareVersion = fetchFirmwareVersion;
        this.startOta = startOta;
        this.tvShowVersion = tvShowVersion;
        this.upgradeProgress = upgradeProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtaUpgradeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the inflater build the root's layout
        // params from the parent without adding it; addView below adds it only when asked.
        View root = inflater.inflate(R.layout.activity_ota_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtaUpgradeBinding bind(@NonNull View rootView) {
        // Checks run in field order: title nav, fetch-firmware, start-OTA, version text, then
        // progress bar. If both start_ota and tv_show_version were missing, only start_ota would
        // be reported, because the method stops at the first throw.
        int id = R.id.title_nav_view;
        TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
        if (titleNavView == null) {
            throw new NullPointerException(missingId(id, rootView));
        }

        id = R.id.fetch_firmware_version;
        TextView fetchFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
        if (fetchFirmwareVersion == null) {
            throw new NullPointerException(missingId(id, rootView));
        }

        id = R.id.start_ota;
        TextView startOta = ViewBindings.findChildViewById(rootView, id);
        if (startOta == null) {
            throw new NullPointerException(missingId(id, rootView));
        }

        id = R.id.tv_show_version;
        TextView tvShowVersion = ViewBindings.findChildViewById(rootView, id);
        if (tvShowVersion == null) {
            throw new NullPointerException(missingId(id, rootView));
        }

        id = R.id.upgrade_progress;
        ProgressBar upgradeProgress = ViewBindings.findChildViewById(rootView, id);
        if (upgradeProgress == null) {
            throw new NullPointerException(missingId(id, rootView));
        }

        // All five views are non-null here, so every @NonNull field is filled.
        return new ActivityOtaUpgradeBinding(
                (LinearLayout) rootView,
                titleNavView,
                fetchFirmwareVersion,
                startOta,
                tvShowVersion,
                upgradeProgress);
    }

    @NonNull
    private static String missingId(int id, @NonNull View rootView) {
        // Turns the numeric ID into its resource name, of the form package:type/entry, so the
        // message reads as a layout ID rather than a number; getResourceName throws
        // Resources.NotFoundException if the ID has no name.
        return "Missing required view with ID: " + rootView.getResources().getResourceName(id);
    }
}
