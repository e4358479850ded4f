/*
 * Binds R.layout.activity_feedback_home to two FormItemView entries and the title bar. The inflate
 * overloads build the tree and pass the root to bind. bind confirms all three children exist
 * before the private constructor runs, so a returned binding has no null field.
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

public final class ActivityFeedbackHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormItemView adviseFeedBackItem;

  @NonNull
  public final FormItemView customerPhoneItem;

  @NonNull
  public final TitleNavView titleNavView;

  /**
   * Reached only from bind, after each child has passed its null check.
   */
  private ActivityFeedbackHomeBinding(@NonNull LinearLayout rootView,
      @NonNull FormItemView adviseFeedBackItem, @NonNull FormItemView customerPhoneItem,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.adviseFeedBackItem = adviseFeedBackItem;
    this.customerPhoneItem = customerPhoneItem;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root that bind needs; the next step
    // does the attaching, and parent must be non-null for it.
    View root = inflater.inflate(R.layout.activity_feedback_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id tracks the current lookup. If customer_phone_item is the only absent child, the first
      // check passes and the exception names customer_phone_item.
      id = R.id.advise_feed_back_item;
      FormItemView adviseFeedBackItem = ViewBindings.findChildViewById(rootView, id);
      if (adviseFeedBackItem == null) {
        break missingId;
      }

      id = R.id.customer_phone_item;
      FormItemView customerPhoneItem = ViewBindings.findChildViewById(rootView, id);
      if (customerPhoneItem == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityFeedbackHomeBinding((LinearLayout) rootView, adviseFeedBackItem,
          customerPhoneItem, titleNavView);
    }
    // Turns the failing int ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
