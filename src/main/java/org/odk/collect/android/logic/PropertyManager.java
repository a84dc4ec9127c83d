package org.odk.collect.android.logic;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.javarosa.core.services.IPropertyManager;
import org.javarosa.core.services.properties.IPropertyRules;

/**
 * Property manager that JavaRosa reads for property() and for the "property" preloaders. It starts
 * with the device id; the screen that opens a form adds the user and form properties.
 */
public class PropertyManager implements IPropertyManager {

    public static final String DEVICE_ID_PROPERTY = "deviceid";

    private final Map<String, List<String>> properties = new HashMap<>();
    private final List<IPropertyRules> rules = new ArrayList<>();

    public PropertyManager(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            setProperty(DEVICE_ID_PROPERTY, deviceId);
        }
    }

    @Override
    public synchronized List<String> getProperty(String propertyName) {
        List<String> values = properties.get(propertyName);
        return values == null ? null : new ArrayList<>(values);
    }

    /**
     * The first value of the property, or null when it is not set.
     */
    @Override
    public synchronized String getSingularProperty(String propertyName) {
        List<String> values = properties.get(propertyName);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public synchronized void setProperty(String propertyName, String propertyValue) {
        properties.put(propertyName, Collections.singletonList(propertyValue));
    }

    @Override
    public synchronized void setProperty(String propertyName, List<String> propertyValue) {
        properties.put(propertyName, new ArrayList<>(propertyValue));
    }

    @Override
    public void addRules(IPropertyRules rules) {
        if (rules != null) {
            this.rules.add(rules);
        }
    }

    @Override
    public List<IPropertyRules> getRules() {
        return rules;
    }
}
