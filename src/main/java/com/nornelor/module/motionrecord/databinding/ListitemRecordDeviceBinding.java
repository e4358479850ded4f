/*
 * Wraps a device row whose LinearLayout root contains a name, an icon, a value and a unit.
 * Inflation always passes through bind, which finds four children by id and exposes the root a
 * second time as deviceStat. A returned binding therefore has every field non-null. Any absent
 * child throws a NullPointerException naming it.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class ListitemRecordDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  /**
   * deviceStat is not a separate child: bind fills it with the root view itself, so it and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout deviceStat;

  @NonNull
  public final ImageView iconDevice;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  private ListitemRecordDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceName, @NonNull LinearLayout deviceStat,
      @NonNull ImageView iconDevice, @NonNull TextView unit, @NonNull TextView value) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.deviceStat = deviceStat;
    this.iconDevice = iconDevice;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRecordDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRecordDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root, and the attach branch adds it
    // only on request. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_record_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemRecordDeviceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // No lookup happens here because deviceStat is the root cast to LinearLayout. It can never
      // be the id reported in the missing-view error, and only four ids are checked in all.
      LinearLayout deviceStat = (LinearLayout) rootView;

      id = R.id.icon_device;
      ImageView iconDevice = ViewBindings.findChildViewById(rootView, id);
      if (iconDevice == null) {
        break missingId;
      }

      // If unit is absent, id is R.id.unit at the break, so the message names unit and value is
      // never searched.
      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ListitemRecordDeviceBinding((LinearLayout) rootView, deviceName, deviceStat,
          iconDevice, unit, value);
    }
    // Builds the exception text from the resource name of whichever of the four looked-up ids
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
