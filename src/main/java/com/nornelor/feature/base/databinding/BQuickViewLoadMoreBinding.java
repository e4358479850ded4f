/*
 * Wraps the b_quick_view_load_more layout, whose root is a FrameLayout, and exposes seven
 * children: three FrameLayouts, a LinearLayout, a ProgressBar and two TextViews. inflate builds
 * the views and calls bind. bind looks each child up in a fixed order and throws on the first one
 * it cannot find. Every field is final and set only through the private constructor, so a holder
 * that exists always has all seven references.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;

public final class BQuickViewLoadMoreBinding implements ViewBinding {
    /**
     * This is the layout's root, cast to FrameLayout in bind; a root of another type throws
     * ClassCastException there.
     */
    private final FrameLayout rootView;

    public final FrameLayout loadMoreLoadCompleteView;

    public final FrameLayout loadMoreLoadEndView;

    public final FrameLayout loadMoreLoadFailView;

    /**
     * Unlike the three fields above it, this child is a LinearLayout, and bind's lookup for it
     * uses the same type.
     */
    public final LinearLayout loadMoreLoadingView;

    public final ProgressBar loadingProgress;

    public final TextView loadingText;

    public final TextView tvPrompt;

    private BQuickViewLoadMoreBinding(FrameLayout rootView, FrameLayout loadMoreLoadCompleteView,
            FrameLayout loadMoreLoadEndView, FrameLayout loadMoreLoadFailView,
            LinearLayout loadMoreLoadingView, ProgressBar loadingProgress, TextView loadingText,
            TextView tvPrompt) {
        this.rootView = rootView;
        this.loadMoreLoadCompleteView = loadMoreLoadCompleteView;
        this.loadMoreLoadEndView = loadMoreLoadEndView;
        this.loadMoreLoadFailView = loadMoreLoadFailView;
        this.loadMoreLoadingView = loadMoreLoadingView;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.tvPrompt = tvPrompt;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no parent layout parameters and is not
     * added anywhere.
     */
    public static BQuickViewLoadMoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BQuickViewLoadMoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here, so the returned view is the layout root itself; the later
        // addView attaches it only on request and requires parent to be non-null in that case.
        View root = inflater.inflate(R.layout.b_quick_view_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BQuickViewLoadMoreBinding bind(View rootView) {
        // Records the ID being searched so the shared throw after the labeled block names the
        // child that failed; the checks run in field order, so if both the loading_text and
        // tv_prompt views are absent, only the loading_text ID is reported.
        int id;
        missingId: {
            id = R.id.load_more_load_complete_view;
            FrameLayout loadMoreLoadCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadCompleteView == null) {
                break missingId;
            }
            id = R.id.load_more_load_end_view;
            FrameLayout loadMoreLoadEndView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadEndView == null) {
                break missingId;
            }
            id = R.id.load_more_load_fail_view;
            FrameLayout loadMoreLoadFailView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadFailView == null) {
                break missingId;
            }
            id = R.id.load_more_loading_view;
            LinearLayout loadMoreLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadingView == null) {
                break missingId;
            }
            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }
            id = R.id.loading_text;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }
            id = R.id.tv_prompt;
            TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) {
                break missingId;
            }
            // Reached only when all seven lookups returned non-null, which is the invariant the
            // public fields rely on.
            return new BQuickViewLoadMoreBinding((FrameLayout) rootView, loadMoreLoadCompleteView, loadMoreLoadEndView, loadMoreLoadFailView, loadMoreLoadingView, loadingProgress, loadingText, tvPrompt);
        }
        // getResourceName expands the integer ID into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
