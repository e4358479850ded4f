/*
 * Binds the activity_elliptic_course_mode layout, whose root must be a FrameLayout, to three
 * views: a StandardGSYVideoPlayer, a TextView and a ViewStub. inflate builds the tree and calls
 * bind. bind checks detail_player, resistance_tip and view_stub in that order and throws with the
 * name of the first one absent.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.shuyu.v2.video.StandardGSYVideoPlayer;

public final class ActivityEllipticCourseModeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The player type comes from the com.shuyu.v2 package, so the view under detail_player must be
     * that class, or the assignment throws ClassCastException.
     */
    @NonNull
    public final StandardGSYVideoPlayer detailPlayer;

    @NonNull
    public final TextView resistanceTip;

    /**
     * This holds the ViewStub itself. Once ViewStub.inflate() runs, the stub replaces itself in
     * the hierarchy, so this field does not point at the inflated content.
     */
    @NonNull
    public final ViewStub viewStub;

    private ActivityEllipticCourseModeBinding(@NonNull FrameLayout rootView,
            @NonNull StandardGSYVideoPlayer detailPlayer, @NonNull TextView resistanceTip,
            @NonNull ViewStub viewStub) {
        this.rootView = rootView;
        this.detailPlayer = detailPlayer;
        this.resistanceTip = resistanceTip;
        this.viewStub = viewStub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEllipticCourseModeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEllipticCourseModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params. addView attaches the
        // root and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_elliptic_course_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEllipticCourseModeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Because each lookup first stores its id, a break leaves id naming the absent view. For
        // example, if resistance_tip is missing, id is R.id.resistance_tip, and view_stub is not
        // checked.
        missingId: {
            id = R.id.detail_player;
            StandardGSYVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
            if (detailPlayer == null) {
                break missingId;
            }

            id = R.id.resistance_tip;
            TextView resistanceTip = ViewBindings.findChildViewById(rootView, id);
            if (resistanceTip == null) {
                break missingId;
            }

            id = R.id.view_stub;
            // The lookup finds the stub only while it has not yet been inflated, because an
            // inflated stub is no longer in the hierarchy.
            ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
            if (viewStub == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout.
            return new ActivityEllipticCourseModeBinding((FrameLayout) rootView, detailPlayer, resistanceTip,
                    viewStub);
        }
        // Reached only through a break. The message includes the resource name, of the form
        // package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
