/*
 * Wraps the layout_my_rank_list layout: a FlexboxLayout root holding four TextViews, a divider
 * typed as a plain View, two nested FlexboxLayouts and an empty-state TextView. Both inflate
 * overloads hand the inflated root to bind. bind finds all eight children by id in declaration
 * order and throws on the first one that is missing, so a binding only exists when the whole
 * layout is present. Callers then update the views through the public final fields.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * All eight view fields are public and final; a binding always refers to the views found when it
 * was created, so a new binding is needed if the view tree is replaced.
 */
public final class LayoutMyRankListBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView bestRank;

  @NonNull
  public final TextView bestRankScore;

  @NonNull
  public final TextView bestRankScoreUnit;

  @NonNull
  public final TextView bestRankUnit;

  /**
   * dividerLine is typed only as View, so bind accepts any view class under divider_line, and
   * callers get only the base View API through this field.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final FlexboxLayout myRank;

  @NonNull
  public final FlexboxLayout myRankList;

  /**
   * noContent is the last id bind checks, so it is reported as missing only when the seven lookups
   * before it have all succeeded.
   */
  @NonNull
  public final TextView noContent;

  /**
   * Field order here matches the lookup order in bind; changing one without the other breaks
   * nothing, but it does make the two harder to compare.
   */
  private LayoutMyRankListBinding(@NonNull FlexboxLayout rootView, @NonNull TextView bestRank,
      @NonNull TextView bestRankScore, @NonNull TextView bestRankScoreUnit,
      @NonNull TextView bestRankUnit, @NonNull View dividerLine, @NonNull FlexboxLayout myRank,
      @NonNull FlexboxLayout myRankList, @NonNull TextView noContent) {
    this.rootView = rootView;
    this.bestRank = bestRank;
    this.bestRankScore = bestRankScore;
    this.bestRankScoreUnit = bestRankScoreUnit;
    this.bestRankUnit = bestRankUnit;
    this.dividerLine = dividerLine;
    this.myRank = myRank;
    this.myRankList = myRankList;
    this.noContent = noContent;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can use its layout parameters. Attaching is done by
    // hand below, and that requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_my_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyRankListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching, so the shared error path always reports the
    // first id that failed. For example, if best_rank and best_rank_score exist but
    // best_rank_score_unit is missing, the message names best_rank_score_unit and the later five
    // lookups are skipped.
    missingId: {
      id = R.id.best_rank;
      TextView bestRank = ViewBindings.findChildViewById(rootView, id);
      if (bestRank == null) {
        break missingId;
      }

      id = R.id.best_rank_score;
      TextView bestRankScore = ViewBindings.findChildViewById(rootView, id);
      if (bestRankScore == null) {
        break missingId;
      }

      id = R.id.best_rank_score_unit;
      TextView bestRankScoreUnit = ViewBindings.findChildViewById(rootView, id);
      if (bestRankScoreUnit == null) {
        break missingId;
      }

      id = R.id.best_rank_unit;
      TextView bestRankUnit = ViewBindings.findChildViewById(rootView, id);
      if (bestRankUnit == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.my_rank;
      FlexboxLayout myRank = ViewBindings.findChildViewById(rootView, id);
      if (myRank == null) {
        break missingId;
      }

      id = R.id.my_rank_list;
      FlexboxLayout myRankList = ViewBindings.findChildViewById(rootView, id);
      if (myRankList == null) {
        break missingId;
      }

      id = R.id.no_content;
      TextView noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      // The cast to FlexboxLayout throws ClassCastException if bind is given a root of another
      // type, even when all eight children were found.
      return new LayoutMyRankListBinding((FlexboxLayout) rootView, bestRank, bestRankScore,
          bestRankScoreUnit, bestRankUnit, dividerLine, myRank, myRankList, noContent);
    }
    // getResourceName converts the stored integer id into its package:type/entry resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
