/*
 * Binds the dialog_undone_evaluate layout, holding its LinearLayout root, a recycler view and a
 * close icon as final fields. inflate creates the view tree and passes its root to bind; bind
 * checks both child views and throws with the missing id's name if either is absent.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.AtMostRecyclerView;
import com.nornelor.module.motionrecord.R;

public final class DialogUndoneEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AtMostRecyclerView evaluateRecyclerView;

  @NonNull
  public final ImageView ivCloseDialog;

  /**
   * Only bind calls this, after both lookups succeeded.
   */
  private DialogUndoneEvaluateBinding(@NonNull LinearLayout rootView,
      @NonNull AtMostRecyclerView evaluateRecyclerView, @NonNull ImageView ivCloseDialog) {
    this.rootView = rootView;
    this.evaluateRecyclerView = evaluateRecyclerView;
    this.ivCloseDialog = ivCloseDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUndoneEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUndoneEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view manually, so bind receives the layout root
    // rather than the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_undone_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUndoneEvaluateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so on break it holds the id that was not found;
    // evaluate_recycler_view is checked first and wins if both are missing.
    missingId: {
      id = R.id.evaluate_recycler_view;
      AtMostRecyclerView evaluateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (evaluateRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout.
      return new DialogUndoneEvaluateBinding((LinearLayout) rootView, evaluateRecyclerView,
          ivCloseDialog);
    }
    // Converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
