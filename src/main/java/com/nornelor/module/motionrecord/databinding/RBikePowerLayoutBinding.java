/*
 * Binds the power layout's root LinearLayout to its power CurveView and two TextViews. inflate
 * creates the tree and hands it to bind. bind resolves each child once, in the order written, and
 * returns a binding only when all three exist; otherwise it throws a NullPointerException naming
 * the first absent ID.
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

public final class RBikePowerLayoutBinding implements ViewBinding {
  /**
   * Assigned from the root passed to bind. The cast there requires the layout's top element to be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CurveView graphPower;

  @NonNull
  public final TextView tvAvgPower;

  @NonNull
  public final TextView tvMaxPower;

  private RBikePowerLayoutBinding(@NonNull LinearLayout rootView, @NonNull CurveView graphPower,
      @NonNull TextView tvAvgPower, @NonNull TextView tvMaxPower) {
    this.rootView = rootView;
    this.graphPower = graphPower;
    this.tvAvgPower = tvAvgPower;
    this.tvMaxPower = tvMaxPower;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RBikePowerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach. The returned root is unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RBikePowerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a true attachToParent relies solely on
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.r_bike_power_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RBikePowerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // On any failed lookup, id keeps that child's ID. For example, if graph_power is missing, id
    // is R.id.graph_power and neither TextView is looked up.
    missingId: {
      id = R.id.graph_power;
      // Searches only the root's descendants, not the root itself, and yields null when nothing
      // carries this ID.
      CurveView graphPower = ViewBindings.findChildViewById(rootView, id);
      if (graphPower == null) {
        break missingId;
      }

      id = R.id.tv_avg_power;
      TextView tvAvgPower = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPower == null) {
        break missingId;
      }

      id = R.id.tv_max_power;
      TextView tvMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPower == null) {
        break missingId;
      }

      return new RBikePowerLayoutBinding((LinearLayout) rootView, graphPower, tvAvgPower,
          tvMaxPower);
    }
    // Produces the package:type/entry resource name, so a missing graph_power is reported with a
    // name ending ":id/graph_power".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
