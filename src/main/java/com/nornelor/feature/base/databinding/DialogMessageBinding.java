/*
 * Wraps the dialog_message layout by keeping its root LinearLayout and four TextViews: message,
 * negative_button, positive_button and title. inflate builds the views and delegates to bind. bind
 * checks each child in that order and throws on the first missing one, so a returned holder always
 * has every field set.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;

public final class DialogMessageBinding implements ViewBinding {
    /**
     * This is the layout root, which bind casts to LinearLayout; another root type raises
     * ClassCastException.
     */
    private final LinearLayout rootView;

    public final TextView message;

    /**
     * Both button fields are plain TextViews in the lookup, so any click handling or styling
     * belongs to the caller.
     */
    public final TextView negativeButton;

    public final TextView positiveButton;

    public final TextView title;

    private DialogMessageBinding(LinearLayout rootView, TextView message, TextView negativeButton,
            TextView positiveButton, TextView title) {
        this.rootView = rootView;
        this.message = message;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attaching, so the root has no parent layout parameters.
     */
    public static DialogMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root; the root joins parent only
        // through addView when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogMessageBinding bind(View rootView) {
        // Updated before each lookup so the shared throw names the first child not found; if
        // message is present but negative_button is not, the error names negative_button even when
        // later children are also absent.
        int id;
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.negative_button;
            TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }
            id = R.id.positive_button;
            TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new DialogMessageBinding((LinearLayout) rootView, message, negativeButton, positiveButton, title);
        }
        // getResourceName turns the stored ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
