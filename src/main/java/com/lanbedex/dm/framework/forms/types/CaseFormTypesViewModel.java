package com.lanbedex.dm.framework.forms.types;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Form types view model for case forms: the case form types of every active category,
 * filtered by the tags of the form relatable.
 */
public class CaseFormTypesViewModel extends BaseFormTypesViewModel {

    private static final String PREFERENCE_NAME = "form";

    private String[] tags;
    private boolean tagsSet = false;

    private CaseFormTypesViewModel(@NonNull Application application) {
        super(application, PREFERENCE_NAME);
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
                for (CaseFormTypeCategory category : CaseFormTypeCategoryDao.getInstance().readAll()) {
                    if (category.isActive()) {
                        for (CaseFormType caseFormType : category.getCaseFormTypes(currentTags)) {
                            items.add(caseFormType);
                        }
                    }
                }
                return items;
            }
        });
    }

    /**
     * The list depends on the relatable's tags, so nothing loads before setTags.
     */
    @Override
    protected boolean canUpdateLists() {
        return tagsSet;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;

        public Factory(@NonNull Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClazz) {
            return (T) new CaseFormTypesViewModel(mApplication);
        }
    }
}
