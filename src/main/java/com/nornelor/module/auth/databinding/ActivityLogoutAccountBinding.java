/*
 * Exposes the activity_logout_account layout's continue button and title bar as fields. inflate
 * builds the view tree unattached, attaches it to the parent on request and calls bind. bind finds
 * both views and builds the object, or throws a NullPointerException naming the first absent id.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;
import com.nornelor.feature.base.widget.TitleNavView;

public final class ActivityLogoutAccountBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityLogoutAccountBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnContinue, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout params are left for
    // whoever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_logout_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutAccountBinding bind(@NonNull View rootView) {
    int id;
    // A rootView that is not a ViewGroup has no children, so the first lookup, btn_continue,
    // already fails and is the id reported.
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // getRoot relies on this cast; a root of any other type throws ClassCastException here.
      return new ActivityLogoutAccountBinding((FlexboxLayout) rootView, btnContinue, titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
