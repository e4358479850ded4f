/*
 * Holds typed references to the three text views of the check-time dialog layout. inflate builds
 * the view tree from R.layout.layout_check_time_dialog and passes its root to bind. bind looks up
 * each child by ID and throws rather than return a partial binding, so every field is non-null in
 * any instance.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;
import com.nornelor.feature.base.widget.MaxWidthLinearLayout;

public final class LayoutCheckTimeDialogBinding implements ViewBinding {
  @NonNull
  private final MaxWidthLinearLayout rootView;

  @NonNull
  public final TextView goSetting;

  @NonNull
  public final TextView tvCellphoneTime;

  @NonNull
  public final TextView tvCorrectTime;

  private LayoutCheckTimeDialogBinding(@NonNull MaxWidthLinearLayout rootView,
      @NonNull TextView goSetting, @NonNull TextView tvCellphoneTime,
      @NonNull TextView tvCorrectTime) {
    this.rootView = rootView;
    this.goSetting = goSetting;
    this.tvCellphoneTime = tvCellphoneTime;
    this.tvCorrectTime = tvCorrectTime;
  }

  @Override
  @NonNull
  public MaxWidthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_check_time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckTimeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of this labeled block to one shared error path. id always holds
    // the last ID tried, so if tv_cellphone_time is missing the message names that ID, not
    // go_setting.
    missingId: {
      id = R.id.go_setting;
      TextView goSetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetting == null) {
        break missingId;
      }

      id = R.id.tv_cellphone_time;
      TextView tvCellphoneTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCellphoneTime == null) {
        break missingId;
      }

      id = R.id.tv_correct_time;
      TextView tvCorrectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectTime == null) {
        break missingId;
      }

      return new LayoutCheckTimeDialogBinding((MaxWidthLinearLayout) rootView, goSetting,
          tvCellphoneTime, tvCorrectTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
