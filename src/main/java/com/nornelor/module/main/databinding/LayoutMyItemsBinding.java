/*
 * Holds typed references to the six FormItemView rows of the layout_my_items layout, whose root is
 * a FlexboxLayout, so callers use final fields instead of repeated id lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves every child id and throws
 * if any is absent, and only then runs the private constructor, so a returned binding never has a
 * null field. getRoot hands back the same root view that bind received.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;
import com.nornelor.widget.FormItemView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate, after
 * every required view has been found.
 */
public final class LayoutMyItemsBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FormItemView aboutItem;

  @NonNull
  public final FormItemView accountSecurityItem;

  @NonNull
  public final FormItemView deviceManagerItem;

  @NonNull
  public final FormItemView feedBackItem;

  @NonNull
  public final FormItemView notificationItem;

  @NonNull
  public final FormItemView privacyItem;

  /**
   * Stores the views exactly as bind found them; nothing here checks them again, so the non-null
   * guarantee rests entirely on bind.
   */
  private LayoutMyItemsBinding(@NonNull FlexboxLayout rootView, @NonNull FormItemView aboutItem,
      @NonNull FormItemView accountSecurityItem, @NonNull FormItemView deviceManagerItem,
      @NonNull FormItemView feedBackItem, @NonNull FormItemView notificationItem,
      @NonNull FormItemView privacyItem) {
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.accountSecurityItem = accountSecurityItem;
    this.deviceManagerItem = deviceManagerItem;
    this.feedBackItem = feedBackItem;
    this.notificationItem = notificationItem;
    this.privacyItem = privacyItem;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from
    // parent without adding the view. The add happens only on the next line, so when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_my_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block sends every failed lookup to one shared error path. id is set before each
    // lookup, so after a break it holds the first id, in this order, that was not found. For
    // example, if about_item resolves but account_security_item does not, the message names
    // account_security_item and the last four ids are never looked up.
    missingId: {
      id = R.id.about_item;
      FormItemView aboutItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.account_security_item;
      FormItemView accountSecurityItem = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityItem == null) {
        break missingId;
      }

      id = R.id.device_manager_item;
      FormItemView deviceManagerItem = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagerItem == null) {
        break missingId;
      }

      id = R.id.feed_back_item;
      FormItemView feedBackItem = ViewBindings.findChildViewById(rootView, id);
      if (feedBackItem == null) {
        break missingId;
      }

      id = R.id.notification_item;
      FormItemView notificationItem = ViewBindings.findChildViewById(rootView, id);
      if (notificationItem == null) {
        break missingId;
      }

      id = R.id.privacy_item;
      FormItemView privacyItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FlexboxLayout, so bind expects the
      // root of this layout or a tree shaped like it.
      return new LayoutMyItemsBinding((FlexboxLayout) rootView, aboutItem, accountSecurityItem,
          deviceManagerItem, feedBackItem, notificationItem, privacyItem);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the error
    // shows which view is missing rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
