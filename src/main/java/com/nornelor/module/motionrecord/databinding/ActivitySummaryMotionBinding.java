/*
 * Gives typed access to the views of the motion summary screen: a title bar, a scroll view, a tab
 * host with day, week, month and year tabs, and a ViewPager2. The inflate overloads hand the
 * inflated root to bind, which checks each required child and builds the binding through the
 * private constructor. A missing child makes bind throw. The root itself is exposed twice, through
 * getRoot() and through the container field.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.nornelor.feature.base.widget.MScrollView;
import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.MyTabHost;
import com.nornelor.widget.MyTabItem;

public final class ActivitySummaryMotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MScrollView nestedScrollView;

  @NonNull
  public final MyTabItem tabDay;

  @NonNull
  public final MyTabHost tabHost;

  @NonNull
  public final MyTabItem tabMonth;

  @NonNull
  public final MyTabItem tabWeek;

  @NonNull
  public final MyTabItem tabYear;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivitySummaryMotionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull MScrollView nestedScrollView,
      @NonNull MyTabItem tabDay, @NonNull MyTabHost tabHost, @NonNull MyTabItem tabMonth,
      @NonNull MyTabItem tabWeek, @NonNull MyTabItem tabYear, @NonNull TitleNavView titleNavView,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.container = container;
    this.nestedScrollView = nestedScrollView;
    this.tabDay = tabDay;
    this.tabHost = tabHost;
    this.tabMonth = tabMonth;
    this.tabWeek = tabWeek;
    this.tabYear = tabYear;
    this.titleNavView = titleNavView;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySummaryMotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummaryMotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout params without
    // adding it; the addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_summary_motion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySummaryMotionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Every break follows an id assignment, so id is set whenever the error path reads it.
    missingId: {
      // This cast runs before any id is recorded, so a non-LinearLayout root fails with
      // ClassCastException rather than with the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.nested_scroll_view;
      MScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Lookups run in field-name order, not tab order: with both tab_day and tab_year absent, the
      // error reports tab_day because its check comes first.
      id = R.id.tab_day;
      MyTabItem tabDay = ViewBindings.findChildViewById(rootView, id);
      if (tabDay == null) {
        break missingId;
      }

      id = R.id.tab_host;
      MyTabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      id = R.id.tab_month;
      MyTabItem tabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tabMonth == null) {
        break missingId;
      }

      id = R.id.tab_week;
      MyTabItem tabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tabWeek == null) {
        break missingId;
      }

      id = R.id.tab_year;
      MyTabItem tabYear = ViewBindings.findChildViewById(rootView, id);
      if (tabYear == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reaching this return means all eight looked-up views were found; a partially filled
      // binding is never returned.
      return new ActivitySummaryMotionBinding((LinearLayout) rootView, container, nestedScrollView,
          tabDay, tabHost, tabMonth, tabWeek, tabYear, titleNavView, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
