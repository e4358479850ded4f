/*
 * Holds the views of activity_privacy_home in typed fields, so the screen reaches its title bar
 * and both agreement rows without its own lookups. inflate builds the layout, adds it to a parent
 * only when asked, and passes the root to bind. bind looks up the three children in a fixed order
 * and builds the binding only when every one is found. The root is cast to LinearLayout, so the
 * layout's top view has to be one.
 */
package com.nornelor.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.setting.R;
import com.nornelor.widget.FormItemView;

/**
 * Binds R.layout.activity_privacy_home: the title bar and the rows of the two documents.
 */
public final class ActivityPrivacyHomeBinding implements ViewBinding {
  /**
   * The layout's top view; getRoot returns it for setContentView or for adding to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormItemView privacyAgreementItem;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final FormItemView userAgreementItem;

  private ActivityPrivacyHomeBinding(@NonNull LinearLayout rootView, @NonNull FormItemView privacyAgreementItem, @NonNull TitleNavView titleNavView, @NonNull FormItemView userAgreementItem) {
    this.rootView = rootView;
    this.privacyAgreementItem = privacyAgreementItem;
    this.titleNavView = titleNavView;
    this.userAgreementItem = userAgreementItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand afterwards makes the call return the layout's
    // own root, not the parent that inflating with attach true would return, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.activity_privacy_home, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookup order decides what is reported when several views are absent:
    // privacy_agreement_item is checked before title_nav_view and user_agreement_item.
    missingId: {
      id = R.id.privacy_agreement_item;
      FormItemView privacyAgreementItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreementItem == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.user_agreement_item;
      FormItemView userAgreementItem = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementItem == null) {
        break missingId;
      }

      // Reached only when all three children exist; a root of another type throws
      // ClassCastException here.
      return new ActivityPrivacyHomeBinding((LinearLayout) rootView, privacyAgreementItem, titleNavView, userAgreementItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
