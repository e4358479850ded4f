/*
 * Binds one rank list row: an ImageFilterView avatar, a rank icon, rank-number text, a nickname,
 * and a content value with its unit. inflate builds the row from the layout resource and passes
 * its root to bind. bind resolves six children by id in declared order and throws on the first
 * absent one. The rank icon and the rank-number text are both required here; this class does not
 * choose which of them is shown.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class RankListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageFilterView avatarImg;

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

  /**
   * Called only from bind, after all six lookups succeed.
   */
  private RankListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageFilterView avatarImg,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when requested, the root is attached through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rank_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankListItemBinding bind(@NonNull View rootView) {
    // Left holding the id of the failed lookup when the block is exited early.
    int id;
    // Order is avatar_img, iv_rank_num, nickname, rank_content, rank_content_unit, tv_rank_num;
    // for instance, a layout lacking rank_content_unit fails with that name even if tv_rank_num is
    // also absent, because the last lookup is skipped.
    missingId: {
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

      // The root must be a LinearLayout for this cast.
      return new RankListItemBinding((LinearLayout) rootView, avatarImg, ivRankNum, nickname,
          rankContent, rankContentUnit, tvRankNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
