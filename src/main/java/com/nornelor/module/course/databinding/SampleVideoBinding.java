/*
 * Wraps one inflated instance of the sample_video layout, holding typed references to its root
 * RelativeLayout and twenty child views so callers avoid repeated lookups. Either inflate the
 * layout through one of the two inflate methods or pass an already inflated tree to bind. Both
 * paths end in bind, which looks up every child id in a fixed order and hands the results to the
 * private constructor. A binding is created only when all twenty views are found, so every public
 * field is non-null afterwards. The first id that cannot be found stops the lookup and is reported
 * by resource name in a NullPointerException.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.course.R;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public final class SampleVideoBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts whatever view it receives to
   * RelativeLayout, so a tree with another root type fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each child field is assigned once in the constructor from a successful lookup in bind, so none
   * is null once a binding exists.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final TextView changeRotate;

  @NonNull
  public final TextView changeTransform;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ENDownloadView loading;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final TextView moreScale;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final ENPlayView start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  /**
   * Reachable only from bind, which has already confirmed that every argument was found. The
   * constructor does no checking of its own and just stores each reference in the matching
   * camel-case field.
   */
  private SampleVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView back_tiny, @NonNull ProgressBar bottom_progressbar,
      @NonNull TextView change_rotate, @NonNull TextView change_transform, @NonNull TextView current,
      @NonNull ImageView fullscreen, @NonNull LinearLayout layout_bottom,
      @NonNull LinearLayout layout_top, @NonNull ENDownloadView loading,
      @NonNull ImageView lock_screen, @NonNull TextView moreScale,
      @NonNull RelativeLayout preview_layout, @NonNull SeekBar progress,
      @NonNull ImageView small_close, @NonNull ENPlayView start,
      @NonNull FrameLayout surface_container, @NonNull RelativeLayout thumb,
      @NonNull TextView title, @NonNull TextView total) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = back_tiny;
    this.bottomProgressbar = bottom_progressbar;
    this.changeRotate = change_rotate;
    this.changeTransform = change_transform;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layout_bottom;
    this.layoutTop = layout_top;
    this.loading = loading;
    this.lockScreen = lock_screen;
    this.moreScale = moreScale;
    this.previewLayout = preview_layout;
    this.progress = progress;
    this.smallClose = small_close;
    this.start = start;
    this.surfaceContainer = surface_container;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so the caller must add
    // the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attachment is always false here and is done separately below, so the binding wraps the
    // layout's own root instead of the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.sample_video, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so if both back and total were
    // absent the message would name only back. findChildViewById searches below rootView, not
    // rootView itself.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView back_tiny = ViewBindings.findChildViewById(rootView, id);
      if (back_tiny == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      ProgressBar bottom_progressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottom_progressbar == null) {
        break missingId;
      }

      id = R.id.change_rotate;
      TextView change_rotate = ViewBindings.findChildViewById(rootView, id);
      if (change_rotate == null) {
        break missingId;
      }

      id = R.id.change_transform;
      TextView change_transform = ViewBindings.findChildViewById(rootView, id);
      if (change_transform == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layout_bottom = ViewBindings.findChildViewById(rootView, id);
      if (layout_bottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layout_top = ViewBindings.findChildViewById(rootView, id);
      if (layout_top == null) {
        break missingId;
      }

      id = R.id.loading;
      ENDownloadView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lock_screen = ViewBindings.findChildViewById(rootView, id);
      if (lock_screen == null) {
        break missingId;
      }

      id = R.id.moreScale;
      TextView moreScale = ViewBindings.findChildViewById(rootView, id);
      if (moreScale == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout preview_layout = ViewBindings.findChildViewById(rootView, id);
      if (preview_layout == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView small_close = ViewBindings.findChildViewById(rootView, id);
      if (small_close == null) {
        break missingId;
      }

      id = R.id.start;
      ENPlayView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surface_container = ViewBindings.findChildViewById(rootView, id);
      if (surface_container == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded. The argument order must match the
      // constructor's parameter list, because several parameters share a type and a swapped pair
      // would still compile.
      return new SampleVideoBinding((RelativeLayout) rootView, back, back_tiny, bottom_progressbar,
          change_rotate, change_transform, current, fullscreen, layout_bottom, layout_top, loading,
          lock_screen, moreScale, preview_layout, progress, small_close, start, surface_container,
          thumb, title, total);
    }
    // Converts the id saved before the break into its full resource name, so the message
    // identifies which layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
