/*
 * Binds the fragment_data_claim layout: a LinearLayout root, a confirm TextView and a
 * PageRecyclerView. inflate builds the view tree and delegates to bind, which finds both children
 * by id and throws naming the first absent one, so instances only exist with every field set.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.PageRecyclerView;

public final class FragmentDataClaimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOnekeyConfirm;

  @NonNull
  public final PageRecyclerView recyclerView;

  private FragmentDataClaimBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOnekeyConfirm, @NonNull PageRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnOnekeyConfirm = btnOnekeyConfirm;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the layout root, not parent, comes back for bind; attaching is done by
    // addView afterwards.
    View root = inflater.inflate(R.layout.fragment_data_claim, parent, false);
    // attachToParent true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataClaimBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and each sets id first, so a break leaves id on the missing view.
    missingId: {
      id = R.id.btn_onekey_confirm;
      TextView btnOnekeyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnOnekeyConfirm == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      PageRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting requires the root passed to bind to be a LinearLayout.
      return new FragmentDataClaimBinding((LinearLayout) rootView, btnOnekeyConfirm, recyclerView);
    }
    // The resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
