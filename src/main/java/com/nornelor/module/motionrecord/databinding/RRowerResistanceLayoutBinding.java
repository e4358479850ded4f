/*
 * Binds the rower resistance layout, exposing its CurveViewV2 chart as graphResistance alongside
 * the root LinearLayout. inflate builds the tree from the layout resource and passes the root to
 * bind, which requires the chart to be present and throws otherwise.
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

import com.nornelor.module.motionrecord.R;
import com.obsanex.view.curve.CurveViewV2;

public final class RRowerResistanceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CurveViewV2 graphResistance;

  private RRowerResistanceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CurveViewV2 graphResistance) {
    this.rootView = rootView;
    this.graphResistance = graphResistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RRowerResistanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerResistanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachment is requested it goes through addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.r_rower_resistance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerResistanceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only come from graph_resistance being absent, so the
    // exception always names that id.
    missingId: {
      id = R.id.graph_resistance;
      CurveViewV2 graphResistance = ViewBindings.findChildViewById(rootView, id);
      if (graphResistance == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RRowerResistanceLayoutBinding((LinearLayout) rootView, graphResistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
