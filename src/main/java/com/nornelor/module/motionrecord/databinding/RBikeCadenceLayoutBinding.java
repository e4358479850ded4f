/*
 * Binds the cadence layout's root LinearLayout to its rpm CurveView and two TextViews, so callers
 * use fields instead of repeated ID lookups. Both inflate overloads end in bind, which resolves
 * each child once. If any child is absent, bind throws before building an instance, so every field
 * of a returned binding is non-null.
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

import com.nornelor.module.motionrecord.R;
import com.obsanex.view.curve.CurveView;

public final class RBikeCadenceLayoutBinding implements ViewBinding {
  /**
   * Set once from bind's argument. The cast in bind means the layout's top element must be a
   * LinearLayout, or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CurveView graphRpm;

  @NonNull
  public final TextView tvAvgRpm;

  @NonNull
  public final TextView tvMaxRpm;

  private RBikeCadenceLayoutBinding(@NonNull LinearLayout rootView, @NonNull CurveView graphRpm,
      @NonNull TextView tvAvgRpm, @NonNull TextView tvMaxRpm) {
    this.rootView = rootView;
    this.graphRpm = graphRpm;
    this.tvAvgRpm = tvAvgRpm;
    this.tvMaxRpm = tvMaxRpm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RBikeCadenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's own layout_* attributes are not turned into
    // layout params, so the caller supplies params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RBikeCadenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates detached (false), even when attaching, so the parent only shapes the
    // layout params and addView below does the attaching. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.r_bike_cadence_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RBikeCadenceLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any break leaves id holding the ID that failed. For example, if graph_rpm is found but
    // tv_avg_rpm is not, id is R.id.tv_avg_rpm and tv_max_rpm is never looked up.
    missingId: {
      id = R.id.graph_rpm;
      CurveView graphRpm = ViewBindings.findChildViewById(rootView, id);
      if (graphRpm == null) {
        break missingId;
      }

      id = R.id.tv_avg_rpm;
      TextView tvAvgRpm = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgRpm == null) {
        break missingId;
      }

      id = R.id.tv_max_rpm;
      TextView tvMaxRpm = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxRpm == null) {
        break missingId;
      }

      return new RBikeCadenceLayoutBinding((LinearLayout) rootView, graphRpm, tvAvgRpm, tvMaxRpm);
    }
    // getResourceName returns the package:type/entry form, so for the example above the message
    // ends in ":id/tv_avg_rpm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
