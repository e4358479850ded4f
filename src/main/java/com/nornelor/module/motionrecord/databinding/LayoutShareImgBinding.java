/*
 * Binds the share-image card layout. Its LinearLayout root holds a date, a game name, a nickname,
 * an avatar, an icon and three groups of name, unit and value text views. Inflation always ends in
 * bind, which finds all fourteen children by id in declaration order and stops at the first one
 * missing. Only when every lookup succeeds does it call the private constructor, so a returned
 * binding never holds a null child. Callers fill in the views through the public final fields
 * after inflation.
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

public final class LayoutShareImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createDate;

  /**
   * dataName1 to dataName3, dataUnit1 to dataUnit3 and dataValue1 to dataValue3 are separate
   * fields rather than arrays. The index in each name pairs a name, its unit and its value, and
   * callers address each slot directly.
   */
  @NonNull
  public final TextView dataName1;

  @NonNull
  public final TextView dataName2;

  @NonNull
  public final TextView dataName3;

  @NonNull
  public final TextView dataUnit1;

  @NonNull
  public final TextView dataUnit2;

  @NonNull
  public final TextView dataUnit3;

  @NonNull
  public final TextView dataValue1;

  @NonNull
  public final TextView dataValue2;

  @NonNull
  public final TextView dataValue3;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final ImageView ivIconAi;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageFilterView userAvatar;

  /**
   * Private, so instances come only from bind after every child has been confirmed present.
   */
  private LayoutShareImgBinding(@NonNull LinearLayout rootView, @NonNull TextView createDate,
      @NonNull TextView dataName1, @NonNull TextView dataName2, @NonNull TextView dataName3,
      @NonNull TextView dataUnit1, @NonNull TextView dataUnit2, @NonNull TextView dataUnit3,
      @NonNull TextView dataValue1, @NonNull TextView dataValue2, @NonNull TextView dataValue3,
      @NonNull TextView gameName, @NonNull ImageView ivIconAi, @NonNull TextView nickName,
      @NonNull ImageFilterView userAvatar) {
    this.rootView = rootView;
    this.createDate = createDate;
    this.dataName1 = dataName1;
    this.dataName2 = dataName2;
    this.dataName3 = dataName3;
    this.dataUnit1 = dataUnit1;
    this.dataUnit2 = dataUnit2;
    this.dataUnit3 = dataUnit3;
    this.dataValue1 = dataValue1;
    this.dataValue2 = dataValue2;
    this.dataValue3 = dataValue3;
    this.gameName = gameName;
    this.ivIconAi = ivIconAi;
    this.nickName = nickName;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching is done by addView, so attachToParent
    // true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_share_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareImgBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The fourteen checks follow a fixed order starting with create_date. If, say, create_date
      // and data_name1 exist but data_name2 does not, the loop stops with id set to
      // R.id.data_name2, and none of the later ids are searched.
      id = R.id.create_date;
      TextView createDate = ViewBindings.findChildViewById(rootView, id);
      if (createDate == null) {
        break missingId;
      }

      id = R.id.data_name1;
      TextView dataName1 = ViewBindings.findChildViewById(rootView, id);
      if (dataName1 == null) {
        break missingId;
      }

      id = R.id.data_name2;
      TextView dataName2 = ViewBindings.findChildViewById(rootView, id);
      if (dataName2 == null) {
        break missingId;
      }

      id = R.id.data_name3;
      TextView dataName3 = ViewBindings.findChildViewById(rootView, id);
      if (dataName3 == null) {
        break missingId;
      }

      id = R.id.data_unit1;
      TextView dataUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (dataUnit1 == null) {
        break missingId;
      }

      id = R.id.data_unit2;
      TextView dataUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (dataUnit2 == null) {
        break missingId;
      }

      id = R.id.data_unit3;
      TextView dataUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (dataUnit3 == null) {
        break missingId;
      }

      id = R.id.data_value1;
      TextView dataValue1 = ViewBindings.findChildViewById(rootView, id);
      if (dataValue1 == null) {
        break missingId;
      }

      id = R.id.data_value2;
      TextView dataValue2 = ViewBindings.findChildViewById(rootView, id);
      if (dataValue2 == null) {
        break missingId;
      }

      id = R.id.data_value3;
      TextView dataValue3 = ViewBindings.findChildViewById(rootView, id);
      if (dataValue3 == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      // This is the only plain ImageView among the children. The others are TextViews, except
      // user_avatar, which is an ImageFilterView.
      id = R.id.iv_icon_ai;
      ImageView ivIconAi = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAi == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageFilterView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, so a wrong root type surfaces as
      // ClassCastException only after all children were found.
      return new LayoutShareImgBinding((LinearLayout) rootView, createDate, dataName1, dataName2,
          dataName3, dataUnit1, dataUnit2, dataUnit3, dataValue1, dataValue2, dataValue3, gameName,
          ivIconAi, nickName, userAvatar);
    }
    // Converts the failing id into its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
