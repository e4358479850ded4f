/*
 * Gives typed access to the five views of the layout_my_userinfo layout under a FrameLayout root:
 * an ImageFilterView, a LinearLayout and three TextViews. Either inflate overload inflates the
 * layout and passes its root to bind. bind looks up each id in turn, and only after all five
 * resolve does it build the binding, so every public field is non-null. getRoot returns the same
 * FrameLayout.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;

/**
 * Created only through bind; the private constructor keeps any instance from having fields that
 * were never checked.
 */
public final class LayoutMyUserinfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * ivAvatar is the ConstraintLayout library's ImageFilterView, so bind fails with
   * ClassCastException rather than the missing-view error if iv_avatar names another view class.
   */
  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final LinearLayout personalInfoItem;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvSexCity;

  private LayoutMyUserinfoBinding(@NonNull FrameLayout rootView, @NonNull ImageFilterView ivAvatar,
      @NonNull LinearLayout personalInfoItem, @NonNull TextView tvNickname,
      @NonNull TextView tvProfile, @NonNull TextView tvSexCity) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.personalInfoItem = personalInfoItem;
    this.tvNickname = tvNickname;
    this.tvProfile = tvProfile;
    this.tvSexCity = tvSexCity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached to it; addView below does the
    // attaching, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_my_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyUserinfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the id just searched for. For example, if iv_avatar resolves but
    // personal_info_item does not, the exception names personal_info_item and the three TextView
    // lookups are never made.
    missingId: {
      id = R.id.iv_avatar;
      ImageFilterView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.personal_info_item;
      LinearLayout personalInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoItem == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_sex_city;
      TextView tvSexCity = ViewBindings.findChildViewById(rootView, id);
      if (tvSexCity == null) {
        break missingId;
      }

      // The cast requires the root of the given tree to be a FrameLayout; otherwise it throws
      // ClassCastException after every child has been found.
      return new LayoutMyUserinfoBinding((FrameLayout) rootView, ivAvatar, personalInfoItem,
          tvNickname, tvProfile, tvSexCity);
    }
    // Runs only after a failed lookup; it turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
