/*
 * Binds the game layout's mock button and DSBridge web view to fields. It uses the same
 * inflate-then-bind path as the other bindings, where bind requires both views and throws for the
 * first one it cannot find.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;

import wendu.dsbridge.DWebView;

/**
 * ActivityGame：游戏页面，包含 DWebView（DSBridge）与模拟按钮。
 */
public final class ActivityGameBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final Button btnMock;

    @NonNull
    public final DWebView dWebView;

    private ActivityGameBinding(
        @NonNull FrameLayout rootView,
        @NonNull Button btnMock,
        @NonNull DWebView dWebView
    ) {
        this.rootView = rootView;
        this.btnMock = btnMock;
        this.dWebView = dWebView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGameBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates without attaching, so the parent only supplies layout params; attaching happens
        // in the next step and only when requested.
        View root = inflater.inflate(R.layout.activity_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGameBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup so the exception names the first missing view: if
        // btn_mock is found but d_web_view is not, the message carries the resource name of
        // d_web_view.
        int id;
        id = R.id.btn_mock;
        Button btnMock = ViewBindings.findChildViewById(rootView, id);
        if (btnMock != null) {
            id = R.id.d_web_view;
            DWebView dWebView = ViewBindings.findChildViewById(rootView, id);
            if (dWebView != null) {
                // The root must be a FrameLayout; otherwise the cast throws ClassCastException.
                return new ActivityGameBinding((FrameLayout) rootView, btnMock, dWebView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
