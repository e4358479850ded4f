/*
 * Wraps the QR-code download layout: a LinearLayout root holding one ImageFilterView. Both inflate
 * overloads end in bind, and bind can also take a view inflated elsewhere. bind looks the image up
 * by id once and stores it with the root in final fields, so callers read the view from the
 * binding instead of searching for it again.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class LayoutQrcodeDownload2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageFilterView ivDownloadQrcode;

  private LayoutQrcodeDownload2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView ivDownloadQrcode) {
    this.rootView = rootView;
    this.ivDownloadQrcode = ivDownloadQrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQrcodeDownload2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from a container until
    // someone adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQrcodeDownload2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added by hand, so the parent can still
    // supply layout params while attachToParent decides whether it is attached. A true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_qrcode_download2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQrcodeDownload2Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_download_qrcode;
      ImageFilterView ivDownloadQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadQrcode == null) {
        break missingId;
      }

      return new LayoutQrcodeDownload2Binding((LinearLayout) rootView, ivDownloadQrcode);
    }
    // id still holds the id of the lookup that failed, so the message gives that view's full
    // resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
