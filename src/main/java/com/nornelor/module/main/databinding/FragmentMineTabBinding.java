/*
 * Binds the mine tab layout, whose FrameLayout root holds four included sections plus a message
 * icon, its red dot and a free-limit tip text. The inflate overloads create the layout and call
 * bind. bind finds each child by id and wraps each included section in its own binding, so callers
 * reach section views as, for example, layoutMyItems followed by a child field. All seven children
 * are required, and the first one missing ends binding with an error that names it.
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

public final class FragmentMineTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutMyItemsBinding layoutMyItems;

  @NonNull
  public final LayoutMyMotionGoalBinding layoutMyMotionGoal;

  @NonNull
  public final LayoutMyRankListBinding layoutMyRankList;

  @NonNull
  public final LayoutMyUserinfoBinding layoutMyUserinfo;

  @NonNull
  public final ImageView msgRedDot;

  @NonNull
  public final ImageView myMessage;

  @NonNull
  public final TextView tvLimitFreeTip;

  private FragmentMineTabBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutMyItemsBinding layoutMyItems,
      @NonNull LayoutMyMotionGoalBinding layoutMyMotionGoal,
      @NonNull LayoutMyRankListBinding layoutMyRankList,
      @NonNull LayoutMyUserinfoBinding layoutMyUserinfo, @NonNull ImageView msgRedDot,
      @NonNull ImageView myMessage, @NonNull TextView tvLimitFreeTip) {
    this.rootView = rootView;
    this.layoutMyItems = layoutMyItems;
    this.layoutMyMotionGoal = layoutMyMotionGoal;
    this.layoutMyRankList = layoutMyRankList;
    this.layoutMyUserinfo = layoutMyUserinfo;
    this.msgRedDot = msgRedDot;
    this.myMessage = myMessage;
    this.tvLimitFreeTip = tvLimitFreeTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, so it is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below rather than by the inflater. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_mine_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineTabBinding bind(@NonNull View rootView) {
    // id is rewritten before each of the seven lookups so that a break leaves the failed id in
    // place for the message after the block.
    int id;
    missingId: {
      id = R.id.layout_my_items;
      View layoutMyItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyItems == null) {
        break missingId;
      }
      // layout_my_items is an included layout, so its root view is passed to
      // LayoutMyItemsBinding.bind. The field stores the nested binding, not the view.
      LayoutMyItemsBinding binding_layoutMyItems = LayoutMyItemsBinding.bind(layoutMyItems);

      id = R.id.layout_my_motion_goal;
      View layoutMyMotionGoal = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyMotionGoal == null) {
        break missingId;
      }
      // Same pattern for the motion goal section. It runs only after the items section has bound,
      // because the steps execute strictly in order.
      LayoutMyMotionGoalBinding binding_layoutMyMotionGoal = LayoutMyMotionGoalBinding.bind(layoutMyMotionGoal);

      id = R.id.layout_my_rank_list;
      View layoutMyRankList = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyRankList == null) {
        break missingId;
      }
      LayoutMyRankListBinding binding_layoutMyRankList = LayoutMyRankListBinding.bind(layoutMyRankList);

      id = R.id.layout_my_userinfo;
      View layoutMyUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyUserinfo == null) {
        break missingId;
      }
      // The last included section. After this the remaining children are plain views stored
      // directly.
      LayoutMyUserinfoBinding binding_layoutMyUserinfo = LayoutMyUserinfoBinding.bind(layoutMyUserinfo);

      id = R.id.msg_red_dot;
      ImageView msgRedDot = ViewBindings.findChildViewById(rootView, id);
      if (msgRedDot == null) {
        break missingId;
      }

      id = R.id.my_message;
      ImageView myMessage = ViewBindings.findChildViewById(rootView, id);
      if (myMessage == null) {
        break missingId;
      }

      id = R.id.tv_limit_free_tip;
      TextView tvLimitFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitFreeTip == null) {
        break missingId;
      }

      // The root is cast to FrameLayout at the end, so a root of another class throws
      // ClassCastException only after every child lookup has succeeded.
      return new FragmentMineTabBinding((FrameLayout) rootView, binding_layoutMyItems,
          binding_layoutMyMotionGoal, binding_layoutMyRankList, binding_layoutMyUserinfo, msgRedDot,
          myMessage, tvLimitFreeTip);
    }
    // For example, if my_message is missing, id is left at R.id.my_message, and its resource name
    // is appended to "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
