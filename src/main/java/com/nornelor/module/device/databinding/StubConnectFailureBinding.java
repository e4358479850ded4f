/*
 * Wraps the connect-failure stub layout: a LinearLayout root with a single return-and-retry text
 * view. The inflate overloads inflate the layout and call bind, which checks that one child and
 * throws, naming its ID, if it is absent.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;

public final class StubConnectFailureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnReturnAndRetry;

  private StubConnectFailureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnReturnAndRetry) {
    this.rootView = rootView;
    this.btnReturnAndRetry = btnReturnAndRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubConnectFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubConnectFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root; attaching happens next, only when asked,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.stub_connect_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubConnectFailureBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain null check takes the place of the labeled block used
    // for several lookups.
    int id = R.id.btn_return_and_retry;
    // The search runs below rootView, so a view with this ID elsewhere in the hierarchy is not
    // found.
    TextView btnReturnAndRetry = ViewBindings.findChildViewById(rootView, id);
    if (btnReturnAndRetry == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout for this cast to succeed.
    return new StubConnectFailureBinding((LinearLayout) rootView, btnReturnAndRetry);
  }
}
