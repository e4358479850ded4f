/*
 * Wraps the bottom_menu_layout layout, whose root is a FlexboxLayout, and exposes two LinearLayout
 * boxes, a RecyclerView and two TextViews, tv_cancel and tv_title. inflate builds the views and
 * passes them to bind. bind finds each child by ID in a fixed order, returns a complete holder, or
 * throws naming the first missing ID.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;
import com.google.android.flexbox.FlexboxLayout;

public final class BottomMenuLayoutBinding implements ViewBinding {
    /**
     * This is the layout root, cast to FlexboxLayout from the flexbox library in bind; a root of
     * any other class makes that cast fail.
     */
    private final FlexboxLayout rootView;

    public final LinearLayout boxCancel;

    public final LinearLayout boxTitle;

    /**
     * bind looks this child up as a RecyclerView, so the view at recycler_view in the layout must
     * be one.
     */
    public final RecyclerView recyclerView;

    public final TextView tvCancel;

    public final TextView tvTitle;

    private BottomMenuLayoutBinding(FlexboxLayout rootView, LinearLayout boxCancel,
            LinearLayout boxTitle, RecyclerView recyclerView, TextView tvCancel, TextView tvTitle) {
        this.rootView = rootView;
        this.boxCancel = boxCancel;
        this.boxTitle = boxTitle;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }

    public FlexboxLayout getRoot() {
        return rootView;
    }

    public static BottomMenuLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomMenuLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the root keeps parent's layout parameters but is
        // added only by the explicit addView; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.bottom_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomMenuLayoutBinding bind(View rootView) {
        // Set before every lookup so the throw at the end reports the failing ID; for example,
        // with box_cancel and box_title found but recycler_view absent, the message names
        // recycler_view.
        int id;
        missingId: {
            id = R.id.box_cancel;
            LinearLayout boxCancel = ViewBindings.findChildViewById(rootView, id);
            if (boxCancel == null) {
                break missingId;
            }
            id = R.id.box_title;
            LinearLayout boxTitle = ViewBindings.findChildViewById(rootView, id);
            if (boxTitle == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Runs only after all five lookups succeed, so no public field of a constructed holder
            // is null.
            return new BottomMenuLayoutBinding((FlexboxLayout) rootView, boxCancel, boxTitle,
                    recyclerView, tvCancel, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
