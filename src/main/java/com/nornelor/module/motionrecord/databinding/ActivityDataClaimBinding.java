/*
 * Gives typed access to the data claim screen under a LinearLayout root. The screen has a
 * TitleNavView, two MyTabItem views named claimed and unclaimed, and a FrameLayout container. bind
 * either resolves all four views by ID or throws, so a holder never carries a null field.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.MyTabItem;

public final class ActivityDataClaimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTabItem claimed;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final MyTabItem unclaimed;

  private ActivityDataClaimBinding(@NonNull LinearLayout rootView, @NonNull MyTabItem claimed,
      @NonNull FrameLayout fragmentContainer, @NonNull TitleNavView titleNavView,
      @NonNull MyTabItem unclaimed) {
    this.rootView = rootView;
    this.claimed = claimed;
    this.fragmentContainer = fragmentContainer;
    this.titleNavView = titleNavView;
    this.unclaimed = unclaimed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataClaimBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout params from. Because
    // attachToParent is false, the null parent is never used for addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.activity_data_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataClaimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.claimed;
      // Each view is found by ID and assigned to its declared type. If the view at that ID is of
      // another class, the assignment fails with a ClassCastException instead of the missing-view
      // error.
      MyTabItem claimed = ViewBindings.findChildViewById(rootView, id);
      if (claimed == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.unclaimed;
      MyTabItem unclaimed = ViewBindings.findChildViewById(rootView, id);
      if (unclaimed == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this bind accepts only the screen layout's own root,
      // not one of its children.
      return new ActivityDataClaimBinding((LinearLayout) rootView, claimed, fragmentContainer,
          titleNavView, unclaimed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
