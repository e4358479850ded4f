/*
 * Wraps the bind-phone security layout, which exposes no child views: inflate builds it and bind
 * only checks the root for null and casts it to FlexboxLayout. getRoot is the only way to reach
 * its content.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutSecurityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  private LayoutSecurityBindPhoneBinding(@NonNull FlexboxLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSecurityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSecurityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching with a null parent and attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.layout_security_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSecurityBindPhoneBinding bind(@NonNull View rootView) {
    // An explicit null check, since there are no child lookups that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a FlexboxLayout.
    return new LayoutSecurityBindPhoneBinding((FlexboxLayout) rootView);
  }
}
