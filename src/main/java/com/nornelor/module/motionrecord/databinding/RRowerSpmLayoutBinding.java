/*
 * Binds the rower spm layout: a CurveViewV2 chart plus average and maximum spm text. inflate
 * creates the tree and hands its root to bind. bind looks up the chart, then the average text,
 * then the maximum text, and stops at the first that is absent. An instance exists only when all
 * three are found, so callers can use the fields without null checks.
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
import com.obsanex.view.curve.CurveViewV2;

public final class RRowerSpmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CurveViewV2 graphSpm;

  @NonNull
  public final TextView tvAvgSpm;

  @NonNull
  public final TextView tvMaxSpm;

  /**
   * Private; bind is the only caller and passes views it has already checked.
   */
  private RRowerSpmLayoutBinding(@NonNull LinearLayout rootView, @NonNull CurveViewV2 graphSpm,
      @NonNull TextView tvAvgSpm, @NonNull TextView tvMaxSpm) {
    this.rootView = rootView;
    this.graphSpm = graphSpm;
    this.tvAvgSpm = tvAvgSpm;
    this.tvMaxSpm = tvMaxSpm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RRowerSpmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerSpmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.r_rower_spm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerSpmLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If graph_spm is present but tv_avg_spm is not, the break leaves id at tv_avg_spm, tv_max_spm
    // is never tried, and the message names tv_avg_spm.
    missingId: {
      id = R.id.graph_spm;
      CurveViewV2 graphSpm = ViewBindings.findChildViewById(rootView, id);
      if (graphSpm == null) {
        break missingId;
      }

      id = R.id.tv_avg_spm;
      TextView tvAvgSpm = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpm == null) {
        break missingId;
      }

      id = R.id.tv_max_spm;
      TextView tvMaxSpm = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpm == null) {
        break missingId;
      }

      return new RRowerSpmLayoutBinding((LinearLayout) rootView, graphSpm, tvAvgSpm, tvMaxSpm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
