/*
 * Binds R.layout.activity_message to its RecyclerView and title bar. inflate creates the tree and
 * hands the root to bind, which checks both children before building the object. A missing child
 * throws instead of returning a partial binding.
 */
package com.nornelor.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.setting.R;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class only finds the list view; it configures nothing on it.
   */
  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView messageRecyclerView, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.messageRecyclerView = messageRecyclerView;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; attaching, when requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The list is looked up first. If both children are missing, the exception names
      // message_recycler_view.
      id = R.id.message_recycler_view;
      RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new ActivityMessageBinding((LinearLayout) rootView, messageRecyclerView, titleNavView);
    }
    // id holds the ID of the lookup that failed, and it is resolved to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
