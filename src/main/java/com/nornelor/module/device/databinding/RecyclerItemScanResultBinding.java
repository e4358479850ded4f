/*
 * Wraps a scan-result list row: a LinearLayout root holding a LoadingButton for connecting, an
 * ImageFilterView logo, and text views for the mac and name values. The inflate overloads produce
 * the row from its layout and pass it to bind. bind finds the four children in order and throws on
 * the first one missing, so every binding it returns has all four views.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.nornelor.widget.LoadingButton;

public final class RecyclerItemScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * LoadingButton is a project widget; bind assigns whatever view has R.id.btn_connect to this
   * field.
   */
  @NonNull
  public final LoadingButton btnConnect;

  @NonNull
  public final ImageFilterView logo;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView name;

  private RecyclerItemScanResultBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton btnConnect, @NonNull ImageFilterView logo, @NonNull TextView mac,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.logo = logo;
    this.mac = mac;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent, so its root layout_ attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row the parent's layout params
    // while leaving it detached, which is what a RecyclerView requires of item views when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.recycler_item_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemScanResultBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // Lookup order is btn_connect, logo, mac, name; the first one missing is the only one
    // reported.
    missingId: {
      id = R.id.btn_connect;
      LoadingButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.logo;
      // A view with this ID that is not an ImageFilterView makes the assignment throw
      // ClassCastException rather than break out.
      ImageFilterView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mac;
      TextView mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new RecyclerItemScanResultBinding((LinearLayout) rootView, btnConnect, logo, mac,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
