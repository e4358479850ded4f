/*
 * Holds typed references to the views of the dialog_done_evaluate layout, so callers avoid
 * repeated id lookups. An instance comes either from inflate, which inflates the layout and hands
 * its root to bind, or from bind directly on a root that is already inflated. bind looks up
 * twenty-two child views by id and stops at the first missing one with an exception naming it.
 * Because of that, a constructed instance never holds a null field. The fields are public and
 * final, set once in the private constructor, and getRoot returns the LinearLayout passed to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.AtMostRecyclerView;
import com.nornelor.module.motionrecord.R;

public final class DialogDoneEvaluateBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind casts the incoming view to LinearLayout, so
   * binding a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AtMostRecyclerView evaluateRecyclerView;

  /**
   * First of six option containers; for each item field there is an ImageView field and a TextView
   * field with the same suffix, giving six matching triples.
   */
  @NonNull
  public final LinearLayout itemJustsoso;

  @NonNull
  public final LinearLayout itemOkay;

  @NonNull
  public final LinearLayout itemSoGood;

  @NonNull
  public final LinearLayout itemTooBad;

  @NonNull
  public final LinearLayout itemTooDifficult;

  @NonNull
  public final LinearLayout itemTooSimple;

  /**
   * Stands apart from the six option icons despite its iv prefix: no item or tv field shares its
   * suffix.
   */
  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final ImageView ivJustsoso;

  @NonNull
  public final ImageView ivOkay;

  @NonNull
  public final ImageView ivSoGood;

  @NonNull
  public final ImageView ivTooBad;

  @NonNull
  public final ImageView ivTooDifficult;

  @NonNull
  public final ImageView ivTooSimple;

  @NonNull
  public final TextView tvJustsoso;

  @NonNull
  public final TextView tvOkay;

  @NonNull
  public final TextView tvSoGood;

  @NonNull
  public final TextView tvTooBad;

  @NonNull
  public final TextView tvTooDifficult;

  @NonNull
  public final TextView tvTooSimple;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check
   * before it is stored.
   */
  private DialogDoneEvaluateBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull LinearLayout contentLayout, @NonNull AtMostRecyclerView evaluateRecyclerView,
      @NonNull LinearLayout itemJustsoso, @NonNull LinearLayout itemOkay,
      @NonNull LinearLayout itemSoGood, @NonNull LinearLayout itemTooBad,
      @NonNull LinearLayout itemTooDifficult, @NonNull LinearLayout itemTooSimple,
      @NonNull ImageView ivCloseDialog, @NonNull ImageView ivJustsoso, @NonNull ImageView ivOkay,
      @NonNull ImageView ivSoGood, @NonNull ImageView ivTooBad, @NonNull ImageView ivTooDifficult,
      @NonNull ImageView ivTooSimple, @NonNull TextView tvJustsoso, @NonNull TextView tvOkay,
      @NonNull TextView tvSoGood, @NonNull TextView tvTooBad, @NonNull TextView tvTooDifficult,
      @NonNull TextView tvTooSimple) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.contentLayout = contentLayout;
    this.evaluateRecyclerView = evaluateRecyclerView;
    this.itemJustsoso = itemJustsoso;
    this.itemOkay = itemOkay;
    this.itemSoGood = itemSoGood;
    this.itemTooBad = itemTooBad;
    this.itemTooDifficult = itemTooDifficult;
    this.itemTooSimple = itemTooSimple;
    this.ivCloseDialog = ivCloseDialog;
    this.ivJustsoso = ivJustsoso;
    this.ivOkay = ivOkay;
    this.ivSoGood = ivSoGood;
    this.ivTooBad = ivTooBad;
    this.ivTooDifficult = ivTooDifficult;
    this.ivTooSimple = ivTooSimple;
    this.tvJustsoso = tvJustsoso;
    this.tvOkay = tvOkay;
    this.tvSoGood = tvSoGood;
    this.tvTooBad = tvTooBad;
    this.tvTooDifficult = tvTooDifficult;
    this.tvTooSimple = tvTooSimple;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout; it is the same object bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoneEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout root's own layout parameters are not applied until a
    // container adds the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoneEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand, because with attach true
    // LayoutInflater returns the parent rather than the layout root, and bind needs the root;
    // parent is still passed so it supplies the LayoutParams type.
    View root = inflater.inflate(R.layout.dialog_done_evaluate, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoneEvaluateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before searching, so when a check breaks out, id still names that view;
    // if several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById searches the views below rootView, not rootView itself.
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.evaluate_recycler_view;
      AtMostRecyclerView evaluateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (evaluateRecyclerView == null) {
        break missingId;
      }

      id = R.id.item_justsoso;
      LinearLayout itemJustsoso = ViewBindings.findChildViewById(rootView, id);
      if (itemJustsoso == null) {
        break missingId;
      }

      id = R.id.item_okay;
      LinearLayout itemOkay = ViewBindings.findChildViewById(rootView, id);
      if (itemOkay == null) {
        break missingId;
      }

      id = R.id.item_so_good;
      LinearLayout itemSoGood = ViewBindings.findChildViewById(rootView, id);
      if (itemSoGood == null) {
        break missingId;
      }

      id = R.id.item_too_bad;
      LinearLayout itemTooBad = ViewBindings.findChildViewById(rootView, id);
      if (itemTooBad == null) {
        break missingId;
      }

      id = R.id.item_too_difficult;
      LinearLayout itemTooDifficult = ViewBindings.findChildViewById(rootView, id);
      if (itemTooDifficult == null) {
        break missingId;
      }

      id = R.id.item_too_simple;
      LinearLayout itemTooSimple = ViewBindings.findChildViewById(rootView, id);
      if (itemTooSimple == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.iv_justsoso;
      ImageView ivJustsoso = ViewBindings.findChildViewById(rootView, id);
      if (ivJustsoso == null) {
        break missingId;
      }

      id = R.id.iv_okay;
      ImageView ivOkay = ViewBindings.findChildViewById(rootView, id);
      if (ivOkay == null) {
        break missingId;
      }

      id = R.id.iv_so_good;
      ImageView ivSoGood = ViewBindings.findChildViewById(rootView, id);
      if (ivSoGood == null) {
        break missingId;
      }

      id = R.id.iv_too_bad;
      ImageView ivTooBad = ViewBindings.findChildViewById(rootView, id);
      if (ivTooBad == null) {
        break missingId;
      }

      id = R.id.iv_too_difficult;
      ImageView ivTooDifficult = ViewBindings.findChildViewById(rootView, id);
      if (ivTooDifficult == null) {
        break missingId;
      }

      id = R.id.iv_too_simple;
      ImageView ivTooSimple = ViewBindings.findChildViewById(rootView, id);
      if (ivTooSimple == null) {
        break missingId;
      }

      id = R.id.tv_justsoso;
      TextView tvJustsoso = ViewBindings.findChildViewById(rootView, id);
      if (tvJustsoso == null) {
        break missingId;
      }

      id = R.id.tv_okay;
      TextView tvOkay = ViewBindings.findChildViewById(rootView, id);
      if (tvOkay == null) {
        break missingId;
      }

      id = R.id.tv_so_good;
      TextView tvSoGood = ViewBindings.findChildViewById(rootView, id);
      if (tvSoGood == null) {
        break missingId;
      }

      id = R.id.tv_too_bad;
      TextView tvTooBad = ViewBindings.findChildViewById(rootView, id);
      if (tvTooBad == null) {
        break missingId;
      }

      id = R.id.tv_too_difficult;
      TextView tvTooDifficult = ViewBindings.findChildViewById(rootView, id);
      if (tvTooDifficult == null) {
        break missingId;
      }

      id = R.id.tv_too_simple;
      TextView tvTooSimple = ViewBindings.findChildViewById(rootView, id);
      if (tvTooSimple == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned a view.
      return new DialogDoneEvaluateBinding((LinearLayout) rootView, btnSubmit, contentLayout,
          evaluateRecyclerView, itemJustsoso, itemOkay, itemSoGood, itemTooBad, itemTooDifficult,
          itemTooSimple, ivCloseDialog, ivJustsoso, ivOkay, ivSoGood, ivTooBad, ivTooDifficult,
          ivTooSimple, tvJustsoso, tvOkay, tvSoGood, tvTooBad, tvTooDifficult, tvTooSimple);
    }
    // getResourceName turns the int id into its full resource name, so a missing btn_submit is
    // reported by that name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
