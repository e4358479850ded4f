/*
 * Binding holder for a swipeable list row: the root is a SwipeMenuLayout and holds six TextViews,
 * one of which is the delete entry. The two inflate overloads and direct binding of an existing
 * row view all pass through bind. bind resolves each child by id in the order of the fields. The
 * resulting holder keeps the row's views in final fields, so an adapter can reuse them without
 * further searching.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ListitemDataClaimBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView confirmRecord;

  @NonNull
  public final TextView consumer;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView fetchType;

  @NonNull
  public final TextView title;

  private ListitemDataClaimBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView confirmRecord, @NonNull TextView consumer, @NonNull TextView date,
      @NonNull TextView fetchType, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.confirmRecord = confirmRecord;
    this.consumer = consumer;
    this.date = date;
    this.fetchType = fetchType;
    this.title = title;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDataClaimBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no layout params from a container, which matters if it is
    // later placed in a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDataClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but attachToRoot false makes the inflater derive layout params from the list
    // container without adding the row. Adding happens only through the explicit branch, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_data_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDataClaimBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // This id is camelCase (btnDelete) while the other five use underscores. The lookup and the
      // exception message both use the name exactly as it appears in the layout.
      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.confirm_record;
      TextView confirmRecord = ViewBindings.findChildViewById(rootView, id);
      if (confirmRecord == null) {
        break missingId;
      }

      id = R.id.consumer;
      TextView consumer = ViewBindings.findChildViewById(rootView, id);
      if (consumer == null) {
        break missingId;
      }

      // Each failed check breaks out with id set to the current view. If date were the first child
      // missing, the message would name the date view, and fetch_type and title would go
      // unchecked.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.fetch_type;
      TextView fetchType = ViewBindings.findChildViewById(rootView, id);
      if (fetchType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to SwipeMenuLayout needs the layout's root element to be that class or a
      // subclass, otherwise it throws ClassCastException.
      return new ListitemDataClaimBinding((SwipeMenuLayout) rootView, btnDelete, confirmRecord,
          consumer, date, fetchType, title);
    }
    // The numeric id of the first missing child is resolved to its full resource name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
