/*
 * Binds the dialog_firmware_upgrade layout: eleven child views under a LinearLayout root, namely
 * four TextViews, two ImageViews, a ProgressBar and four LinearLayout containers. Callers usually
 * go through inflate, which inflates the layout and calls bind. bind resolves every child in a
 * fixed order and builds the binding only if all eleven are found. Containers and the views that
 * can sit inside them are exposed as separate fields, so code can change a container and still
 * update the other views through their own references.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;

public final class DialogFirmwareUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnStartUpgrade;

  @NonNull
  public final TextView curFirmwareVersion;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final ImageView ivCloseDialog;

  /**
   * upgradeContent, upgradeProgressLayout, upgradeProgressPercentLayout and warmPrompt are typed
   * LinearLayout; if the layout declared any of them as another type, the assignment in bind would
   * throw ClassCastException.
   */
  @NonNull
  public final LinearLayout upgradeContent;

  /**
   * upgradeProgress and upgradeProgressPercent are independent views; nothing in this class links
   * them, so updating one leaves the other unchanged.
   */
  @NonNull
  public final ProgressBar upgradeProgress;

  @NonNull
  public final LinearLayout upgradeProgressLayout;

  @NonNull
  public final TextView upgradeProgressPercent;

  @NonNull
  public final ImageView upgradeProgressPercentIcon;

  @NonNull
  public final LinearLayout upgradeProgressPercentLayout;

  @NonNull
  public final LinearLayout warmPrompt;

  /**
   * Twelve positional parameters, several of the same type; swapping two LinearLayout or TextView
   * arguments would compile but wire fields to the wrong views.
   */
  private DialogFirmwareUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnStartUpgrade, @NonNull TextView curFirmwareVersion,
      @NonNull TextView deviceType, @NonNull ImageView ivCloseDialog,
      @NonNull LinearLayout upgradeContent, @NonNull ProgressBar upgradeProgress,
      @NonNull LinearLayout upgradeProgressLayout, @NonNull TextView upgradeProgressPercent,
      @NonNull ImageView upgradeProgressPercentIcon,
      @NonNull LinearLayout upgradeProgressPercentLayout, @NonNull LinearLayout warmPrompt) {
    this.rootView = rootView;
    this.btnStartUpgrade = btnStartUpgrade;
    this.curFirmwareVersion = curFirmwareVersion;
    this.deviceType = deviceType;
    this.ivCloseDialog = ivCloseDialog;
    this.upgradeContent = upgradeContent;
    this.upgradeProgress = upgradeProgress;
    this.upgradeProgressLayout = upgradeProgressLayout;
    this.upgradeProgressPercent = upgradeProgressPercent;
    this.upgradeProgressPercentIcon = upgradeProgressPercentIcon;
    this.upgradeProgressPercentLayout = upgradeProgressPercentLayout;
    this.warmPrompt = warmPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below; with attachToParent true, parent must not be null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_firmware_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // With eleven lookups in sequence, a layout lacking several ids reports only the first of them
    // in this order, so adding one missing id may expose the next one on the following run.
    missingId: {
      id = R.id.btn_start_upgrade;
      TextView btnStartUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnStartUpgrade == null) {
        break missingId;
      }

      id = R.id.cur_firmware_version;
      TextView curFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (curFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.device_type;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.upgrade_content;
      LinearLayout upgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeContent == null) {
        break missingId;
      }

      id = R.id.upgrade_progress;
      ProgressBar upgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgress == null) {
        break missingId;
      }

      id = R.id.upgrade_progress_layout;
      LinearLayout upgradeProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_progress_percent;
      TextView upgradeProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressPercent == null) {
        break missingId;
      }

      id = R.id.upgrade_progress_percent_icon;
      ImageView upgradeProgressPercentIcon = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressPercentIcon == null) {
        break missingId;
      }

      id = R.id.upgrade_progress_percent_layout;
      LinearLayout upgradeProgressPercentLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressPercentLayout == null) {
        break missingId;
      }

      id = R.id.warm_prompt;
      LinearLayout warmPrompt = ViewBindings.findChildViewById(rootView, id);
      if (warmPrompt == null) {
        break missingId;
      }

      // Each local here is non-null, because every null result left the block before reaching this
      // line; the root cast is the last thing that can still fail.
      return new DialogFirmwareUpgradeBinding((LinearLayout) rootView, btnStartUpgrade,
          curFirmwareVersion, deviceType, ivCloseDialog, upgradeContent, upgradeProgress,
          upgradeProgressLayout, upgradeProgressPercent, upgradeProgressPercentIcon,
          upgradeProgressPercentLayout, warmPrompt);
    }
    // The message carries the full resource name of the first missing view, for example ending in
    // id/warm_prompt when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
