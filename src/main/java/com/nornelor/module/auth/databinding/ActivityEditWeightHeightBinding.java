/*
 * Wraps the activity_edit_weight_height layout: a confirm button, a title bar, two ruler views,
 * and text views for height and weight. The inflate overloads build the tree unattached, attach it
 * to the parent only on request, and delegate to bind. bind resolves the six children in
 * declaration order. Construction happens only after all six are found, so every public field is
 * non-null; a missing one stops bind with an exception naming its resource.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;
import com.nornelor.feature.base.widget.TitleNavView;
import com.obsanex.view.rulerview.RulerView;

public final class ActivityEditWeightHeightBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RulerView heightRulerView;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final RulerView weightRulerView;

  private ActivityEditWeightHeightBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnConfirm, @NonNull RulerView heightRulerView, @NonNull TitleNavView titleNavView, @NonNull TextView tvHeight, @NonNull TextView tvWeight, @NonNull RulerView weightRulerView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.heightRulerView = heightRulerView;
    this.titleNavView = titleNavView;
    this.tvHeight = tvHeight;
    this.tvWeight = tvWeight;
    this.weightRulerView = weightRulerView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditWeightHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from one and is not attached; the
    // caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditWeightHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_weight_height, parent, false);
    // Attaching after inflation keeps the returned root the layout itself; a null parent here
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditWeightHeightBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still names the view that was not
    // found. For example, it holds weight_ruler_view when only that view is absent.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.height_ruler_view;
      RulerView heightRulerView = ViewBindings.findChildViewById(rootView, id);
      if (heightRulerView == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.weight_ruler_view;
      RulerView weightRulerView = ViewBindings.findChildViewById(rootView, id);
      if (weightRulerView == null) {
        break missingId;
      }

      return new ActivityEditWeightHeightBinding((FlexboxLayout) rootView, btnConfirm, heightRulerView, titleNavView, tvHeight, tvWeight, weightRulerView);
    }
    // getResourceName turns the failing id back into its package:type/name form for the message,
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
