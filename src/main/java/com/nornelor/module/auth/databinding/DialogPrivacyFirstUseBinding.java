/*
 * Gives typed access to the three text views of the first-use privacy dialog. inflate builds the
 * layout and passes the result to bind, which finds agree_and_continue, disagree and view_privacy
 * in that order and wraps them with the root. Any missing view stops the lookups and throws with
 * that view's resource name.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;

public final class DialogPrivacyFirstUseBinding implements ViewBinding {
  /**
   * The dialog content sits in a ScrollView, and bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView agreeAndContinue;

  @NonNull
  public final TextView disagree;

  @NonNull
  public final TextView viewPrivacy;

  private DialogPrivacyFirstUseBinding(@NonNull ScrollView rootView,
      @NonNull TextView agreeAndContinue, @NonNull TextView disagree, @NonNull TextView viewPrivacy) {
    this.rootView = rootView;
    this.agreeAndContinue = agreeAndContinue;
    this.disagree = disagree;
    this.viewPrivacy = viewPrivacy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyFirstUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyFirstUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root keeps layout params from parent when one is given, then added
    // by hand if asked.
    View root = inflater.inflate(R.layout.dialog_privacy_first_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyFirstUseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the failure path can report which view is missing.
    int id;
    // If agree_and_continue exists but disagree does not, the break leaves id as R.id.disagree,
    // view_privacy is never searched, and the thrown message names disagree.
    missingId: {
      id = R.id.agree_and_continue;
      TextView agreeAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (agreeAndContinue == null) {
        break missingId;
      }

      id = R.id.disagree;
      TextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.view_privacy;
      TextView viewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacy == null) {
        break missingId;
      }

      return new DialogPrivacyFirstUseBinding((ScrollView) rootView, agreeAndContinue, disagree,
          viewPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
