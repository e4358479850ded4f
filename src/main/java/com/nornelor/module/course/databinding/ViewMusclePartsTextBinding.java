/*
 * Wraps the view_muscle_parts_text layout, whose whole content is one TextView, so getRoot and
 * muscleName refer to the same view object. Both inflate overloads end in bind, which only
 * null-checks and casts the root.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.course.R;

public final class ViewMusclePartsTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final TextView muscleName;

  private ViewMusclePartsTextBinding(@NonNull TextView rootView, @NonNull TextView muscleName) {
    this.rootView = rootView;
    this.muscleName = muscleName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusclePartsTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMusclePartsTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextView itself is returned and handed to bind.
    View root = inflater.inflate(R.layout.view_muscle_parts_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusclePartsTextBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The muscle name view is the root itself, so a cast replaces a lookup; a root of another type
    // throws ClassCastException.
    TextView muscleName = (TextView) rootView;

    return new ViewMusclePartsTextBinding((TextView) rootView, muscleName);
  }
}
