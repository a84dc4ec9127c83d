/*
 * Holds typed references to the views of the activity_demo_settings layout. inflate builds the
 * view tree and passes it to bind, which finds the app bar include and the content frame and wraps
 * them together with the root. Each public field is set once in the private constructor, so an
 * instance exists only when every required view was found.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

public final class ActivityDemoSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final FrameLayout content;

  private ActivityDemoSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the parent can still supply layout params, then adds the
   * root itself when asked. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityDemoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_demo_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up app_bar_layout first, then content. When a lookup fails, id still holds that view's
   * id, and the NullPointerException names it: a missing content view gives a message ending in
   * :id/content.
   */
  @NonNull
  public static ActivityDemoSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after both children were found.
      return new ActivityDemoSettingsBinding((LinearLayout) rootView, binding_appBarLayout,
          content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
