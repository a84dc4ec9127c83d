package com.lanbedex.dm.framework.forms.types;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Form types view model for assessments: the active assessment types of every active category,
 * filtered by the tags of the assessment relatable.
 */
public class AssessmentFormTypesViewModel extends BaseFormTypesViewModel {

    private static final String PREFERENCE_NAME = "assessment";

    private String[] tags;
    private boolean tagsSet = false;

    private AssessmentFormTypesViewModel(@NonNull Application application) {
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
                for (AssessmentTypeCategory category : AssessmentTypeCategoryDao.getInstance().readAll()) {
                    if (category.isActive()) {
                        for (AssessmentType assessmentType : category.getAssessmentTypes(currentTags)) {
                            items.add(assessmentType);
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
            return (T) new AssessmentFormTypesViewModel(mApplication);
        }
    }
}
