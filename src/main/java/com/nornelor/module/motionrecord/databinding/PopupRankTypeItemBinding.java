/*
 * Binds a popup list item whose whole layout is a single TextView. bind looks up no children; it
 * exposes that root view under the field accumulateCount. Both inflate overloads end in bind.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.motionrecord.R;

public final class PopupRankTypeItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, so text set through either name shows in the one view.
   */
  @NonNull
  public final TextView accumulateCount;

  private PopupRankTypeItemBinding(@NonNull TextView rootView,
      @NonNull TextView accumulateCount) {
    this.rootView = rootView;
    this.accumulateCount = accumulateCount;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRankTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRankTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the TextView itself. The attach branch needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_rank_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRankTypeItemBinding bind(@NonNull View rootView) {
    // With no id lookup in this binding, this explicit null check is the only failure path besides
    // the casts. Its message is just "rootView" rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast twice, once for the field and once for the root, so a non-TextView root
    // throws ClassCastException here.
    TextView accumulateCount = (TextView) rootView;

    return new PopupRankTypeItemBinding((TextView) rootView, accumulateCount);
  }
}
