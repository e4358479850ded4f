/*
 * Gives typed access to the views of the rank-list screen layout. Both inflate overloads end in
 * bind, which finds a frame, a tab row and a title bar beneath a LinearLayout root and passes them
 * to the private constructor. An instance therefore only exists with all three views; if any is
 * absent, bind throws instead.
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

public final class ActivityRankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RankListTabItemBinding rankListTabItem;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityRankListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RankListTabItemBinding rankListTabItem,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rankListTabItem = rankListTabItem;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets the parent supply the root's layout
    // params; attaching happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id holds the id just looked up, so a break makes the error below name exactly the first
    // missing view.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.rank_list_tab_item;
      View rankListTabItem = ViewBindings.findChildViewById(rootView, id);
      if (rankListTabItem == null) {
        break missingId;
      }
      RankListTabItemBinding binding_rankListTabItem = RankListTabItemBinding.bind(rankListTabItem);

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new ActivityRankListBinding((LinearLayout) rootView, fragmentContainer,
          binding_rankListTabItem, titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
