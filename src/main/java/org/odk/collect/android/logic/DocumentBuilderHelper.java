package org.odk.collect.android.logic;

import com.lanbedex.dm.core.logging.LogUtil;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Builds the DocumentBuilderFactory used for form definitions and instance data: not namespace
 * aware, so paths match elements by their names as written, and without external entities.
 */
public final class DocumentBuilderHelper {

    private DocumentBuilderHelper() {
    }

    public static DocumentBuilderFactory createDocumentsBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // Not every parser knows these features; entity references stay unexpanded anyway.
            LogUtil.warn("DocumentBuilderHelper", "External entities could not be disabled", e);
        }
        return factory;
    }
}
