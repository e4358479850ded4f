/*
 * Types the views of layout_check_version so the screen that includes this row can set its value
 * text and show or hide the red point and arrow. inflate builds the layout, adds it to a parent
 * only when asked, and hands the root to bind. bind resolves arrow, red_point and value in that
 * order and builds the binding only when all are present. The root must be a LinearLayout, since
 * bind casts it.
 */
package com.nornelor.module.setting.databinding;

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

import com.nornelor.module.setting.R;

/**
 * Binds R.layout.layout_check_version, the version row that About includes.
 */
public final class LayoutCheckVersionBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View redPoint;

  @NonNull
  public final TextView value;

  private LayoutCheckVersionBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow, @NonNull View redPoint, @NonNull TextView value) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.redPoint = redPoint;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout parameters unresolved and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards so that the returned view is the row
    // itself, the root that bind expects, and not the parent.
    View root = inflater.inflate(R.layout.layout_check_version, parent, false);
    // Passing true together with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckVersionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Because id is assigned before each lookup, after a break it still holds the id that was not
    // found; arrow is checked first, then red_point, then value.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.red_point;
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Only reached when arrow, red_point and value were all found; a root that is not a
      // LinearLayout throws ClassCastException.
      return new LayoutCheckVersionBinding((LinearLayout) rootView, arrow, redPoint, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
