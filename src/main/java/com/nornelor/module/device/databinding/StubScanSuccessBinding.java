/*
 * Wraps the scan-success stub layout: a FlexboxLayout root with a Bluetooth name text view and a
 * complete text view. The inflate overloads inflate the layout and call bind. bind finds both
 * children in order and throws on the first one missing. It returns a binding only when both are
 * present.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.google.android.flexbox.FlexboxLayout;

public final class StubScanSuccessBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView bluetoothName;

  @NonNull
  public final TextView btnComplete;

  private StubScanSuccessBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView bluetoothName, @NonNull TextView btnComplete) {
    this.rootView = rootView;
    this.bluetoothName = bluetoothName;
    this.btnComplete = btnComplete;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubScanSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubScanSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the FlexboxLayout root that bind casts.
    View root = inflater.inflate(R.layout.stub_scan_success, parent, false);
    // A true flag with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubScanSuccessBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // bluetooth_name is checked before btn_complete, so when both are missing the message names
    // bluetooth_name.
    missingId: {
      id = R.id.bluetooth_name;
      TextView bluetoothName = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothName == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FlexboxLayout.
      return new StubScanSuccessBinding((FlexboxLayout) rootView, bluetoothName, btnComplete);
    }
    // Reached only after a break, with id holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
