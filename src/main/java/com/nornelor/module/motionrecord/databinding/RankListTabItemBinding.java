/*
 * Binds a tab strip whose FlexboxLayout root holds five MyTabItem views, with ids for all, bike,
 * elliptic, rower and skate board. inflate builds the strip and passes its root to bind. bind
 * looks up the five tabs by id in that order and throws, naming the first one that is absent.
 * tabContainer and the private root are the same FlexboxLayout object, so getRoot and tabContainer
 * refer to one view.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.MyTabItem;
import com.google.android.flexbox.FlexboxLayout;

public final class RankListTabItemBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final MyTabItem allTabItem;

  @NonNull
  public final MyTabItem bikeTabItem;

  @NonNull
  public final MyTabItem ellipticTabItem;

  @NonNull
  public final MyTabItem rowerTabItem;

  @NonNull
  public final MyTabItem skateBoardTabItem;

  /**
   * Set from rootView itself rather than found by a child lookup, so it never differs from
   * getRoot.
   */
  @NonNull
  public final FlexboxLayout tabContainer;

  private RankListTabItemBinding(@NonNull FlexboxLayout rootView, @NonNull MyTabItem allTabItem,
      @NonNull MyTabItem bikeTabItem, @NonNull MyTabItem ellipticTabItem,
      @NonNull MyTabItem rowerTabItem, @NonNull MyTabItem skateBoardTabItem,
      @NonNull FlexboxLayout tabContainer) {
    this.rootView = rootView;
    this.allTabItem = allTabItem;
    this.bikeTabItem = bikeTabItem;
    this.ellipticTabItem = ellipticTabItem;
    this.rowerTabItem = rowerTabItem;
    this.skateBoardTabItem = skateBoardTabItem;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankListTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankListTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attaching happens through addView below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rank_list_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankListTabItemBinding bind(@NonNull View rootView) {
    int id;
    // A layout missing elliptic_tab_item stops here with id equal to that id; the rower and skate
    // board tabs are never looked up, and the message names elliptic_tab_item.
    missingId: {
      id = R.id.all_tab_item;
      MyTabItem allTabItem = ViewBindings.findChildViewById(rootView, id);
      if (allTabItem == null) {
        break missingId;
      }

      id = R.id.bike_tab_item;
      MyTabItem bikeTabItem = ViewBindings.findChildViewById(rootView, id);
      if (bikeTabItem == null) {
        break missingId;
      }

      id = R.id.elliptic_tab_item;
      MyTabItem ellipticTabItem = ViewBindings.findChildViewById(rootView, id);
      if (ellipticTabItem == null) {
        break missingId;
      }

      id = R.id.rower_tab_item;
      MyTabItem rowerTabItem = ViewBindings.findChildViewById(rootView, id);
      if (rowerTabItem == null) {
        break missingId;
      }

      id = R.id.skate_board_tab_item;
      MyTabItem skateBoardTabItem = ViewBindings.findChildViewById(rootView, id);
      if (skateBoardTabItem == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root; this cast and the one below both
      // require the root to be a FlexboxLayout and fail with ClassCastException otherwise.
      FlexboxLayout tabContainer = (FlexboxLayout) rootView;

      return new RankListTabItemBinding((FlexboxLayout) rootView, allTabItem, bikeTabItem,
          ellipticTabItem, rowerTabItem, skateBoardTabItem, tabContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
