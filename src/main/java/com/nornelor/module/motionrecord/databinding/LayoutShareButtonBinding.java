/*
 * Wraps the share-button row, a FlexboxLayout root holding three LinearLayout children used as
 * tappable save and share entries. Each inflate overload funnels into bind. bind resolves the
 * three children by id in a fixed order and builds an immutable holder. Any missing child makes
 * bind throw before a binding exists, so a returned instance always has all three fields set.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutShareButtonBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final LinearLayout savePicture;

  @NonNull
  public final LinearLayout shareWechatSession;

  @NonNull
  public final LinearLayout shareWechatTimeline;

  private LayoutShareButtonBinding(@NonNull FlexboxLayout rootView,
      @NonNull LinearLayout savePicture, @NonNull LinearLayout shareWechatSession,
      @NonNull LinearLayout shareWechatTimeline) {
    this.rootView = rootView;
    this.savePicture = savePicture;
    this.shareWechatSession = shareWechatSession;
    this.shareWechatTimeline = shareWechatTimeline;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the inflated root itself. The
    // attachToParent branch then adds it, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_share_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in the order save_picture, share_wechat_session, share_wechat_timeline. For
      // example, if only the session child is absent, id holds R.id.share_wechat_session at the
      // break, so the error names that view and the timeline child is never searched.
      id = R.id.save_picture;
      LinearLayout savePicture = ViewBindings.findChildViewById(rootView, id);
      if (savePicture == null) {
        break missingId;
      }

      id = R.id.share_wechat_session;
      LinearLayout shareWechatSession = ViewBindings.findChildViewById(rootView, id);
      if (shareWechatSession == null) {
        break missingId;
      }

      id = R.id.share_wechat_timeline;
      LinearLayout shareWechatTimeline = ViewBindings.findChildViewById(rootView, id);
      if (shareWechatTimeline == null) {
        break missingId;
      }

      // The root is cast to FlexboxLayout only after all three children are found. A layout whose
      // root element is another type throws ClassCastException here.
      return new LayoutShareButtonBinding((FlexboxLayout) rootView, savePicture,
          shareWechatSession, shareWechatTimeline);
    }
    // The first absent child's id is turned into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
