/*
 * Binds device_list_item: a LinearLayout root with two TextViews and an ImageFilterView logo. bind
 * resolves the three children by id and only then constructs the binding, so its fields are set
 * once and are never null. inflate is the usual entry point and ends in bind.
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

public final class DeviceListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * deviceConnectStatus and deviceName are both TextViews, so only the constructor's argument
   * order keeps them apart; swapping them would still compile.
   */
  @NonNull
  public final TextView deviceConnectStatus;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageFilterView logo;

  private DeviceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceConnectStatus, @NonNull TextView deviceName,
      @NonNull ImageFilterView logo) {
    this.rootView = rootView;
    this.deviceConnectStatus = deviceConnectStatus;
    this.deviceName = deviceName;
    this.logo = logo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The status view is looked up first, so a layout lacking both the status and the name reports
    // device_connect_status.
    missingId: {
      id = R.id.device_connect_status;
      TextView deviceConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectStatus == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageFilterView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all three lookups, so a wrong root type fails here
      // with ClassCastException.
      return new DeviceListItemBinding((LinearLayout) rootView, deviceConnectStatus, deviceName,
          logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
