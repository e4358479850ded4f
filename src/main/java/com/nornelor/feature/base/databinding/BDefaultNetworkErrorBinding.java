/*
 * Wraps the b_default_network_error layout by keeping its root LinearLayout and four children:
 * container, icon, the refresh_retry text and the text view. inflate turns the layout into views
 * and hands them to bind. bind checks the children one at a time and either returns a filled
 * holder or throws naming the first child it could not find.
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

public final class BDefaultNetworkErrorBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout container;

    public final ImageView icon;

    public final TextView refreshRetry;

    public final TextView text;

    private BDefaultNetworkErrorBinding(LinearLayout rootView, LinearLayout container,
            ImageView icon, TextView refreshRetry, TextView text) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.refreshRetry = refreshRetry;
        this.text = text;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the inflated root gets no parent layout parameters and
     * stays unattached.
     */
    public static BDefaultNetworkErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BDefaultNetworkErrorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so bind always sees the layout's own root and not the
        // parent; adding to parent happens only when attachToParent is true, and then parent must
        // be non-null.
        View root = inflater.inflate(R.layout.b_default_network_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BDefaultNetworkErrorBinding bind(View rootView) {
        // Each step stores its ID here before the lookup, so the shared throw at the end reports
        // exactly which ID failed; if container and icon resolve but refresh_retry does not, the
        // message carries the refresh_retry resource name.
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
            id = R.id.refresh_retry;
            TextView refreshRetry = ViewBindings.findChildViewById(rootView, id);
            if (refreshRetry == null) {
                break missingId;
            }
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all four children are found, so a
            // missing child is reported before any cast error.
            return new BDefaultNetworkErrorBinding((LinearLayout) rootView, container, icon,
                    refreshRetry, text);
        }
        // getResourceName gives the full name in package:type/entry form, which makes the message
        // readable instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
