/*
 * Gives typed access to the rower detail layout. It holds four plain views (the share button, the
 * ScrollView, its FlexboxLayout content and the title bar) and six included sub-layouts, each kept
 * as its own binding object. inflate creates the tree and passes the root to bind. bind tries the
 * ten ids in the order written and, for each included layout, builds the nested binding from the
 * found view before the next lookup. The constructor runs only once every lookup has succeeded, so
 * all fields are set.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutMotionRowerDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnShareRecord;

  @NonNull
  public final RRowerCoverLayoutBinding coverLayout;

  @NonNull
  public final RRowerDashboardLayoutBinding dashboardLayout;

  /**
   * The same binding type and id as in the bike detail layout, so code working with this field
   * fits both screens.
   */
  @NonNull
  public final LayoutQrcodeDownload2Binding layoutQrcodeDownload;

  @NonNull
  public final RRowerPaceLayoutBinding paceLayout;

  @NonNull
  public final RRowerResistanceLayoutBinding resistanceLayout;

  /**
   * A plain android ScrollView, not the NestedScrollView the bike layout uses.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FlexboxLayout scrollViewContent;

  @NonNull
  public final RRowerSpmLayoutBinding spmLayout;

  @NonNull
  public final TitleNavView titleNavView;

  /**
   * Private. Reached only from bind, with every view already checked for null.
   */
  private LayoutMotionRowerDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnShareRecord, @NonNull RRowerCoverLayoutBinding coverLayout,
      @NonNull RRowerDashboardLayoutBinding dashboardLayout,
      @NonNull LayoutQrcodeDownload2Binding layoutQrcodeDownload,
      @NonNull RRowerPaceLayoutBinding paceLayout,
      @NonNull RRowerResistanceLayoutBinding resistanceLayout, @NonNull ScrollView scrollView,
      @NonNull FlexboxLayout scrollViewContent, @NonNull RRowerSpmLayoutBinding spmLayout,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.btnShareRecord = btnShareRecord;
    this.coverLayout = coverLayout;
    this.dashboardLayout = dashboardLayout;
    this.layoutQrcodeDownload = layoutQrcodeDownload;
    this.paceLayout = paceLayout;
    this.resistanceLayout = resistanceLayout;
    this.scrollView = scrollView;
    this.scrollViewContent = scrollViewContent;
    this.spmLayout = spmLayout;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMotionRowerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMotionRowerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The view is attached below, and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_motion_rower_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ten lookups run in the order written, six of them followed by a nested bind. The first id with
   * no matching view ends the search.
   */
  @NonNull
  public static LayoutMotionRowerDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.btn_share_record;
      TextView btnShareRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnShareRecord == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      // Kept as a plain View, since it is handed straight to RRowerCoverLayoutBinding.bind.
      View coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }
      // Built before the dashboard lookup, so anything this nested bind throws comes ahead of any
      // later missing-id error.
      RRowerCoverLayoutBinding binding_coverLayout = RRowerCoverLayoutBinding.bind(coverLayout);

      id = R.id.dashboard_layout;
      View dashboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLayout == null) {
        break missingId;
      }
      RRowerDashboardLayoutBinding binding_dashboardLayout = RRowerDashboardLayoutBinding.bind(dashboardLayout);

      id = R.id.layout_qrcode_download;
      View layoutQrcodeDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcodeDownload == null) {
        break missingId;
      }
      LayoutQrcodeDownload2Binding binding_layoutQrcodeDownload = LayoutQrcodeDownload2Binding.bind(layoutQrcodeDownload);

      id = R.id.pace_layout;
      View paceLayout = ViewBindings.findChildViewById(rootView, id);
      if (paceLayout == null) {
        break missingId;
      }
      RRowerPaceLayoutBinding binding_paceLayout = RRowerPaceLayoutBinding.bind(paceLayout);

      id = R.id.resistance_layout;
      View resistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (resistanceLayout == null) {
        break missingId;
      }
      RRowerResistanceLayoutBinding binding_resistanceLayout = RRowerResistanceLayoutBinding.bind(resistanceLayout);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_content;
      FlexboxLayout scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.spm_layout;
      View spmLayout = ViewBindings.findChildViewById(rootView, id);
      if (spmLayout == null) {
        break missingId;
      }
      // The last nested binding. Only title_nav_view remains to be checked after it.
      RRowerSpmLayoutBinding binding_spmLayout = RRowerSpmLayoutBinding.bind(spmLayout);

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new LayoutMotionRowerDetailBinding((FrameLayout) rootView, btnShareRecord,
          binding_coverLayout, binding_dashboardLayout, binding_layoutQrcodeDownload,
          binding_paceLayout, binding_resistanceLayout, scrollView, scrollViewContent,
          binding_spmLayout, titleNavView);
    }
    // For example, if pace_layout is missing, the cover, dashboard and QR-code bindings are
    // already built, and id holds R.id.pace_layout when the block is left. The message then ends
    // with a name of the form package:id/pace_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
