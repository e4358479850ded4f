/*
 * Exposes the views of R.layout.activity_profile_edit as typed fields. inflate builds the tree,
 * and bind resolves edit_text, title_nav_view and word_count beneath the root, in that order. The
 * binding is built only when all three exist; otherwise bind throws a NullPointerException naming
 * the first missing id. The root is cast to FlexboxLayout after the lookups. The edit_text id also
 * appears in the nickname-edit binding, but each lookup searches only under the root passed to
 * bind.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityProfileEditBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView wordCount;

  /**
   * Private; bind is the only caller, so all three view fields are non-null.
   */
  private ActivityProfileEditBinding(@NonNull FlexboxLayout rootView, @NonNull EditText editText,
      @NonNull TitleNavView titleNavView, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.editText = editText;
    this.titleNavView = titleNavView;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes layout params, and asking to attach to a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // If title_nav_view and word_count are both missing, the message names title_nav_view, the
    // earlier of the two.
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      return new ActivityProfileEditBinding((FlexboxLayout) rootView, editText, titleNavView,
          wordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
