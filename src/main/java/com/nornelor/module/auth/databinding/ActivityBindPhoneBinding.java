/*
 * Binds the activity_bind_phone layout to typed fields. inflate builds the view tree without
 * attaching it, adds it to a parent only on request, and hands the root to bind. bind looks up the
 * button, the phone input and the title bar by id. An object is built only once every lookup
 * succeeds, so all three public fields are non-null. Otherwise the first id that did not resolve
 * is named in a NullPointerException.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;
import com.nornelor.feature.base.widget.TitleNavView;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnBindPhone;

  @NonNull
  public final EditText inputPhone;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityBindPhoneBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnBindPhone, @NonNull EditText inputPhone, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.btnBindPhone = btnBindPhone;
    this.inputPhone = inputPhone;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params of the
    // parent's type without adding the view, so bind receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    // With attachToParent true and a null parent, addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view; ids after it are never checked.
    missingId: {
      id = R.id.btn_bind_phone;
      TextView btnBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnBindPhone == null) {
        break missingId;
      }

      id = R.id.input_phone;
      EditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FlexboxLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBindPhoneBinding((FlexboxLayout) rootView, btnBindPhone, inputPhone, titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
