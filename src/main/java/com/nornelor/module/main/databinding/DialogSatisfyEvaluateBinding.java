/*
 * Wraps the dialog_satisfy_evaluate layout with typed references to its LinearLayout root, two
 * Buttons and an ImageView. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up the three children in order and throws with the resource name of the first
 * one absent. Callers attach listeners through the public fields and show the tree from getRoot.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;

public final class DialogSatisfyEvaluateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComplaints;

  @NonNull
  public final Button btnFiveStartEvaluate;

  @NonNull
  public final ImageView ivCloseDialog;

  /**
   * Private, so every instance comes from bind with all three children resolved.
   */
  private DialogSatisfyEvaluateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnComplaints, @NonNull Button btnFiveStartEvaluate,
      @NonNull ImageView ivCloseDialog) {
    this.rootView = rootView;
    this.btnComplaints = btnComplaints;
    this.btnFiveStartEvaluate = btnFiveStartEvaluate;
    this.ivCloseDialog = ivCloseDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSatisfyEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's layout_ attributes have no params until it is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSatisfyEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds fitting layout params while still returning this
    // layout's root for bind.
    View root = inflater.inflate(R.layout.dialog_satisfy_evaluate, parent, false);
    // Calling with attachToParent true and a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSatisfyEvaluateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The break leaves id holding the failed lookup. For example, if iv_close_dialog is missing,
    // both buttons are found first and the exception names iv_close_dialog. If btn_complaints is
    // missing, nothing after it is searched.
    missingId: {
      id = R.id.btn_complaints;
      Button btnComplaints = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaints == null) {
        break missingId;
      }

      id = R.id.btn_five_start_evaluate;
      Button btnFiveStartEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (btnFiveStartEvaluate == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      // The root given to bind must be a LinearLayout, or ClassCastException is thrown here.
      return new DialogSatisfyEvaluateBinding((LinearLayout) rootView, btnComplaints,
          btnFiveStartEvaluate, ivCloseDialog);
    }
    // getResourceName turns the failing ID into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
