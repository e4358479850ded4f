/*
 * Wraps the base_activity_refresh layout by holding only its root LinearLayout. No child views are
 * looked up, so bind accepts any LinearLayout root.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.nornelor.feature.base.R;

import java.util.Objects;

public final class BaseActivityRefreshBinding implements ViewBinding {
    private final LinearLayout rootView;

    private BaseActivityRefreshBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BaseActivityRefreshBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BaseActivityRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_activity_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseActivityRefreshBinding bind(View rootView) {
        // A null root throws NullPointerException with the message "rootView"; otherwise the only
        // check left is the LinearLayout cast below.
        Objects.requireNonNull(rootView, "rootView");
        return new BaseActivityRefreshBinding((LinearLayout) rootView);
    }
}
