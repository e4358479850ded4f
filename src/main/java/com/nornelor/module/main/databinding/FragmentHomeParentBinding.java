/*
 * Binds the home parent layout: a LinearLayout root holding a device tab list, a container frame
 * and a BLE device icon. The inflate overloads inflate the layout and then call bind, which
 * resolves the three children in order. bind fails with the name of the first child it cannot
 * find.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;

public final class FragmentHomeParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceTab;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivBleDevice;

  private FragmentHomeParentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceTab, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView ivBleDevice) {
    this.rootView = rootView;
    this.deviceTab = deviceTab;
    this.fragmentContainer = fragmentContainer;
    this.ivBleDevice = ivBleDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeParentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created with no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is added by hand with
    // addView rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_home_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeParentBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so that a break leaves the failing view's id for the error
    // path. For example, a layout without iv_ble_device exits with id = R.id.iv_ble_device.
    int id;
    missingId: {
      id = R.id.device_tab;
      RecyclerView deviceTab = ViewBindings.findChildViewById(rootView, id);
      if (deviceTab == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_ble_device;
      ImageView ivBleDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivBleDevice == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException here, after all three children were found.
      return new FragmentHomeParentBinding((LinearLayout) rootView, deviceTab, fragmentContainer,
          ivBleDevice);
    }
    // Builds the message from the readable resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
