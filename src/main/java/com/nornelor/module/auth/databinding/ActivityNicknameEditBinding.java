/*
 * Binds R.layout.activity_nickname_edit to typed view references. inflate builds the tree and
 * passes its root to bind, which looks up edit_text, edit_text_container and title_nav_view in
 * that order. A binding is created only when all three are found; otherwise bind throws a
 * NullPointerException naming the first absent id. The root is cast to FlexboxLayout after the
 * lookups, so a layout whose top element is anything else fails with a ClassCastException.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityNicknameEditBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FlexboxLayout editTextContainer;

  @NonNull
  public final TitleNavView titleNavView;

  /**
   * Private, so the only instances are the ones bind builds after checking every view for null.
   */
  private ActivityNicknameEditBinding(@NonNull FlexboxLayout rootView, @NonNull EditText editText,
      @NonNull FlexboxLayout editTextContainer, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextContainer = editTextContainer;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNicknameEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNicknameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can produce matching layout params; attachment is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_nickname_edit, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNicknameEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edit_text_container;
      FlexboxLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      return new ActivityNicknameEditBinding((FlexboxLayout) rootView, editText, editTextContainer,
          titleNavView);
    }
    // The name is in package:type/entry form, e.g. ending in id/edit_text_container when that is
    // the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
