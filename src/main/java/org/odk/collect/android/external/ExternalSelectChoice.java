package org.odk.collect.android.external;

import org.javarosa.core.model.SelectChoice;

/**
 * A choice built from a row of an external data set, with the image named in that row.
 */
public class ExternalSelectChoice extends SelectChoice {

    private final String image;

    public ExternalSelectChoice(String labelOrID, String value, String image) {
        super(labelOrID, value, false);
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
