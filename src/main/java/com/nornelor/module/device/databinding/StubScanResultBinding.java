/*
 * Wraps the scan-result stub layout: a LinearLayout root containing a RecyclerView. The inflate
 * overloads inflate the layout and pass it to bind. bind requires the RecyclerView to be present
 * below the root and throws an exception naming recycler_view if it is not.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;

public final class StubScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed directly so callers can set an adapter and layout manager on it; this class does
   * neither.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private StubScanResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root; the optional parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.stub_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubScanResultBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_view;
    // If a view with this ID exists but is not a RecyclerView, the generic assignment throws
    // ClassCastException.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs a LinearLayout root.
    return new StubScanResultBinding((LinearLayout) rootView, recyclerView);
  }
}
