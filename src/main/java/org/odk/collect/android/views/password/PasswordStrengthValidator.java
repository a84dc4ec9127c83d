/*
 * Rates a password as weak, moderate or strong using two regular expressions from a JSON asset,
 * and pairs the rating with a localized label. A missing asset, missing "passwordStrength" object
 * or missing key leaves the matching pattern null. A null pattern never matches, so with no config
 * every password rates as weak.
 */
package org.odk.collect.android.views.password;

import android.content.Context;

import com.lanbedex.dm.core.data.AssetLoader;

import java.util.regex.Pattern;

import org.json.JSONObject;
import org.odk.collect.android.R;

public class PasswordStrengthValidator {

    private final String weakText;
    private final String moderateText;
    private final String strongText;

    private final Pattern moderateValidation;
    private final Pattern strongValidation;

    public PasswordStrengthValidator(Context context) {
        weakText = context.getString(R.string.password_strength_weak);
        moderateText = context.getString(R.string.password_strength_moderate);
        strongText = context.getString(R.string.password_strength_strong);

        JSONObject passwordConfig = AssetLoader.getJSONFromAsset(context, "DMPasswordConfig.json");
        JSONObject passwordStrength = passwordConfig == null ? null : passwordConfig.optJSONObject("passwordStrength");

        if (passwordStrength == null) {
            moderateValidation = null;
            strongValidation = null;
            return;
        }

        // optString with a null fallback returns null when the key is absent. A regex that does
        // not compile makes Pattern.compile throw PatternSyntaxException from this constructor.
        String moderateRegex = passwordStrength.optString("mediumRegex", null);
        if (moderateRegex == null) {
            moderateValidation = null;
        } else {
            moderateValidation = Pattern.compile(moderateRegex);
        }

        String strongRegex = passwordStrength.optString("strongRegex", null);
        if (strongRegex == null) {
            strongValidation = null;
        } else {
            strongValidation = Pattern.compile(strongRegex);
        }
    }

    public PasswordValidation validate(String password) {
        // Strong is tested first, so a password that matches both patterns is rated strong. find()
        // is used rather than matches(), so an unanchored pattern only needs to match part of the
        // password.
        if (strongValidation != null && strongValidation.matcher(password).find()) {
            return new PasswordValidation(strongText, PasswordStrength.STRONG);
        }

        if (moderateValidation != null && moderateValidation.matcher(password).find()) {
            return new PasswordValidation(moderateText, PasswordStrength.MODERATE);
        }

        return new PasswordValidation(weakText, PasswordStrength.WEAK);
    }
}
