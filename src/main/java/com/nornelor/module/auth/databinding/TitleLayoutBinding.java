/*
 * Adds the title layout's views straight into a caller-supplied parent and wraps that parent. The
 * binding holds no child fields, so getRoot returns the parent that inflate was given.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.auth.R;

public final class TitleLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TitleLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, since this layout can only be added into an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the inflated views to parent, so bind receives parent, not
    // the new views.
    inflater.inflate(R.layout.title_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TitleLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TitleLayoutBinding(rootView);
  }
}
