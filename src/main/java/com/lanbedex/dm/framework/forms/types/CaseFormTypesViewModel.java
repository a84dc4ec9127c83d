/*
 * Case form counterpart of the assessment view model: it fills the list that
 * TaggedFormTypesViewModel passes to addFormTypes. It can only be built through its Factory, since
 * the constructor is private.
 */
package com.lanbedex.dm.framework.forms.types;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;

import java.util.List;

/**
 * Form types view model for case forms: the case form types of every active category,
 * filtered by the tags of the form relatable.
 */
public class CaseFormTypesViewModel extends TaggedFormTypesViewModel {

    private static final String PREFERENCE_NAME = "form";

    private CaseFormTypesViewModel(@NonNull Application application) {
        super(application, PREFERENCE_NAME);
    }

    @Override
    protected void addFormTypes(List<FormTypeItem> items, String[] tags) throws Exception {
        // Each active category adds whatever getCaseFormTypes returns for the given tags, category
        // by category in readAll order. An inactive category adds none even when its types match,
        // and any read exception goes up to the base class.
        for (CaseFormTypeCategory category : CaseFormTypeCategoryDao.getInstance().readAll()) {
            if (category.isActive()) {
                for (CaseFormType caseFormType : category.getCaseFormTypes(tags)) {
                    items.add(caseFormType);
                }
            }
        }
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
            // Builds this view model whatever class is requested.
            return (T) new CaseFormTypesViewModel(mApplication);
        }
    }
}
