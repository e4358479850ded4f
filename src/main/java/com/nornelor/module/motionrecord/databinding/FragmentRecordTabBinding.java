/*
 * Holds typed references to the views of the record-tab layout, so callers reach them without
 * doing their own id lookups. Either inflate overload builds the layout with LayoutInflater and
 * hands the root to bind. bind looks up fourteen child views by id, in the order written, and
 * passes them with the root to the private constructor. Every field is final and set once there. A
 * missing child stops bind with an exception naming its id, so a binding that is returned has
 * every reference filled.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.MScrollView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.MotionGoalPanelView;

public final class FragmentRecordTabBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to LinearLayout, so the layout's top
   * element has to be one, or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueDays;

  @NonNull
  public final TextView cumulativeDays;

  @NonNull
  public final TextView dataClaim;

  @NonNull
  public final LinearLayout dataClaimLayout;

  @NonNull
  public final RecyclerView deviceRecyclerView;

  @NonNull
  public final TextView goalDailyMinute;

  @NonNull
  public final TextView goalWeeklyDay;

  @NonNull
  public final MotionGoalPanelView motionGoalPanelView;

  @NonNull
  public final RecyclerView motionRecordList;

  @NonNull
  public final MScrollView nestedScrollView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView totalMotionMinute;

  @NonNull
  public final TextView tvAdjustGoal;

  @NonNull
  public final TextView tvSummaryMotion;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentRecordTabBinding(@NonNull LinearLayout rootView, @NonNull TextView continueDays,
      @NonNull TextView cumulativeDays, @NonNull TextView dataClaim,
      @NonNull LinearLayout dataClaimLayout, @NonNull RecyclerView deviceRecyclerView,
      @NonNull TextView goalDailyMinute, @NonNull TextView goalWeeklyDay,
      @NonNull MotionGoalPanelView motionGoalPanelView, @NonNull RecyclerView motionRecordList,
      @NonNull MScrollView nestedScrollView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView totalMotionMinute, @NonNull TextView tvAdjustGoal,
      @NonNull TextView tvSummaryMotion) {
    this.rootView = rootView;
    this.continueDays = continueDays;
    this.cumulativeDays = cumulativeDays;
    this.dataClaim = dataClaim;
    this.dataClaimLayout = dataClaimLayout;
    this.deviceRecyclerView = deviceRecyclerView;
    this.goalDailyMinute = goalDailyMinute;
    this.goalWeeklyDay = goalWeeklyDay;
    this.motionGoalPanelView = motionGoalPanelView;
    this.motionRecordList = motionRecordList;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
    this.totalMotionMinute = totalMotionMinute;
    this.tvAdjustGoal = tvAdjustGoal;
    this.tvSummaryMotion = tvSummaryMotion;
  }

  /**
   * Returns the LinearLayout that was passed to bind, and the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with no parent and no attaching. With no parent, the
   * inflater turns none of the root's layout attributes into layout params, and the caller must
   * add the root to a parent itself.
   */
  @NonNull
  public static FragmentRecordTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit the
    // parent, while the attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_record_tab, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search only under root, so attaching it first does not change which views bind
    // finds.
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, including one inflated elsewhere. The fourteen
   * ids are tried in the order written, and the first one not found ends the search.
   */
  @NonNull
  public static FragmentRecordTabBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose id is then reported.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // still holding the failing resource id, so the throw is written only once.
    missingId: {
      id = R.id.continue_days;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id. Its result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException.
      TextView continueDays = ViewBindings.findChildViewById(rootView, id);
      if (continueDays == null) {
        break missingId;
      }

      id = R.id.cumulative_days;
      TextView cumulativeDays = ViewBindings.findChildViewById(rootView, id);
      if (cumulativeDays == null) {
        break missingId;
      }

      id = R.id.data_claim;
      TextView dataClaim = ViewBindings.findChildViewById(rootView, id);
      if (dataClaim == null) {
        break missingId;
      }

      id = R.id.data_claim_layout;
      LinearLayout dataClaimLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataClaimLayout == null) {
        break missingId;
      }

      id = R.id.device_recycler_view;
      RecyclerView deviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.goal_daily_minute;
      TextView goalDailyMinute = ViewBindings.findChildViewById(rootView, id);
      if (goalDailyMinute == null) {
        break missingId;
      }

      id = R.id.goal_weekly_day;
      TextView goalWeeklyDay = ViewBindings.findChildViewById(rootView, id);
      if (goalWeeklyDay == null) {
        break missingId;
      }

      id = R.id.motion_goal_panel_view;
      MotionGoalPanelView motionGoalPanelView = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalPanelView == null) {
        break missingId;
      }

      id = R.id.motion_record_list;
      RecyclerView motionRecordList = ViewBindings.findChildViewById(rootView, id);
      if (motionRecordList == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      MScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.total_motion_minute;
      TextView totalMotionMinute = ViewBindings.findChildViewById(rootView, id);
      if (totalMotionMinute == null) {
        break missingId;
      }

      id = R.id.tv_adjust_goal;
      TextView tvAdjustGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustGoal == null) {
        break missingId;
      }

      id = R.id.tv_summary_motion;
      TextView tvSummaryMotion = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryMotion == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views, so every field of the new
      // binding is set.
      return new FragmentRecordTabBinding((LinearLayout) rootView, continueDays, cumulativeDays,
          dataClaim, dataClaimLayout, deviceRecyclerView, goalDailyMinute, goalWeeklyDay,
          motionGoalPanelView, motionRecordList, nestedScrollView, refreshLayout, totalMotionMinute,
          tvAdjustGoal, tvSummaryMotion);
    }
    // For example, with no view carrying data_claim, the block is left with id equal to
    // R.id.data_claim. getResourceName then gives a name of the form package:id/data_claim, which
    // ends the NullPointerException's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
