/*
 * Binds the home tab layout, whose root is a HNestSwipeRefreshLayout wrapping a scroll view. That
 * scroll view holds a Banner, a top content area, four mode entries (count, free, game, time), a
 * list and an included empty view. Both inflate overloads end in bind, which resolves all eleven
 * children in order and throws on the first one missing, naming its id. Because the root is itself
 * the swipe layout, rootView and refreshLayout refer to the same object. Callers should reach the
 * empty view's children through its nested binding.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.youth.banner.Banner;

public final class FragmentHomeTabBinding implements ViewBinding {
  @NonNull
  private final HNestSwipeRefreshLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final LinearLayout countMode;

  @NonNull
  public final BDefaultNetworkErrorBinding emptyView;

  @NonNull
  public final LinearLayout freeMode;

  @NonNull
  public final LinearLayout gameMode;

  @NonNull
  public final MScrollView nestedScrollView;

  @NonNull
  public final AtMostRecyclerView recyclerView;

  @NonNull
  public final HNestSwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout timeMode;

  /**
   * Unlike the bike, elliptic and rower tabs, where freeMode is a FrameLayout, here freeMode and
   * the other mode entries are LinearLayouts.
   */
  @NonNull
  public final LinearLayout topContentView;

  private FragmentHomeTabBinding(@NonNull HNestSwipeRefreshLayout rootView, @NonNull Banner banner,
      @NonNull LinearLayout contentView, @NonNull LinearLayout countMode,
      @NonNull BDefaultNetworkErrorBinding emptyView, @NonNull LinearLayout freeMode,
      @NonNull LinearLayout gameMode, @NonNull MScrollView nestedScrollView,
      @NonNull AtMostRecyclerView recyclerView, @NonNull HNestSwipeRefreshLayout refreshLayout,
      @NonNull LinearLayout timeMode, @NonNull LinearLayout topContentView) {
    this.rootView = rootView;
    this.banner = banner;
    this.contentView = contentView;
    this.countMode = countMode;
    this.emptyView = emptyView;
    this.freeMode = freeMode;
    this.gameMode = gameMode;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.timeMode = timeMode;
    this.topContentView = topContentView;
  }

  @Override
  @NonNull
  public HNestSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without container layout params. Use the three-argument form when a
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is never done by the inflater, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View rootView) {
    // Each lookup first writes its id into id. The break leaves the failing id for the error path,
    // so one message builder serves all ten id lookups.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.count_mode;
      LinearLayout countMode = ViewBindings.findChildViewById(rootView, id);
      if (countMode == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included empty_view layout is wrapped in its own binding class, and that nested
      // binding is what the field holds.
      BDefaultNetworkErrorBinding binding_emptyView = BDefaultNetworkErrorBinding.bind(emptyView);

      id = R.id.free_mode;
      LinearLayout freeMode = ViewBindings.findChildViewById(rootView, id);
      if (freeMode == null) {
        break missingId;
      }

      id = R.id.game_mode;
      LinearLayout gameMode = ViewBindings.findChildViewById(rootView, id);
      if (gameMode == null) {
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

      // The root is cast in the middle of the sequence, after recycler_view and before time_mode.
      // A root of the wrong class therefore throws ClassCastException before time_mode and
      // top_content_view are checked, even if they are also missing.
      HNestSwipeRefreshLayout refreshLayout = (HNestSwipeRefreshLayout) rootView;

      id = R.id.time_mode;
      LinearLayout timeMode = ViewBindings.findChildViewById(rootView, id);
      if (timeMode == null) {
        break missingId;
      }

      id = R.id.top_content_view;
      LinearLayout topContentView = ViewBindings.findChildViewById(rootView, id);
      if (topContentView == null) {
        break missingId;
      }

      // Field order in the constructor call follows the alphabetical order of the ids, the same
      // order the lookups use.
      return new FragmentHomeTabBinding((HNestSwipeRefreshLayout) rootView, banner, contentView,
          countMode, binding_emptyView, freeMode, gameMode, nestedScrollView, recyclerView,
          refreshLayout, timeMode, topContentView);
    }
    // For example, if count_mode is absent, the banner and content_view lookups succeed, id is
    // left at R.id.count_mode, and the thrown message names count_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
