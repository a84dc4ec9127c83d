/*
 * Wraps the activity_payment_complete layout. bind finds a body TextView, a receipt Button, an app
 * bar view and a ProgressBar, and returns them with the RelativeLayout root. The app bar view is
 * passed to AppBarBinding.bind, which finds that view's own children, so the result holds a nested
 * binding rather than a plain view. Both inflate overloads end in bind. A view missing from the
 * layout stops construction with a NullPointerException that names its resource.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;

public final class ActivityPaymentCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityPaymentCompleteBody;

  /**
   * This is the same object as rootView. bind takes it from the root by a cast instead of
   * searching for it.
   */
  @NonNull
  public final RelativeLayout activityPaymentCompleteContent;

  @NonNull
  public final Button activityPaymentCompleteReceipt;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ProgressBar progress;

  private ActivityPaymentCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityPaymentCompleteBody,
      @NonNull RelativeLayout activityPaymentCompleteContent,
      @NonNull Button activityPaymentCompleteReceipt, @NonNull AppBarBinding appBar,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.activityPaymentCompleteBody = activityPaymentCompleteBody;
    this.activityPaymentCompleteContent = activityPaymentCompleteContent;
    this.activityPaymentCompleteReceipt = activityPaymentCompleteReceipt;
    this.appBar = appBar;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so bind sees the layout root. With attachToParent true, the root is added
   * afterwards, and parent must be non-null.
   */
  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentCompleteBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so the code after the block can name it.
    // For example, a missing receipt button leaves id at R.id.activity_payment_complete_receipt,
    // and the message shows that resource name.
    missingId: {
      id = R.id.activity_payment_complete_body;
      TextView activityPaymentCompleteBody = ViewBindings.findChildViewById(rootView, id);
      if (activityPaymentCompleteBody == null) {
        break missingId;
      }

      // There is no lookup here because the content view is the root itself. The only failure
      // possible is a ClassCastException, not the missing-view path.
      RelativeLayout activityPaymentCompleteContent = (RelativeLayout) rootView;

      id = R.id.activity_payment_complete_receipt;
      Button activityPaymentCompleteReceipt = ViewBindings.findChildViewById(rootView, id);
      if (activityPaymentCompleteReceipt == null) {
        break missingId;
      }

      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Builds the nested binding for the app bar. A missing child inside the app bar throws from
      // AppBarBinding.bind, not from this block.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ActivityPaymentCompleteBinding((RelativeLayout) rootView,
          activityPaymentCompleteBody, activityPaymentCompleteContent,
          activityPaymentCompleteReceipt, binding_appBar, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
