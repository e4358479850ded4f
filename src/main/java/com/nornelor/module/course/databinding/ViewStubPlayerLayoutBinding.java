/*
 * Wraps the view_stub_player_layout layout, whose root is a StandardGSYVideoPlayer from the
 * GSYVideoPlayer library, so getRoot and detailPlayer return the same player object. Both inflate
 * overloads end in bind, which null-checks the root and casts it to the player type.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.course.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class ViewStubPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final StandardGSYVideoPlayer rootView;

  /**
   * The same object as rootView, exposed under a field name for callers that use the player
   * directly.
   */
  @NonNull
  public final StandardGSYVideoPlayer detailPlayer;

  private ViewStubPlayerLayoutBinding(@NonNull StandardGSYVideoPlayer rootView,
      @NonNull StandardGSYVideoPlayer detailPlayer) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
  }

  @Override
  @NonNull
  public StandardGSYVideoPlayer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the player itself is returned; a parent only supplies its layout
    // parameters.
    View root = inflater.inflate(R.layout.view_stub_player_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubPlayerLayoutBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the player is the root; a root of another type throws
    // ClassCastException here.
    StandardGSYVideoPlayer detailPlayer = (StandardGSYVideoPlayer) rootView;

    return new ViewStubPlayerLayoutBinding((StandardGSYVideoPlayer) rootView, detailPlayer);
  }
}
