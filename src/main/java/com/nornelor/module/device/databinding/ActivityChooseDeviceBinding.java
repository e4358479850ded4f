/*
 * Binds the activity_choose_device layout, whose root must be a LinearLayout, to a RecyclerView
 * and a TitleNavView. inflate builds the tree and calls bind. bind checks device_list first and
 * title_nav_view second, and throws with the name of the first one absent.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.device.R;

public final class ActivityChooseDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView deviceList;

    @NonNull
    public final TitleNavView titleNavView;

    private ActivityChooseDeviceBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView deviceList, @NonNull TitleNavView titleNavView) {
        this.rootView = rootView;
        this.deviceList = deviceList;
        this.titleNavView = titleNavView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChooseDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. addView attaches the
        // root and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_choose_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChooseDeviceBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each lookup. If device_list is missing, the break leaves with id equal
        // to R.id.device_list, and title_nav_view is not checked.
        missingId: {
            id = R.id.device_list;
            RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
            if (deviceList == null) {
                break missingId;
            }

            id = R.id.title_nav_view;
            TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
            if (titleNavView == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ActivityChooseDeviceBinding((LinearLayout) rootView, deviceList, titleNavView);
        }
        // Only reached through a break. The message carries the resource name, of the form
        // package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
