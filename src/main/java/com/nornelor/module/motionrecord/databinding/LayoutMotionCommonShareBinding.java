/*
 * Binds the common share layout: an ImageFilterView, an included share-button layout wrapped in
 * its own binding, and a title bar, all under a LinearLayout root. inflate creates the tree and
 * passes the root to bind. bind resolves the three ids in order and builds the nested binding from
 * the found view before it looks up the title bar. Nothing is reassigned after the private
 * constructor runs.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;

public final class LayoutMotionCommonShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageFilterView displayShareImage;

  /**
   * Holds the binding created from the view with id layout_share_button, not that view.
   */
  @NonNull
  public final LayoutShareButtonBinding layoutShareButton;

  @NonNull
  public final TitleNavView titleNavView;

  private LayoutMotionCommonShareBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView displayShareImage,
      @NonNull LayoutShareButtonBinding layoutShareButton, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.displayShareImage = displayShareImage;
    this.layoutShareButton = layoutShareButton;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMotionCommonShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMotionCommonShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added to it below when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_motion_common_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMotionCommonShareBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, whose id is then reported.
    int id;
    // For example, a tree missing only title_nav_view passes the first two lookups and builds the
    // share-button binding. It then leaves the block with id set to R.id.title_nav_view, which the
    // exception message names.
    missingId: {
      id = R.id.display_share_image;
      ImageFilterView displayShareImage = ViewBindings.findChildViewById(rootView, id);
      if (displayShareImage == null) {
        break missingId;
      }

      id = R.id.layout_share_button;
      View layoutShareButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareButton == null) {
        break missingId;
      }
      // Runs right after the null check, so the nested bind never receives a null view.
      LayoutShareButtonBinding binding_layoutShareButton = LayoutShareButtonBinding.bind(layoutShareButton);

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top element is a LinearLayout.
      return new LayoutMotionCommonShareBinding((LinearLayout) rootView, displayShareImage,
          binding_layoutShareButton, titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
