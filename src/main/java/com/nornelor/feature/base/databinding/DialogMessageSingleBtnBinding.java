/*
 * Wraps the dialog_message_single_btn layout by keeping its root LinearLayout and three TextViews:
 * message, positive_button and title. inflate builds the views and passes them to bind. bind
 * resolves each child by ID in order and returns a holder or throws naming the first missing ID.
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

public final class DialogMessageSingleBtnBinding implements ViewBinding {
    /**
     * This is the layout root, cast to LinearLayout in bind; a root of any other type fails that
     * cast.
     */
    private final LinearLayout rootView;

    public final TextView message;

    public final TextView positiveButton;

    public final TextView title;

    private DialogMessageSingleBtnBinding(LinearLayout rootView, TextView message,
            TextView positiveButton, TextView title) {
        this.rootView = rootView;
        this.message = message;
        this.positiveButton = positiveButton;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogMessageSingleBtnBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogMessageSingleBtnBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so bind sees the layout's own root; attaching happens only through
        // addView, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_message_single_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogMessageSingleBtnBinding bind(View rootView) {
        // Stores the ID of the lookup in progress so the exception reports which child failed;
        // with message found and positive_button missing, the message names positive_button and
        // title is never checked.
        int id;
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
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
            // Reached only when all three lookups succeed, so none of the public fields of a
            // returned holder is null.
            return new DialogMessageSingleBtnBinding((LinearLayout) rootView, message, positiveButton,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
