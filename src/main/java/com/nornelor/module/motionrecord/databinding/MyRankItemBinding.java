/*
 * Binding holder for a rank entry: a CardView root containing an avatar, a rank icon, a rank
 * number, a nickname and a content value with its unit. Each inflate variant ends in bind, which
 * finds the six children by id in a fixed order. bind throws on the first one absent, so no
 * partially filled binding is ever created. After that, callers set rank data through the final
 * fields.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class MyRankItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageFilterView avatarImg;

  /**
   * ivRankNum and tvRankNum are separate views, an ImageView and a TextView. Both are required, so
   * the layout must contain both whichever one a caller fills.
   */
  @NonNull
  public final ImageView ivRankNum;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView rankContent;

  @NonNull
  public final TextView rankContentUnit;

  @NonNull
  public final TextView tvRankNum;

  private MyRankItemBinding(@NonNull CardView rootView, @NonNull ImageFilterView avatarImg,
      @NonNull ImageView ivRankNum, @NonNull TextView nickname, @NonNull TextView rankContent,
      @NonNull TextView rankContentUnit, @NonNull TextView tvRankNum) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.ivRankNum = ivRankNum;
    this.nickname = nickname;
    this.rankContent = rankContent;
    this.rankContentUnit = rankContentUnit;
    this.tvRankNum = tvRankNum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the CardView comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the card itself. The attach
    // branch adds it afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.my_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyRankItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Checks run avatar_img, iv_rank_num, nickname, rank_content, rank_content_unit,
      // tv_rank_num. For example, a layout lacking only rank_content_unit stops there with id set
      // to it, and tv_rank_num is never looked up.
      id = R.id.avatar_img;
      ImageFilterView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.iv_rank_num;
      ImageView ivRankNum = ViewBindings.findChildViewById(rootView, id);
      if (ivRankNum == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.rank_content;
      TextView rankContent = ViewBindings.findChildViewById(rootView, id);
      if (rankContent == null) {
        break missingId;
      }

      id = R.id.rank_content_unit;
      TextView rankContentUnit = ViewBindings.findChildViewById(rootView, id);
      if (rankContentUnit == null) {
        break missingId;
      }

      id = R.id.tv_rank_num;
      TextView tvRankNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNum == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView. Another root type throws
      // ClassCastException even though every child was found.
      return new MyRankItemBinding((CardView) rootView, avatarImg, ivRankNum, nickname,
          rankContent, rankContentUnit, tvRankNum);
    }
    // The failing id is turned into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
