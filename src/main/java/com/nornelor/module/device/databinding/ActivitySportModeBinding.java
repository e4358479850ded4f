/*
 * Holds typed references to the views of the activity_sport_mode layout: a start button, two text
 * pairs, a SportDashboard and a TitleNavView under a LinearLayout root. Callers get an instance
 * either from inflate, which inflates the layout and passes the new root to bind, or from bind on
 * a view that is already inflated. bind looks up each child by id and calls the private
 * constructor only when all seven are found, so every public field stays non-null for the life of
 * the instance.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.device.R;
import com.nornelor.widget.SportDashboard;

public final class ActivitySportModeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout, and that cast runs only
   * after all seven lookups succeed, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnStartMoving;

  @NonNull
  public final TextView leftUnit;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final TextView rightUnit;

  @NonNull
  public final TextView rightValue;

  @NonNull
  public final SportDashboard sportDashboard;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivitySportModeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnStartMoving,
      @NonNull TextView leftUnit, @NonNull TextView leftValue, @NonNull TextView rightUnit,
      @NonNull TextView rightValue, @NonNull SportDashboard sportDashboard,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.btnStartMoving = btnStartMoving;
    this.leftUnit = leftUnit;
    this.leftValue = leftValue;
    this.rightUnit = rightUnit;
    this.rightValue = rightValue;
    this.sportDashboard = sportDashboard;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, but a non-null parent still supplies the
    // root's LayoutParams; the addView below does the attaching, and with attachToParent true a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_sport_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id holds the id of the lookup in progress, so a break leaves it naming the view that was not
    // found; for example, a missing left_unit reaches the throw with id equal to R.id.left_unit.
    missingId: {
      id = R.id.btn_start_moving;
      TextView btnStartMoving = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMoving == null) {
        break missingId;
      }

      id = R.id.left_unit;
      TextView leftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftUnit == null) {
        break missingId;
      }

      id = R.id.left_value;
      TextView leftValue = ViewBindings.findChildViewById(rootView, id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.right_unit;
      TextView rightUnit = ViewBindings.findChildViewById(rootView, id);
      if (rightUnit == null) {
        break missingId;
      }

      id = R.id.right_value;
      TextView rightValue = ViewBindings.findChildViewById(rootView, id);
      if (rightValue == null) {
        break missingId;
      }

      id = R.id.sport_dashboard;
      SportDashboard sportDashboard = ViewBindings.findChildViewById(rootView, id);
      if (sportDashboard == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      return new ActivitySportModeBinding((LinearLayout) rootView, btnStartMoving, leftUnit,
          leftValue, rightUnit, rightValue, sportDashboard, titleNavView);
    }
    // getResourceName turns the numeric id into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
