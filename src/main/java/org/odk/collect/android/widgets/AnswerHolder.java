package org.odk.collect.android.widgets;

import java.util.LinkedHashMap;

import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.IAnswerData;

/**
 * A screen of a form that holds answers to save, in the order its questions are shown.
 */
public interface AnswerHolder {
    LinkedHashMap<FormIndex, IAnswerData> getAnswers();
}
