/*
 * Binds the fragment_rank_list layout, whose root is an HNestSwipeRefreshLayout. bind finds the
 * included my_rank_layout view and wraps it in its own MyRankItemBinding, then finds the rank
 * list. The root is also exposed as refreshLayout. inflate creates the tree and delegates to bind,
 * which throws naming the first id it cannot find.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.HNestSwipeRefreshLayout;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.PageRecyclerView;

public final class FragmentRankListBinding implements ViewBinding {
  @NonNull
  private final HNestSwipeRefreshLayout rootView;

  /**
   * A nested binding rather than a plain view; its inner views are reached through this object.
   */
  @NonNull
  public final MyRankItemBinding myRankLayout;

  @NonNull
  public final PageRecyclerView rankList;

  /**
   * Same object as rootView, because the refresh layout is the layout root.
   */
  @NonNull
  public final HNestSwipeRefreshLayout refreshLayout;

  private FragmentRankListBinding(@NonNull HNestSwipeRefreshLayout rootView,
      @NonNull MyRankItemBinding myRankLayout, @NonNull PageRecyclerView rankList,
      @NonNull HNestSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.myRankLayout = myRankLayout;
    this.rankList = rankList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public HNestSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so bind gets the root HNestSwipeRefreshLayout, not parent; a non-null
    // parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.my_rank_layout;
      // Found as a plain View, because only the nested binding's bind knows its inner structure.
      View myRankLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRankLayout == null) {
        break missingId;
      }
      // Runs before rank_list is looked up, so any failure inside the nested bind surfaces before
      // that check.
      MyRankItemBinding binding_myRankLayout = MyRankItemBinding.bind(myRankLayout);

      id = R.id.rank_list;
      PageRecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      // findChildViewById only searches beneath the root, so the root's own id is never found that
      // way; it is cast instead.
      HNestSwipeRefreshLayout refreshLayout = (HNestSwipeRefreshLayout) rootView;

      return new FragmentRankListBinding((HNestSwipeRefreshLayout) rootView, binding_myRankLayout,
          rankList, refreshLayout);
    }
    // id still holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
