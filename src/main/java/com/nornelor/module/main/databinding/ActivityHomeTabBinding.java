/*
 * Holds typed references to the LinearLayout... no, FlexboxLayout root of the activity_home_tab
 * layout and to ten of its descendants, so callers reach them without repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind, and bind can also be called on a
 * tree inflated elsewhere. bind resolves every required child by ID and stops at the first one it
 * cannot find, throwing with that view's resource name. An instance keeps no state beyond the
 * final references set once by the private constructor, so every field it exposes is non-null.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityHomeTabBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose covariant return type gives callers a
   * FlexboxLayout without a cast.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FlexboxLayout homeTab;

  @NonNull
  public final ImageView homeTabIcon;

  @NonNull
  public final TextView homeTabText;

  @NonNull
  public final FlexboxLayout mineTab;

  @NonNull
  public final ImageView mineTabIcon;

  @NonNull
  public final TextView mineTabText;

  @NonNull
  public final FlexboxLayout recordTab;

  @NonNull
  public final ImageView recordTabIcon;

  @NonNull
  public final TextView recordTabText;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private ActivityHomeTabBinding(@NonNull FlexboxLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FlexboxLayout homeTab,
      @NonNull ImageView homeTabIcon, @NonNull TextView homeTabText,
      @NonNull FlexboxLayout mineTab, @NonNull ImageView mineTabIcon, @NonNull TextView mineTabText,
      @NonNull FlexboxLayout recordTab, @NonNull ImageView recordTabIcon,
      @NonNull TextView recordTabText) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.homeTab = homeTab;
    this.homeTabIcon = homeTabIcon;
    this.homeTabText = homeTabText;
    this.mineTab = mineTab;
    this.mineTabIcon = mineTabIcon;
    this.mineTabText = mineTabText;
    this.recordTab = recordTab;
    this.recordTabIcon = recordTabIcon;
    this.recordTabText = recordTabText;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout params from, so the root's
    // layout_ attributes are not applied until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout params are built for the root. Attaching is
    // done separately below because inflating with attach set to true returns the parent rather
    // than this layout's root.
    View root = inflater.inflate(R.layout.activity_home_tab, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first absent
    // view. For example, if home_tab_icon is missing, fragment_container and home_tab are found
    // first, then id holds R.id.home_tab_icon and the exception names it. The search covers the
    // root's descendants, never the root itself.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_tab;
      FlexboxLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.home_tab_icon;
      ImageView homeTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeTabIcon == null) {
        break missingId;
      }

      id = R.id.home_tab_text;
      TextView homeTabText = ViewBindings.findChildViewById(rootView, id);
      if (homeTabText == null) {
        break missingId;
      }

      id = R.id.mine_tab;
      FlexboxLayout mineTab = ViewBindings.findChildViewById(rootView, id);
      if (mineTab == null) {
        break missingId;
      }

      id = R.id.mine_tab_icon;
      ImageView mineTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineTabIcon == null) {
        break missingId;
      }

      id = R.id.mine_tab_text;
      TextView mineTabText = ViewBindings.findChildViewById(rootView, id);
      if (mineTabText == null) {
        break missingId;
      }

      id = R.id.record_tab;
      FlexboxLayout recordTab = ViewBindings.findChildViewById(rootView, id);
      if (recordTab == null) {
        break missingId;
      }

      id = R.id.record_tab_icon;
      ImageView recordTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordTabIcon == null) {
        break missingId;
      }

      id = R.id.record_tab_text;
      TextView recordTabText = ViewBindings.findChildViewById(rootView, id);
      if (recordTabText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FlexboxLayout. A child of
      // the wrong type fails the same way at its assignment above.
      return new ActivityHomeTabBinding((FlexboxLayout) rootView, fragmentContainer, homeTab,
          homeTabIcon, homeTabText, mineTab, mineTabIcon, mineTabText, recordTab, recordTabIcon,
          recordTabText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
