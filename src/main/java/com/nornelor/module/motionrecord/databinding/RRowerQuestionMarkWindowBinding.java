/*
 * Wraps the question-mark window layout, exposing only its root LinearLayout through getRoot. bind
 * performs no child lookups, so any root that is a LinearLayout binds successfully.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.motionrecord.R;

public final class RRowerQuestionMarkWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RRowerQuestionMarkWindowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RRowerQuestionMarkWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerQuestionMarkWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.r_rower_question_mark_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerQuestionMarkWindowBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the only failure bind reports; the cast below
    // also requires the root to be a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RRowerQuestionMarkWindowBinding((LinearLayout) rootView);
  }
}
