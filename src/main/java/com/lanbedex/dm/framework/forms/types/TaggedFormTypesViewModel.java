package com.lanbedex.dm.framework.forms.types;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Form types view model of a row's form types (case forms, assessments): the types of every
 * active category, filtered by the tags of the row; nothing loads before setTags.
 */
public abstract class TaggedFormTypesViewModel extends BaseFormTypesViewModel {

    private String[] tags;
    private boolean tagsSet = false;

    protected TaggedFormTypesViewModel(@NonNull Application application, String preferenceName) {
        super(application, preferenceName);
    }

    public void setTags(String[] tags) {
        this.tags = tags;
        tagsSet = true;
    }

    @Override
    protected List<FormTypeItem> loadFormTypes() {
        final String[] currentTags = tags;
        return Transaction.get(new Transaction.Getter<List<FormTypeItem>>() {
            @Override
            public List<FormTypeItem> get() throws Exception {
                List<FormTypeItem> items = new ArrayList<>();
                addFormTypes(items, currentTags);
                return items;
            }
        });
    }

    /**
     * Adds the form types of every active category offered for a row with these tags.
     */
    protected abstract void addFormTypes(List<FormTypeItem> items, String[] tags) throws Exception;

    /**
     * The list depends on the relatable's tags, so nothing loads before setTags.
     */
    @Override
    protected boolean canUpdateLists() {
        return tagsSet;
    }
}
