/*
 * Binds the views of the rower dashboard layout to typed fields, so callers can fill in the date,
 * nickname, calorie, distance, duration and spm-count text and the avatar without repeated
 * lookups. The inflate overloads build the layout resource and hand its root to bind. bind
 * resolves each child by id in a fixed order and builds an instance only if all seven are present.
 * The fields are final, and each one points into the single view tree whose root getRoot returns.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.RoundImageView;

public final class RRowerDashboardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView motionDate;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView tvCalorie;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSpmCount;

  @NonNull
  public final RoundImageView userAvatar;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private RRowerDashboardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView motionDate, @NonNull TextView nickName, @NonNull TextView tvCalorie,
      @NonNull TextView tvDistance, @NonNull TextView tvDuration, @NonNull TextView tvSpmCount,
      @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.motionDate = motionDate;
    this.nickName = nickName;
    this.tvCalorie = tvCalorie;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvSpmCount = tvSpmCount;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RRowerDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // while leaving attachment to the lines below; parent must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.r_rower_dashboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerDashboardLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the view that was not found,
    // which the message below reports.
    int id;
    // Each lookup breaks out of this labeled block on the first null, so later ids are never
    // tried; for example, if motion_date is found but nick_name is not, id is R.id.nick_name when
    // control reaches the exception.
    missingId: {
      id = R.id.motion_date;
      TextView motionDate = ViewBindings.findChildViewById(rootView, id);
      if (motionDate == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.tv_calorie;
      TextView tvCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorie == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_spm_count;
      TextView tvSpmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpmCount == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a LinearLayout; otherwise a
      // ClassCastException is thrown here.
      return new RRowerDashboardLayoutBinding((LinearLayout) rootView, motionDate, nickName,
          tvCalorie, tvDistance, tvDuration, tvSpmCount, userAvatar);
    }
    // Reached only through a break; the resource name of the absent view makes the message
    // identify which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
