/*
 * Binds the rower home tab layout to typed fields. Its root is a HNestSwipeRefreshLayout that
 * contains a content area, a free-mode frame, a scroll view, a list and an included empty view.
 * Callers use either inflate overload, which inflates and then calls bind, or call bind on an
 * existing root. bind checks the five children in order and throws on the first absent one. The
 * swipe layout is the root itself, so refreshLayout and getRoot() return the same object.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.databinding.BDefaultNetworkErrorBinding;
import com.nornelor.feature.base.widget.AtMostRecyclerView;
import com.nornelor.feature.base.widget.HNestSwipeRefreshLayout;
import com.nornelor.feature.base.widget.MScrollView;
import com.nornelor.module.main.R;

public final class FragmentRowerHomeTabBinding implements ViewBinding {
  @NonNull
  private final HNestSwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final BDefaultNetworkErrorBinding emptyView;

  @NonNull
  public final FrameLayout freeMode;

  @NonNull
  public final MScrollView nestedScrollView;

  @NonNull
  public final AtMostRecyclerView recyclerView;

  @NonNull
  public final HNestSwipeRefreshLayout refreshLayout;

  private FragmentRowerHomeTabBinding(@NonNull HNestSwipeRefreshLayout rootView,
      @NonNull LinearLayout contentView, @NonNull BDefaultNetworkErrorBinding emptyView,
      @NonNull FrameLayout freeMode, @NonNull MScrollView nestedScrollView,
      @NonNull AtMostRecyclerView recyclerView, @NonNull HNestSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.freeMode = freeMode;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public HNestSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRowerHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no container layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowerHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params. The inflater never attaches here; a true
    // attachToParent adds the view below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rower_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowerHomeTabBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so a break out of the block leaves the id of the
    // missing view for the error path.
    int id;
    missingId: {
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The empty view comes from an included layout and is wrapped in its own binding. Its
      // children are accessed through that binding.
      BDefaultNetworkErrorBinding binding_emptyView = BDefaultNetworkErrorBinding.bind(emptyView);

      id = R.id.free_mode;
      FrameLayout freeMode = ViewBindings.findChildViewById(rootView, id);
      if (freeMode == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      MScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      AtMostRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Obtained by casting the root rather than by id lookup. If the layout root is some other
      // class, this line throws ClassCastException.
      HNestSwipeRefreshLayout refreshLayout = (HNestSwipeRefreshLayout) rootView;

      return new FragmentRowerHomeTabBinding((HNestSwipeRefreshLayout) rootView, contentView,
          binding_emptyView, freeMode, nestedScrollView, recyclerView, refreshLayout);
    }
    // For example, a missing nested_scroll_view leaves id = R.id.nested_scroll_view, and the
    // exception text ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
