/*
 * Supplies external JSON data to forms, with a separate set for pre-population.
 */
package com.lanbedex.dm.framework.forms;

import org.json.JSONObject;

public interface FormsExternalDataProvider {
    public JSONObject getFormsExternalData();
    
    public JSONObject getPrepopulatedFormsExternalData();
}
