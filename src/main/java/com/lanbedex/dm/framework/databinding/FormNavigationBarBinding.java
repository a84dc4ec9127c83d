/*
 * Holds typed references to the back, forward and text buttons of the form navigation bar, so
 * callers can use them without repeated ID lookups. inflate adds the layout's views straight into
 * a parent that the caller supplies and then hands that parent to bind. The binding's root is
 * therefore the caller's parent rather than a new view. bind finds each button under the root in a
 * fixed order and fails fast with the resource name of the first one it cannot find.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.google.android.material.button.MaterialButton;

public final class FormNavigationBarBinding implements ViewBinding {
  /**
   * The view passed to bind; when the binding is built through inflate, this is the caller's
   * parent, not a view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton fragmentFormInstanceFormBackButton;

  @NonNull
  public final ImageButton fragmentFormInstanceFormForwardButton;

  @NonNull
  public final MaterialButton fragmentFormInstanceTextButton;

  private FormNavigationBarBinding(@NonNull View rootView,
      @NonNull ImageButton fragmentFormInstanceFormBackButton,
      @NonNull ImageButton fragmentFormInstanceFormForwardButton,
      @NonNull MaterialButton fragmentFormInstanceTextButton) {
    this.rootView = rootView;
    this.fragmentFormInstanceFormBackButton = fragmentFormInstanceFormBackButton;
    this.fragmentFormInstanceFormForwardButton = fragmentFormInstanceFormForwardButton;
    this.fragmentFormInstanceTextButton = fragmentFormInstanceTextButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always inflated into an existing parent, so a null parent is rejected before
    // any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent because parent
    // is non-null; the returned view is ignored and the buttons are then found by searching from
    // parent.
    inflater.inflate(R.layout.form_navigation_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static FormNavigationBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break lands below with exactly the
    // view that was missing; lookups stop at the first failure and later buttons are not checked.
    missingId: {
      id = R.id.fragment_form_instance_form_back_button;
      ImageButton fragmentFormInstanceFormBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_form_forward_button;
      ImageButton fragmentFormInstanceFormForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormForwardButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_text_button;
      MaterialButton fragmentFormInstanceTextButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceTextButton == null) {
        break missingId;
      }

      return new FormNavigationBarBinding(rootView, fragmentFormInstanceFormBackButton,
          fragmentFormInstanceFormForwardButton, fragmentFormInstanceTextButton);
    }
    // Turns the numeric ID into its resource name for the message, e.g. a missing forward button
    // gives 'Missing required view with ID:
    // <package>:id/fragment_form_instance_form_forward_button'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
