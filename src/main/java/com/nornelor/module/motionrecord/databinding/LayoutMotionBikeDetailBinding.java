/*
 * Gives typed access to the bike detail layout. It holds plain views, such as the share button,
 * the scroll view and the title bar, plus five included sub-layouts, each wrapped in its own
 * binding class. inflate builds the layout and passes the root to bind. bind finds each child by
 * id, and for an included layout it hands the found view to that layout's bind before moving on.
 * The result holds only final references and exposes the root FrameLayout through getRoot.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutMotionBikeDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding built from the view with id bike_cadence_graph_layout, not that view itself.
   * The other four binding-typed fields follow the same pattern.
   */
  @NonNull
  public final RBikeCadenceLayoutBinding bikeCadenceGraphLayout;

  @NonNull
  public final RBikePowerLayoutBinding bikePowerGraphLayout;

  @NonNull
  public final TextView btnShareRecord;

  @NonNull
  public final RBikeCoverLayoutBinding coverLayout;

  @NonNull
  public final RBikeDashboardLayoutBinding dashboardLayout;

  @NonNull
  public final LayoutQrcodeDownload2Binding layoutQrcodeDownload;

  /**
   * This is androidx NestedScrollView, whereas the rower layout binds a plain ScrollView under the
   * same id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FlexboxLayout scrollViewContent;

  @NonNull
  public final TitleNavView titleNavView;

  /**
   * Private. bind is the only caller, and it calls this only after every lookup has succeeded.
   */
  private LayoutMotionBikeDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RBikeCadenceLayoutBinding bikeCadenceGraphLayout,
      @NonNull RBikePowerLayoutBinding bikePowerGraphLayout, @NonNull TextView btnShareRecord,
      @NonNull RBikeCoverLayoutBinding coverLayout,
      @NonNull RBikeDashboardLayoutBinding dashboardLayout,
      @NonNull LayoutQrcodeDownload2Binding layoutQrcodeDownload,
      @NonNull NestedScrollView scrollView, @NonNull FlexboxLayout scrollViewContent,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.bikeCadenceGraphLayout = bikeCadenceGraphLayout;
    this.bikePowerGraphLayout = bikePowerGraphLayout;
    this.btnShareRecord = btnShareRecord;
    this.coverLayout = coverLayout;
    this.dashboardLayout = dashboardLayout;
    this.layoutQrcodeDownload = layoutQrcodeDownload;
    this.scrollView = scrollView;
    this.scrollViewContent = scrollViewContent;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMotionBikeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMotionBikeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens below, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_motion_bike_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nine lookups in the order written. For each of the five included layouts, the found view
   * is checked for null and then passed at once to the matching binding's bind.
   */
  @NonNull
  public static LayoutMotionBikeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.bike_cadence_graph_layout;
      // Kept as a plain View, since only the nested bind below uses it.
      View bikeCadenceGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (bikeCadenceGraphLayout == null) {
        break missingId;
      }
      // The nested binding is built before the next lookup, so anything it throws surfaces before
      // the remaining ids here are checked.
      RBikeCadenceLayoutBinding binding_bikeCadenceGraphLayout = RBikeCadenceLayoutBinding.bind(bikeCadenceGraphLayout);

      id = R.id.bike_power_graph_layout;
      View bikePowerGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (bikePowerGraphLayout == null) {
        break missingId;
      }
      RBikePowerLayoutBinding binding_bikePowerGraphLayout = RBikePowerLayoutBinding.bind(bikePowerGraphLayout);

      id = R.id.btn_share_record;
      TextView btnShareRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnShareRecord == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      View coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }
      RBikeCoverLayoutBinding binding_coverLayout = RBikeCoverLayoutBinding.bind(coverLayout);

      id = R.id.dashboard_layout;
      View dashboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLayout == null) {
        break missingId;
      }
      RBikeDashboardLayoutBinding binding_dashboardLayout = RBikeDashboardLayoutBinding.bind(dashboardLayout);

      id = R.id.layout_qrcode_download;
      View layoutQrcodeDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcodeDownload == null) {
        break missingId;
      }
      LayoutQrcodeDownload2Binding binding_layoutQrcodeDownload = LayoutQrcodeDownload2Binding.bind(layoutQrcodeDownload);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_content;
      FlexboxLayout scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // Only the nested bindings are passed on, not the included views. The root must be a
      // FrameLayout, or the cast throws ClassCastException.
      return new LayoutMotionBikeDetailBinding((FrameLayout) rootView,
          binding_bikeCadenceGraphLayout, binding_bikePowerGraphLayout, btnShareRecord,
          binding_coverLayout, binding_dashboardLayout, binding_layoutQrcodeDownload, scrollView,
          scrollViewContent, titleNavView);
    }
    // For example, if cover_layout is absent, id still equals R.id.cover_layout when the block is
    // left, so the message names id/cover_layout. Later ids such as dashboard_layout are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
