/*
 * Gives a screen its saved cards and a busy flag as LiveData. A load or a delete sets the flag,
 * runs the DAO call inside Transaction on the IO executor, then posts the list and clears the
 * flag. The Factory passes the Application to the constructor, which starts the first load.
 */
package io.card.payment.saved;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.db.SavedCreditCardDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.List;

/**
 * Reads the saved cards off the main thread and deletes them. The list is read once at creation
 * and again after every delete and on updateList.
 */
public class SavedCardsViewModel extends AndroidViewModel {
    /**
     * True from the start of a load or delete until the reloaded list has been posted.
     */
    private final MutableLiveData<Boolean> progressData = new MutableLiveData<>();
    private final MutableLiveData<List<SavedCreditCard>> savedCreditCardsData = new MutableLiveData<>();

    public SavedCardsViewModel(@NonNull Application application) {
        super(application);
        updateList();
    }

    public LiveData<Boolean> getProgressData() {
        return progressData;
    }

    public LiveData<List<SavedCreditCard>> getSavedCreditCardsData() {
        return savedCreditCardsData;
    }

    public void updateList() {
        // postValue, not setValue, because deleteCard calls this from the IO thread.
        progressData.postValue(true);
        DMExecutors.ioThread(() -> {
            List<SavedCreditCard> cards = Transaction.get(new Transaction.Getter<List<SavedCreditCard>>() {
                @Override
                public List<SavedCreditCard> get() throws Exception {
                    return SavedCreditCardDao.getInstance().list();
                }
            });
            savedCreditCardsData.postValue(cards);
            progressData.postValue(false);
        });
    }

    public void deleteCard(SavedCreditCard creditCard) {
        progressData.postValue(true);
        DMExecutors.ioThread(() -> {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    SavedCreditCardDao.getInstance().delete(creditCard);
                }
            });
            // The reload runs in the same IO task after the delete, so the posted list reflects
            // the removal and the flag stays true until then.
            updateList();
        });
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked; the cast holds only when SavedCardsViewModel is
            // requested.
            return (T) new SavedCardsViewModel(application);
        }
    }
}
