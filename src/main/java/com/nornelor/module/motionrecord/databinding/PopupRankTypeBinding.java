/*
 * Binds the rank-type popup, a CardView root holding one RecyclerView that lists the choices. Both
 * inflate overloads end in bind, which resolves the list by id and throws a NullPointerException
 * naming it if absent. Otherwise bind returns a holder exposing the list and the card.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class PopupRankTypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView rankTypeList;

  private PopupRankTypeBinding(@NonNull CardView rootView, @NonNull RecyclerView rankTypeList) {
    this.rootView = rootView;
    this.rankTypeList = rankTypeList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRankTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the popup content is inflated detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRankTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape the layout params. Actual
    // attachment happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_rank_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRankTypeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.rank_type_list;
      RecyclerView rankTypeList = ViewBindings.findChildViewById(rootView, id);
      if (rankTypeList == null) {
        break missingId;
      }

      // The cast assumes the popup layout's root is a CardView. A different root type throws
      // ClassCastException here.
      return new PopupRankTypeBinding((CardView) rootView, rankTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
