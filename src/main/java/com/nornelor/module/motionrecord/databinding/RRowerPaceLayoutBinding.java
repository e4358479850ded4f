/*
 * Binds the rower pace layout, which holds a question-mark icon, a pace list view and average and
 * maximum pace text. inflate creates the view tree from the layout resource and passes its root to
 * bind. bind finds the four children by id in declared order and throws on the first one that is
 * absent. The resulting fields all belong to the tree returned by getRoot.
 */
package com.nornelor.module.motionrecord.databinding;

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

import com.nornelor.feature.base.widget.AtMostRecyclerView;
import com.nornelor.module.motionrecord.R;

public final class RRowerPaceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuestionMark;

  @NonNull
  public final AtMostRecyclerView paceRecyclerView;

  @NonNull
  public final TextView tvAvgPace;

  @NonNull
  public final TextView tvMaxPace;

  private RRowerPaceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivQuestionMark, @NonNull AtMostRecyclerView paceRecyclerView,
      @NonNull TextView tvAvgPace, @NonNull TextView tvMaxPace) {
    this.rootView = rootView;
    this.ivQuestionMark = ivQuestionMark;
    this.paceRecyclerView = paceRecyclerView;
    this.tvAvgPace = tvAvgPace;
    this.tvMaxPace = tvMaxPace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RRowerPaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerPaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; attaching happens through addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.r_rower_pace_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerPaceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup leaves this block with id still set to that view's id; for example, if
    // iv_question_mark and pace_recycler_view resolve but tv_avg_pace does not, the exception
    // names tv_avg_pace and tv_max_pace is never looked up.
    missingId: {
      id = R.id.iv_question_mark;
      ImageView ivQuestionMark = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionMark == null) {
        break missingId;
      }

      id = R.id.pace_recycler_view;
      AtMostRecyclerView paceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paceRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_avg_pace;
      TextView tvAvgPace = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPace == null) {
        break missingId;
      }

      id = R.id.tv_max_pace;
      TextView tvMaxPace = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPace == null) {
        break missingId;
      }

      // The instance is built only after all four checks pass, so every public field is non-null
      // as annotated; the root must be a LinearLayout for this cast to succeed.
      return new RRowerPaceLayoutBinding((LinearLayout) rootView, ivQuestionMark, paceRecyclerView,
          tvAvgPace, tvMaxPace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
