/*
 * Supplies the assessment entries for the form type list logic in TaggedFormTypesViewModel. The
 * base class calls addFormTypes with the tags, and the private constructor means the Factory is
 * the only way to build this view model.
 */
package com.lanbedex.dm.framework.forms.types;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;

import java.util.List;

/**
 * Form types view model for assessments: the active assessment types of every active category,
 * filtered by the tags of the assessment relatable.
 */
public class AssessmentFormTypesViewModel extends TaggedFormTypesViewModel {

    /**
     * Handed to the base class as this list's preference name; the case form view model passes
     * "form" instead.
     */
    private static final String PREFERENCE_NAME = "assessment";

    private AssessmentFormTypesViewModel(@NonNull Application application) {
        super(application, PREFERENCE_NAME);
    }

    @Override
    protected void addFormTypes(List<FormTypeItem> items, String[] tags) throws Exception {
        // Categories are taken in readAll order and their types appended in the order
        // getAssessmentTypes returns them, so that order is the order of the list. Inactive
        // categories add nothing, and a failing read is thrown on to the caller.
        for (AssessmentTypeCategory category : AssessmentTypeCategoryDao.getInstance().readAll()) {
            if (category.isActive()) {
                for (AssessmentType assessmentType : category.getAssessmentTypes(tags)) {
                    items.add(assessmentType);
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
            return (T) new AssessmentFormTypesViewModel(mApplication);
        }
    }
}
