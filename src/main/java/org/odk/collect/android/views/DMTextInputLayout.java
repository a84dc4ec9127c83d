/*
 * A Material TextInputLayout whose every constructor wraps the given context in the
 * DMTextInputLayout theme before calling super, so its attributes resolve against that theme. The
 * one- and two-argument forms use Widget_Design_TextInputLayout as the default style, while the
 * three-argument form passes the caller's.
 */
package org.odk.collect.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputLayout;

import org.odk.collect.android.R;

/**
 * 重写了TextInputLayout的构造方法，使用DMTextInputLayout主题。
 */
public class DMTextInputLayout extends TextInputLayout {

    public DMTextInputLayout(Context context) {
        super(getContextThemeWrapper(context), null, R.style.Widget_Design_TextInputLayout);
    }

    public DMTextInputLayout(Context context, AttributeSet attrs) {
        super(getContextThemeWrapper(context), attrs, R.style.Widget_Design_TextInputLayout);
    }

    public DMTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getContextThemeWrapper(context), attrs, defStyleAttr);
    }

    /**
     * Static because it runs inside the super() argument, before the instance exists.
     */
    private static ContextThemeWrapper getContextThemeWrapper(Context context) {
        return new ContextThemeWrapper(context, R.style.DMTextInputLayout);
    }
}
