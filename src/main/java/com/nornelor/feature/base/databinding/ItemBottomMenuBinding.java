/*
 * Wraps the item_bottom_menu layout, whose root is itself a TextView with no children. bind
 * exposes that one view both as the root and as tvMenuItem.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.nornelor.feature.base.R;

import java.util.Objects;

public final class ItemBottomMenuBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * This refers to the same object as rootView, since bind passes the one cast view for both.
     */
    public final TextView tvMenuItem;

    private ItemBottomMenuBinding(TextView rootView, TextView tvMenuItem) {
        this.rootView = rootView;
        this.tvMenuItem = tvMenuItem;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static ItemBottomMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBottomMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_bottom_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBottomMenuBinding bind(View rootView) {
        // A null root throws NullPointerException with the message "rootView"; no ID lookup
        // follows, so any TextView root is accepted and any other type fails the cast.
        Objects.requireNonNull(rootView, "rootView");
        TextView textView = (TextView) rootView;
        return new ItemBottomMenuBinding((TextView) rootView, textView);
    }
}
