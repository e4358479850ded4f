package com.nornelor.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.setting.R;
import com.nornelor.widget.SwitchView;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchView bluetoothFilter;

  @NonNull
  public final TextView env;

  @NonNull
  public final LinearLayout envLayout;

  @NonNull
  public final SwitchView gameMock;

  @NonNull
  public final SwitchView httpLog;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityDebugBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView bluetoothFilter, @NonNull TextView env,
      @NonNull LinearLayout envLayout, @NonNull SwitchView gameMock, @NonNull SwitchView httpLog,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.bluetoothFilter = bluetoothFilter;
    this.env = env;
    this.envLayout = envLayout;
    this.gameMock = gameMock;
    this.httpLog = httpLog;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so that this call returns the layout's own root,
    // which bind expects. Passing parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent, since addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absent child. If env and http_log are
      // both missing, the block exits at env, and only env is named.
      id = R.id.bluetooth_filter;
      SwitchView bluetoothFilter = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothFilter == null) {
        break missingId;
      }

      id = R.id.env;
      TextView env = ViewBindings.findChildViewById(rootView, id);
      if (env == null) {
        break missingId;
      }

      id = R.id.env_layout;
      LinearLayout envLayout = ViewBindings.findChildViewById(rootView, id);
      if (envLayout == null) {
        break missingId;
      }

      id = R.id.game_mock;
      SwitchView gameMock = ViewBindings.findChildViewById(rootView, id);
      if (gameMock == null) {
        break missingId;
      }

      id = R.id.http_log;
      SwitchView httpLog = ViewBindings.findChildViewById(rootView, id);
      if (httpLog == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ActivityDebugBinding((LinearLayout) rootView, bluetoothFilter, env, envLayout,
          gameMock, httpLog, titleNavView);
    }
    // The int ID is turned back into its resource name so the exception tells which child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
