/*
 * Binds the dialog_version_upgrade layout: a LinearLayout root and eight descendants, including
 * two nested LinearLayouts, a ProgressBar, two ImageViews and three TextViews. inflate creates the
 * tree and delegates to bind. bind resolves all eight children in a fixed order before
 * constructing the binding, throwing at the first one it cannot find. Because lookups search the
 * root's whole subtree, views inside the nested layouts are found directly from the root. The
 * binding holds only final references and adds no state of its own.
 */
package com.nornelor.module.main.databinding;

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

import com.nornelor.module.main.R;

public final class DialogVersionUpgradeBinding implements ViewBinding {
  /**
   * Private, returned typed as LinearLayout by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  /**
   * Declared and looked up as a TextView, so only TextView and View methods are available on it.
   */
  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final LinearLayout upgradeContent;

  @NonNull
  public final ProgressBar upgradeProgress;

  @NonNull
  public final ImageView upgradeProgressIcon;

  @NonNull
  public final LinearLayout upgradeProgressLayout;

  @NonNull
  public final TextView upgradeProgressPercent;

  /**
   * Only bind reaches this constructor, after every one of the eight lookups has succeeded.
   */
  private DialogVersionUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appVersion, @NonNull TextView btnUpgrade, @NonNull ImageView ivDismiss,
      @NonNull LinearLayout upgradeContent, @NonNull ProgressBar upgradeProgress,
      @NonNull ImageView upgradeProgressIcon, @NonNull LinearLayout upgradeProgressLayout,
      @NonNull TextView upgradeProgressPercent) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.btnUpgrade = btnUpgrade;
    this.ivDismiss = ivDismiss;
    this.upgradeContent = upgradeContent;
    this.upgradeProgress = upgradeProgress;
    this.upgradeProgressIcon = upgradeProgressIcon;
    this.upgradeProgressLayout = upgradeProgressLayout;
    this.upgradeProgressPercent = upgradeProgressPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root's layout_ attributes
    // unapplied until it gets a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params. Attaching is a separate addView so the view
    // passed to bind is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.dialog_version_upgrade, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is invoked on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before searching, so the first miss exits with id naming
    // that view. For example, if upgrade_progress_icon is absent, the first five lookups succeed
    // and the exception names upgrade_progress_icon, leaving upgrade_progress_layout and
    // upgrade_progress_percent unsearched.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.upgrade_content;
      // The search runs through the root's descendants, so a nested view such as this one is found
      // without going through its own parent first.
      LinearLayout upgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeContent == null) {
        break missingId;
      }

      id = R.id.upgrade_progress;
      ProgressBar upgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgress == null) {
        break missingId;
      }

      id = R.id.upgrade_progress_icon;
      ImageView upgradeProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressIcon == null) {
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

      // Throws ClassCastException if the root passed in is not a LinearLayout. A child whose type
      // differs from its declared one fails at its assignment above.
      return new DialogVersionUpgradeBinding((LinearLayout) rootView, appVersion, btnUpgrade,
          ivDismiss, upgradeContent, upgradeProgress, upgradeProgressIcon, upgradeProgressLayout,
          upgradeProgressPercent);
    }
    // Only a break reaches this line, and the failing ID is rendered as a package:id/entry
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
