/*
 * Turns the about screen's layout into one object with a typed, non-null field for each required
 * child view. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each child and is the only caller of the private constructor, so a binding is either complete or
 * never returned. The layout_check_version child is wrapped in its own LayoutCheckVersionBinding
 * instead of being kept as a plain view.
 */
package com.nornelor.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.setting.R;
import com.nornelor.widget.FormItemView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final FormItemView currentVersion;

  @NonNull
  public final TextView icp;

  /**
   * Holds a nested binding built from the layout_check_version view, so that subtree's children
   * are reached through this object.
   */
  @NonNull
  public final LayoutCheckVersionBinding layoutCheckVersion;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView companyName,
      @NonNull FormItemView currentVersion, @NonNull TextView icp,
      @NonNull LayoutCheckVersionBinding layoutCheckVersion, @NonNull LinearLayout logoLayout,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.currentVersion = currentVersion;
    this.icp = icp;
    this.layoutCheckVersion = layoutCheckVersion;
    this.logoLayout = logoLayout;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root is left detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false because inflating with attachment returns the parent rather
    // than the layout's root, and bind needs that root. Passing parent still lets its layout
    // params be applied.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so when a check breaks out it still holds the ID that was
      // not found. If icp and logo_layout are both absent, the block exits at icp, and only icp is
      // reported.
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.current_version;
      FormItemView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.icp;
      TextView icp = ViewBindings.findChildViewById(rootView, id);
      if (icp == null) {
        break missingId;
      }

      id = R.id.layout_check_version;
      View layoutCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckVersion == null) {
        break missingId;
      }
      // The nested bind runs only after the view is found, so a null is never passed to it.
      LayoutCheckVersionBinding binding_layoutCheckVersion = LayoutCheckVersionBinding.bind(layoutCheckVersion);

      id = R.id.logo_layout;
      LinearLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityAboutBinding((RelativeLayout) rootView, companyName, currentVersion, icp,
          binding_layoutCheckVersion, logoLayout, titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
