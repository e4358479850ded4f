/*
 * Binds R.layout.activity_notification_setting to one SwitchView and the title bar. inflate
 * produces the view tree and passes its root to bind, which needs both children present before
 * calling the private constructor. A missing child throws, so fields are never null.
 */
package com.nornelor.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.setting.R;
import com.nornelor.widget.SwitchView;

public final class ActivityNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The single toggle on this layout, found under switch_btn.
   */
  @NonNull
  public final SwitchView switchBtn;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityNotificationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView switchBtn, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.switchBtn = switchBtn;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot off keeps the layout root as the return value for bind; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The switch is checked first. If both children are absent, switch_btn is the ID reported.
      id = R.id.switch_btn;
      SwitchView switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityNotificationSettingBinding((LinearLayout) rootView, switchBtn,
          titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the missing ID's name stands in for a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
