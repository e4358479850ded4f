/*
 * Gives typed access to the views of a layout with three numbered slots, each made of an avatar
 * image, a nickname text, a content text, a content frame and a unit text, plus a separate
 * switchRankType text. bind looks up all sixteen children of the LinearLayout root in a fixed
 * order and passes them to the private constructor, so a binding always holds every view. Both
 * inflate overloads end in bind, and a missing child makes it throw with that child's resource
 * name.
 */
package com.nornelor.module.motionrecord.databinding;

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

import com.nornelor.module.motionrecord.R;

public final class AwardingPlatformLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Suffixes 1, 2 and 3 mark the slot; each of the five per-slot views exists once per slot,
   * giving fifteen fields plus switchRankType.
   */
  @NonNull
  public final ImageFilterView avatarImg1;

  @NonNull
  public final ImageFilterView avatarImg2;

  @NonNull
  public final ImageFilterView avatarImg3;

  @NonNull
  public final TextView nickname1;

  @NonNull
  public final TextView nickname2;

  @NonNull
  public final TextView nickname3;

  @NonNull
  public final TextView rankContent1;

  /**
   * A FrameLayout, not a text, found by rank_content_1_user; the binding exposes only the frame
   * itself, not any children it holds.
   */
  @NonNull
  public final FrameLayout rankContent1User;

  @NonNull
  public final TextView rankContent2;

  @NonNull
  public final FrameLayout rankContent2User;

  @NonNull
  public final TextView rankContent3;

  @NonNull
  public final FrameLayout rankContent3User;

  @NonNull
  public final TextView rankContentUnit1;

  @NonNull
  public final TextView rankContentUnit2;

  @NonNull
  public final TextView rankContentUnit3;

  /**
   * The only field outside the numbered slots.
   */
  @NonNull
  public final TextView switchRankType;

  /**
   * Private, so bind is the only way to obtain an instance; the parameter order must match the
   * call at the end of bind.
   */
  private AwardingPlatformLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView avatarImg1, @NonNull ImageFilterView avatarImg2,
      @NonNull ImageFilterView avatarImg3, @NonNull TextView nickname1, @NonNull TextView nickname2,
      @NonNull TextView nickname3, @NonNull TextView rankContent1,
      @NonNull FrameLayout rankContent1User, @NonNull TextView rankContent2,
      @NonNull FrameLayout rankContent2User, @NonNull TextView rankContent3,
      @NonNull FrameLayout rankContent3User, @NonNull TextView rankContentUnit1,
      @NonNull TextView rankContentUnit2, @NonNull TextView rankContentUnit3,
      @NonNull TextView switchRankType) {
    this.rootView = rootView;
    this.avatarImg1 = avatarImg1;
    this.avatarImg2 = avatarImg2;
    this.avatarImg3 = avatarImg3;
    this.nickname1 = nickname1;
    this.nickname2 = nickname2;
    this.nickname3 = nickname3;
    this.rankContent1 = rankContent1;
    this.rankContent1User = rankContent1User;
    this.rankContent2 = rankContent2;
    this.rankContent2User = rankContent2User;
    this.rankContent3 = rankContent3;
    this.rankContent3User = rankContent3User;
    this.rankContentUnit1 = rankContentUnit1;
    this.rankContentUnit2 = rankContentUnit2;
    this.rankContentUnit3 = rankContentUnit3;
    this.switchRankType = switchRankType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardingPlatformLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AwardingPlatformLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView below attaches it, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.awarding_platform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardingPlatformLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed.
    // Example: if only rank_content_2_user is missing, the nine earlier lookups succeed, id
    // becomes R.id.rank_content_2_user, and the exception message carries that resource name.
    missingId: {
      // Order is all three avatars, all three nicknames, the content text and frame paired slot by
      // slot, all three units, then the switch; the first gap in this order is the one reported.
      id = R.id.avatar_img_1;
      ImageFilterView avatarImg1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg1 == null) {
        break missingId;
      }

      id = R.id.avatar_img_2;
      ImageFilterView avatarImg2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg2 == null) {
        break missingId;
      }

      id = R.id.avatar_img_3;
      ImageFilterView avatarImg3 = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg3 == null) {
        break missingId;
      }

      id = R.id.nickname_1;
      TextView nickname1 = ViewBindings.findChildViewById(rootView, id);
      if (nickname1 == null) {
        break missingId;
      }

      id = R.id.nickname_2;
      TextView nickname2 = ViewBindings.findChildViewById(rootView, id);
      if (nickname2 == null) {
        break missingId;
      }

      id = R.id.nickname_3;
      TextView nickname3 = ViewBindings.findChildViewById(rootView, id);
      if (nickname3 == null) {
        break missingId;
      }

      id = R.id.rank_content_1;
      TextView rankContent1 = ViewBindings.findChildViewById(rootView, id);
      if (rankContent1 == null) {
        break missingId;
      }

      id = R.id.rank_content_1_user;
      FrameLayout rankContent1User = ViewBindings.findChildViewById(rootView, id);
      if (rankContent1User == null) {
        break missingId;
      }

      id = R.id.rank_content_2;
      TextView rankContent2 = ViewBindings.findChildViewById(rootView, id);
      if (rankContent2 == null) {
        break missingId;
      }

      id = R.id.rank_content_2_user;
      FrameLayout rankContent2User = ViewBindings.findChildViewById(rootView, id);
      if (rankContent2User == null) {
        break missingId;
      }

      id = R.id.rank_content_3;
      TextView rankContent3 = ViewBindings.findChildViewById(rootView, id);
      if (rankContent3 == null) {
        break missingId;
      }

      id = R.id.rank_content_3_user;
      FrameLayout rankContent3User = ViewBindings.findChildViewById(rootView, id);
      if (rankContent3User == null) {
        break missingId;
      }

      // Units are checked only after all three content pairs, so a missing unit is reported only
      // when every content view and frame is present.
      id = R.id.rank_content_unit_1;
      TextView rankContentUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (rankContentUnit1 == null) {
        break missingId;
      }

      id = R.id.rank_content_unit_2;
      TextView rankContentUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (rankContentUnit2 == null) {
        break missingId;
      }

      id = R.id.rank_content_unit_3;
      TextView rankContentUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (rankContentUnit3 == null) {
        break missingId;
      }

      id = R.id.switch_rank_type;
      TextView switchRankType = ViewBindings.findChildViewById(rootView, id);
      if (switchRankType == null) {
        break missingId;
      }

      // Ten TextView and three FrameLayout arguments share types, so swapping two of them would
      // still compile yet hand fields the wrong views.
      return new AwardingPlatformLayoutBinding((LinearLayout) rootView, avatarImg1, avatarImg2,
          avatarImg3, nickname1, nickname2, nickname3, rankContent1, rankContent1User, rankContent2,
          rankContent2User, rankContent3, rankContent3User, rankContentUnit1, rankContentUnit2,
          rankContentUnit3, switchRankType);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
