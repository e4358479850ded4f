/*
 * Binds the two views of the layout_disconnect_tip layout, an ImageView and a TextView under a
 * LinearLayout root, to typed fields. The inflate overloads create the tree and pass it to bind.
 * bind fails with a NullPointerException naming whichever of the two IDs is not found first.
 */
package com.nornelor.module.device.databinding;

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

import com.nornelor.module.device.R;

public final class LayoutDisconnectTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDisconnectTip;

  @NonNull
  public final TextView tvDisconnect;

  private LayoutDisconnectTipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeDisconnectTip, @NonNull TextView tvDisconnect) {
    this.rootView = rootView;
    this.closeDisconnectTip = closeDisconnectTip;
    this.tvDisconnect = tvDisconnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisconnectTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and added by hand when attachToParent is true;
   * that case needs a non-null parent.
   */
  @NonNull
  public static LayoutDisconnectTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_disconnect_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisconnectTipBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break out of the block reports the right view.
    int id;
    missingId: {
      id = R.id.close_disconnect_tip;
      ImageView closeDisconnectTip = ViewBindings.findChildViewById(rootView, id);
      if (closeDisconnectTip == null) {
        break missingId;
      }

      id = R.id.tv_disconnect;
      TextView tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      // Reached only when both views are found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new LayoutDisconnectTipBinding((LinearLayout) rootView, closeDisconnectTip,
          tvDisconnect);
    }
    // Example: if close_disconnect_tip exists but tv_disconnect does not, the message names
    // tv_disconnect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
