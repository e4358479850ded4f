/*
 * Binds the activity_motion_share layout, a FlexboxLayout root, to four views and three included
 * layouts. bind looks up each id in a fixed order and wraps each included layout in its own
 * binding right after it is found. It throws at the first id it cannot find, and only when all
 * seven are present does it call the private constructor.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.MaxWidthLinearLayout;
import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.RoundImageView;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityMotionShareBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * These three fields hold nested bindings, not views; each came from that binding class's bind
   * applied to the view found under the matching id.
   */
  @NonNull
  public final LayoutQrcodeDownloadBinding layoutQrcodeDownload;

  @NonNull
  public final LayoutShareButtonBinding layoutShareButton;

  @NonNull
  public final LayoutShareImgBinding layoutShareImg;

  @NonNull
  public final RoundImageView roundImageView;

  /**
   * Here share_image is a FrameLayout, so the layout must give that id to a FrameLayout or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout shareImage;

  @NonNull
  public final MaxWidthLinearLayout sharePicture;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityMotionShareBinding(@NonNull FlexboxLayout rootView,
      @NonNull LayoutQrcodeDownloadBinding layoutQrcodeDownload,
      @NonNull LayoutShareButtonBinding layoutShareButton,
      @NonNull LayoutShareImgBinding layoutShareImg, @NonNull RoundImageView roundImageView,
      @NonNull FrameLayout shareImage, @NonNull MaxWidthLinearLayout sharePicture,
      @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.layoutQrcodeDownload = layoutQrcodeDownload;
    this.layoutShareButton = layoutShareButton;
    this.layoutShareImg = layoutShareImg;
    this.roundImageView = roundImageView;
    this.shareImage = shareImage;
    this.sharePicture = sharePicture;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotionShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The parent, when given, only shapes layout params, and addView
    // below needs it non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_motion_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionShareBinding bind(@NonNull View rootView) {
    // Holds the id under search so the error path after the labeled block reports the right one.
    int id;
    missingId: {
      id = R.id.layout_qrcode_download;
      View layoutQrcodeDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcodeDownload == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so a failure inside it surfaces before
      // layout_share_button or any later id is checked.
      LayoutQrcodeDownloadBinding binding_layoutQrcodeDownload = LayoutQrcodeDownloadBinding.bind(layoutQrcodeDownload);

      id = R.id.layout_share_button;
      View layoutShareButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareButton == null) {
        break missingId;
      }
      LayoutShareButtonBinding binding_layoutShareButton = LayoutShareButtonBinding.bind(layoutShareButton);

      id = R.id.layout_share_img;
      View layoutShareImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareImg == null) {
        break missingId;
      }
      LayoutShareImgBinding binding_layoutShareImg = LayoutShareImgBinding.bind(layoutShareImg);

      // Lookup order fixes which id is reported. Example: if round_image_view is missing, the
      // three included layouts are already bound, id is R.id.round_image_view, and share_image
      // onward is skipped.
      id = R.id.round_image_view;
      RoundImageView roundImageView = ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      id = R.id.share_image;
      FrameLayout shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.share_picture;
      MaxWidthLinearLayout sharePicture = ViewBindings.findChildViewById(rootView, id);
      if (sharePicture == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // Only the root is cast here, so a root that is not a FlexboxLayout throws
      // ClassCastException after all lookups succeed.
      return new ActivityMotionShareBinding((FlexboxLayout) rootView, binding_layoutQrcodeDownload,
          binding_layoutShareButton, binding_layoutShareImg, roundImageView, shareImage,
          sharePicture, titleNavView);
    }
    // The full package:type/entry name of the missing id is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
