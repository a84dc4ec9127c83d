package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.types.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Form types view model of the citizen's new form and new application screens: the valid case
 * form types of one type ("FORM", "APPLICATION", ...). Starred types are kept per type.
 */
public class CitizenFormTypesViewModel extends BaseFormTypesViewModel {

    private final String type;

    private CitizenFormTypesViewModel(@NonNull Application application, String type) {
        super(application, type);
        this.type = type;
        // The activity observes the lists without a container fragment to start the load, so it
        // starts here, once per view model.
        loadData();
    }

    @Override
    protected List<FormTypeItem> loadFormTypes() {
        return Transaction.get(new Transaction.Getter<List<FormTypeItem>>() {
            @Override
            public List<FormTypeItem> get() throws Exception {
                return new ArrayList<FormTypeItem>(FormsLoader.listValidCaseFormTypes(type));
            }
        });
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;
        private final String type;

        public Factory(@NonNull Application application, String type) {
            mApplication = application;
            this.type = type;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClazz) {
            return (T) new CitizenFormTypesViewModel(mApplication, type);
        }
    }
}
