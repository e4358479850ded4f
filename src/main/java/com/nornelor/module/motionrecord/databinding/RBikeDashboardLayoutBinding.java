/*
 * Binds the dashboard layout's root LinearLayout to the cadence reach row, the AtMostRecyclerView,
 * three TextViews and the RoundImageView. The inflate overloads create the view tree and pass it
 * to bind. bind checks the six children in a fixed order and either returns a fully populated
 * binding or throws on the first absent one.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.AtMostRecyclerView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.RoundImageView;

public final class RBikeDashboardLayoutBinding implements ViewBinding {
  /**
   * The layout's top element. It is exposed through getRoot and must be a LinearLayout for the
   * cast in bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cadenceReachLayout;

  /**
   * Must be an AtMostRecyclerView instance in the layout. A plain RecyclerView under this ID would
   * fail the cast inside bind.
   */
  @NonNull
  public final AtMostRecyclerView motionDataRecyclerView;

  @NonNull
  public final TextView motionDate;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView tvCadenceReach;

  @NonNull
  public final RoundImageView userAvatar;

  private RBikeDashboardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cadenceReachLayout,
      @NonNull AtMostRecyclerView motionDataRecyclerView, @NonNull TextView motionDate,
      @NonNull TextView nickName, @NonNull TextView tvCadenceReach,
      @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.cadenceReachLayout = cadenceReachLayout;
    this.motionDataRecyclerView = motionDataRecyclerView;
    this.motionDate = motionDate;
    this.nickName = nickName;
    this.tvCadenceReach = tvCadenceReach;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RBikeDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so layout params from a container are not
    // applied until the caller adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RBikeDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Attaching happens only through addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.r_bike_dashboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RBikeDashboardLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break carries id out of the block unchanged. Consider a tree that lacks both nick_name
    // and user_avatar: checking stops at nick_name, the fourth lookup, and that is the ID
    // reported.
    missingId: {
      id = R.id.cadence_reach_layout;
      LinearLayout cadenceReachLayout = ViewBindings.findChildViewById(rootView, id);
      if (cadenceReachLayout == null) {
        break missingId;
      }

      id = R.id.motion_data_recycler_view;
      // The generic return of findChildViewById is cast to the declared variable type, so a wrong
      // view class under this ID throws ClassCastException, not the NullPointerException below.
      AtMostRecyclerView motionDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (motionDataRecyclerView == null) {
        break missingId;
      }

      id = R.id.motion_date;
      TextView motionDate = ViewBindings.findChildViewById(rootView, id);
      if (motionDate == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.tv_cadence_reach;
      TextView tvCadenceReach = ViewBindings.findChildViewById(rootView, id);
      if (tvCadenceReach == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Every lookup above succeeded, so all six children are non-null here.
      return new RBikeDashboardLayoutBinding((LinearLayout) rootView, cadenceReachLayout,
          motionDataRecyclerView, motionDate, nickName, tvCadenceReach, userAvatar);
    }
    // Converts the last attempted ID into its full package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
