/*
 * Wraps the BLE scan stub layout, whose LinearLayout root is its only bound view. The inflate
 * overloads inflate the layout and pass it to bind, which only checks for null and casts.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.device.R;

public final class StubScanBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private StubScanBleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubScanBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubScanBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the layout root as the returned view.
    View root = inflater.inflate(R.layout.stub_scan_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubScanBleBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only check; @NonNull is not enforced at runtime, so
    // a null argument reaches here and throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout throws ClassCastException.
    return new StubScanBleBinding((LinearLayout) rootView);
  }
}
