package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the phone number that is sent to the server from the number entered and the other fields
 * of the phone number form (country code, area code, extension ...), following the configured
 * phone number format.
 */
public final class PhoneNumberGenerator {

    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{(.+?)\\}");
    private static final String PHONE_NUMBER_PLACEHOLDER = "phoneNumber";

    private PhoneNumberGenerator() {
    }

    /**
     * Each {fieldID} of the format is replaced by the value of that field ({phoneNumber} by the
     * number entered); a field without a value leaves nothing. Without a configured format the
     * number entered is used as it is.
     */
    public static String generateNumber(String phoneNumber, List<DynamicData> dynamicData,
                                        LanbedexSharedPreferences sharedPreferences) {
        String format = sharedPreferences.getPhoneNumberFormat();
        if (StringUtil.isNullOrEmpty(format)) {
            return phoneNumber;
        }
        StringBuffer result = new StringBuffer();
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(format);
        while (matcher.find()) {
            String fieldID = matcher.group(1);
            String value = PHONE_NUMBER_PLACEHOLDER.equals(fieldID) ? phoneNumber : findValue(fieldID, dynamicData);
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
        }
        matcher.appendTail(result);
        return result.toString().trim();
    }

    private static String findValue(String fieldID, List<DynamicData> dynamicData) {
        if (dynamicData != null) {
            for (DynamicData data : dynamicData) {
                if (fieldID.equals(data.getFieldID())) {
                    return data.getValue();
                }
            }
        }
        return null;
    }
}
