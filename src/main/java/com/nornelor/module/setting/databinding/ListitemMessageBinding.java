/*
 * Gives typed access to the views of listitem_message, so a list adapter can fill a row's icon,
 * title and summary without its own lookups. inflate builds the row, adds it to a parent only when
 * asked, and passes the root to bind. bind resolves desc, image and title in that order and builds
 * the binding only once all three are found. The root is cast to LinearLayout, so the row's top
 * view has to be one.
 */
package com.nornelor.module.setting.databinding;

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

import com.nornelor.module.setting.R;

/**
 * Binds R.layout.listitem_message, one row of the message list: icon, title and summary.
 */
public final class ListitemMessageBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ListitemMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView desc, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row's XML layout parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the row's own root, which bind needs,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.listitem_message, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // desc is looked up first, then image, then title; when more than one is absent, the first in
    // this order is the one named.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child was found; a root of any type other than LinearLayout fails this cast with
      // ClassCastException.
      return new ListitemMessageBinding((LinearLayout) rootView, desc, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
