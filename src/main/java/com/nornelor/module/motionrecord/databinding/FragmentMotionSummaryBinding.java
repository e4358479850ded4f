/*
 * Binds the fragment_motion_summary layout, holding a HistogramView, a PageRecyclerView, a title
 * TextView and a ViewStub beneath a LinearLayout root. inflate creates the tree and hands its root
 * to bind. bind checks the four children in a fixed order and throws naming the first one not
 * found. Every field is final and set once, so a binding keeps pointing at the views found at bind
 * time.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.PageRecyclerView;
import com.obsanex.view.rulerview.HistogramView;

public final class FragmentMotionSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HistogramView histogramView;

  @NonNull
  public final PageRecyclerView motionRecordList;

  @NonNull
  public final TextView motionRecordTitle;

  /**
   * Android removes a ViewStub from the hierarchy when it is inflated, so after that this final
   * field still refers to the detached stub, not to the view that replaced it.
   */
  @NonNull
  public final ViewStub viewStub;

  private FragmentMotionSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull HistogramView histogramView, @NonNull PageRecyclerView motionRecordList,
      @NonNull TextView motionRecordTitle, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.histogramView = histogramView;
    this.motionRecordList = motionRecordList;
    this.motionRecordTitle = motionRecordTitle;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; when attachToParent is
    // true it is added to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_motion_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotionSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before looking up the view, so a break carries the missing id out; with
    // several missing, histogram_view is checked first and the earliest in order is reported.
    missingId: {
      id = R.id.histogram_view;
      HistogramView histogramView = ViewBindings.findChildViewById(rootView, id);
      if (histogramView == null) {
        break missingId;
      }

      id = R.id.motion_record_list;
      PageRecyclerView motionRecordList = ViewBindings.findChildViewById(rootView, id);
      if (motionRecordList == null) {
        break missingId;
      }

      id = R.id.motion_record_title;
      TextView motionRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (motionRecordTitle == null) {
        break missingId;
      }

      id = R.id.view_stub;
      // Succeeds only while the stub is still in the tree, so binding a root whose stub has
      // already been inflated throws here.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails.
      return new FragmentMotionSummaryBinding((LinearLayout) rootView, histogramView,
          motionRecordList, motionRecordTitle, viewStub);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
