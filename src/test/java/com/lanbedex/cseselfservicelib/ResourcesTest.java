/*
 * Checks resources in a plain Application, so the app's own start logic does not run: a layout
 * inflated under the app theme, format strings and plurals filled as their callers fill them, and
 * two weights that must add up to the full weight.
 */
package com.lanbedex.cseselfservicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.odk.collect.android.databinding.PasswordFieldBinding;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void passwordFieldInflatesWithTheEditTextInsideItsInputLayout() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The FrameLayout only supplies layout parameters; false keeps the view unattached.
        PasswordFieldBinding binding = PasswordFieldBinding.inflate(LayoutInflater.from(context), new FrameLayout(context), false);
        // Same object: the EditText really sits inside its TextInputLayout.
        assertSame(binding.passwordEdittext, binding.passwordTextInputLayout.getEditText());
    }

    @Test
    public void formatStringsCarryTheArgumentsTheirCallersPass() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertTrue(res.getString(R.string.dashboard_case_balance, "$12.50").contains("$12.50"));
        String name = res.getString(R.string.full_client_name_with_middle_name, "Ann", "B", "Carter");
        assertEquals("Ann B Carter", name);
        // The quantity argument picks the plural form and the last argument fills it: 7 gives the
        // "years" form, 1 gives "year".
        assertEquals("7 years old", res.getQuantityString(R.plurals.client_age_years, 7, 7));
        assertEquals("1 year old", res.getQuantityString(R.plurals.client_age_years, 1, 1));
    }

    @Test
    public void listAndDetailsWeightsShareTheFullWidth() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        TypedValue full = new TypedValue();
        TypedValue list = new TypedValue();
        TypedValue details = new TypedValue();
        res.getValue(R.dimen.full_weight, full, true);
        res.getValue(R.dimen.list_weight, list, true);
        res.getValue(R.dimen.details_weight, details, true);
        // A tolerance absorbs float rounding, e.g. 0.4 plus 0.6 against 1.0.
        assertEquals(full.getFloat(), list.getFloat() + details.getFloat(), 0.0001f);
    }
}
