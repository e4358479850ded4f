/*
 * Binds the fragment_rank_list_container layout: a FrameLayout root holding a FrameLayout
 * container and a TextView. inflate creates the view tree and passes its root to bind. bind
 * resolves both children by id and throws with the name of the first one missing, so a returned
 * binding has both fields set.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class FragmentRankListContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout child, distinct from the FrameLayout root returned by getRoot.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView switchRankType;

  private FragmentRankListContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView switchRankType) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.switchRankType = switchRankType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root comes back, then adds it to parent only when
    // asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_rank_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankListContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Setting id before each lookup lets the break carry the missing id out; fragment_container is
    // checked first.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.switch_rank_type;
      TextView switchRankType = ViewBindings.findChildViewById(rootView, id);
      if (switchRankType == null) {
        break missingId;
      }

      // The passed view must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentRankListContainerBinding((FrameLayout) rootView, fragmentContainer,
          switchRankType);
    }
    // The numeric id becomes a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
