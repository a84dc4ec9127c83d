/*
 * Walks a form's questions and groups through FormEventParser and turns those tagged in their
 * appearance hint into Index entries. For each event, checkForIndex reads the caption text and the
 * space-separated appearance tokens. It reports an entry only when the text is non-empty and an
 * index ID or parent ID is present. The caller's callback hears each entry and then the end of the
 * walk, and an optional extra parser callback is told about each event first.
 */
package com.lanbedex.dm.framework.forms.index;

import android.content.Context;

import org.javarosa.form.api.FormEntryCaption;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.logic.FormEventParser;
import org.odk.collect.android.logic.FormHelpPreference;

public class FormIndexSearch {
  private static final String INDEX_ID_PREFIX = "index-id-";
  private static final String INDEX_PARENT_ID_PREFIX = "index-parent-id-";

  public static void performIndexSearch(
    Context context,
    FormController formController,
    Callback callback,
    boolean cancelOnFound,
    FormEventParser.EventParserCallback eventParserCallback
  ) {
    FormEventParser.parseEventsInThread(formController, context, new FormEventParser.EventParserCallback() {
      @Override
      public boolean onQuestion(FormController formController) {
        if (eventParserCallback != null) {
          eventParserCallback.onQuestion(formController);
        }
        // The extra callback's own return value is ignored; only checkForIndex decides what goes
        // back to the parser.
        return checkForIndex(formController, cancelOnFound, callback, context);
      }

      @Override
      public boolean onGroup(FormController formController) {
        if (eventParserCallback != null) {
          eventParserCallback.onGroup(formController);
        }
        return checkForIndex(formController, cancelOnFound, callback, context);
      }

      @Override
      protected void onComplete() {
        callback.onSearchComplete();
      }
    }, true);
  }

  private static boolean checkForIndex(FormController formController, boolean cancelOnFound, Callback callback, Context context) {
    FormHelpPreference formHelpPreference = new FormHelpPreference(context);

    FormEntryCaption foundCaption = formController.getCaptionPrompt();
    String text = foundCaption.getLongText();
    String appearanceHint = foundCaption.getAppearanceHint();

    String indexID = null;
    String parentID = null;
    String hint = null;

    if (appearanceHint != null) {
      String[] splits = appearanceHint.split(" ");

      for (String split : splits) {
        if (split.startsWith(INDEX_ID_PREFIX)) {
          String[] subSplit = split.split("-");
          // For "index-id-abc", split("-") gives ["index","id","abc"], so element 2 is the ID. Any
          // further hyphenated part is dropped, so "index-id-a-b" yields "a".
          indexID = subSplit[2];
        } else if (split.startsWith(INDEX_PARENT_ID_PREFIX)) {
          String[] subSplit = split.split("-");
          parentID = subSplit[3];
        } else if (FormHelpPreference.isHelpID(split)) {
          hint = formHelpPreference.get(FormHelpPreference.getHelpID(split));
        }
      }
    }

    boolean captionSet = text != null && !text.equals("");
    boolean indexSet = indexID != null || parentID != null;

    if (captionSet && indexSet) {
      callback.onIndexFound(
        new Index(
          indexID,
          text,
          parentID,
          formController.getFormIndex(),
          hint
        )
      );

      // A match hands cancelOnFound back to the parser; a non-match always returns false.
      return cancelOnFound;
    }

    return false;
  }

  public interface Callback {
    void onIndexFound(Index index);

    void onSearchComplete();
  }

}
