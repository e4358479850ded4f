/*
 * Wraps the b_default_empty_view layout by keeping its root LinearLayout together with its
 * container, icon and text children, so callers can reach them without looking them up again. Both
 * inflate overloads end in bind, which finds each child by ID and builds the holder only when all
 * three exist.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;

public final class BDefaultEmptyViewBinding implements ViewBinding {
    /**
     * This is the layout's top view. bind casts it to LinearLayout, so a root of any other type
     * makes that cast throw ClassCastException.
     */
    private final LinearLayout rootView;

    public final LinearLayout container;

    public final ImageView icon;

    public final TextView text;

    private BDefaultEmptyViewBinding(LinearLayout rootView, LinearLayout container, ImageView icon,
            TextView text) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.text = text;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BDefaultEmptyViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BDefaultEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing attachToRoot as false lets parent supply layout parameters, while adding the
        // view is left to the explicit addView below; attachToParent true therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.b_default_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BDefaultEmptyViewBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the first missing
        // child in check order: with container found but icon absent, the exception names the icon
        // resource.
        int id;
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            return new BDefaultEmptyViewBinding((LinearLayout) rootView, container, icon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
