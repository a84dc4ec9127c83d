/*
 * Holds the navigation state for the form index screen. The constructor records the form's current
 * position, runs a full index search and keeps every Index it finds; when the search ends, it
 * publishes the top-level entries. onIndexSelected then either descends into the selected entry's
 * children or jumps the form to that entry. upLevel moves back toward the top and restores the
 * starting position when leaving from there.
 */
package com.lanbedex.dm.framework.forms.index;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.FormIndex;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormController;

public class FormIndexViewModel extends BaseViewModel {
  private final MutableLiveData<String> currentParentData = new MutableLiveData<>();
  private final SingleLiveEvent<Boolean> navigateBackEvent = new SingleLiveEvent<>();
  private final MutableLiveData<NavigationEvent> indicesEvent = new MutableLiveData<>();
  private final MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();
  private final FormIndex startIndex;
  /**
   * Filled by the search and then only read; each level's list is rebuilt by filtering it.
   */
  private final List<Index> allIndices = new ArrayList<>();

  private FormIndexViewModel(Application application) {
    super(application);

    loadingEvent.setValue(true);

    FormController formController = Collect.getInstance().getFormController();
    startIndex = formController.getFormIndex();

    // cancelOnFound is false, so checkForIndex returns false for every event, and no extra parser
    // callback is passed.
    FormIndexSearch.performIndexSearch(application, formController, new FormIndexSearch.Callback() {
      @Override
      public void onIndexFound(Index index) {
        allIndices.add(index);
      }

      @Override
      public void onSearchComplete() {
        // setValue must run on the main thread, so this relies on the parser delivering onComplete
        // there.
        loadingEvent.setValue(false);
        List<Index> indices = new ArrayList<>();

        for (Index index : allIndices) {
          String parentReference = index.getParentReference();

          // Entries with a null or empty parent reference form the top level.
          if (parentReference != null && !parentReference.equals("")) continue;

          indices.add(index);
        }

        NavigationEvent navigationEvent = new NavigationEvent(indices, NavigationDirection.NONE);
        indicesEvent.setValue(navigationEvent);
      }
    }, false, null);
  }

  void upLevel() {
    String currentParent = currentParentData.getValue();

    // Currently at the top.
    if (StringUtil.isNullOrEmpty(currentParent)) {
      // Leaving from the top level puts the form back where it was when the screen opened.
      Collect.getInstance().getFormController().jumpToIndex(startIndex);
      navigateBackEvent.setValue(true);
      return;
    }

    for (Index index : allIndices) {
      String reference = index.getReference();

      // Finds the entry that is the current parent and moves up to that entry's parent; if no
      // entry matches, the current parent stays as it was.
      if (reference == null || !reference.equals(currentParent)) continue;

      currentParentData.setValue(index.getParentReference());
      break;
    }

    String parentReference = currentParentData.getValue();
    List<Index> nextIndices = new ArrayList<>();

    for (Index index : allIndices) {
      String indexParentReference = index.getParentReference();

      // Null matches null, so a null parent lists the entries that have no parent reference.
      // Example: current parent "B", whose entry has parent "A", makes "A" current and lists every
      // entry whose parent is "A".
      if (parentReference == null && indexParentReference == null || parentReference != null && parentReference.equals(indexParentReference)) {
        nextIndices.add(index);
      }
    }

    NavigationEvent navigationEvent = new NavigationEvent(nextIndices, NavigationDirection.BACK);
    indicesEvent.setValue(navigationEvent);
  }

  void onIndexSelected(Index index) {
    Handler handler = new Handler(Looper.getMainLooper());

    DMExecutors.ioThread(() -> {
      List<Index> nextIndices = new ArrayList<>();

      String indexRef = index.getReference();

      for (Index i : allIndices) {
        // Children are the entries whose parent reference equals the selected entry's reference;
        // an entry with a null reference has none.
        if (indexRef == null || !indexRef.equals(i.getParentReference())) continue;

        nextIndices.add(i);
      }

      if (nextIndices.isEmpty()) {
        FormIndex formIndex = index.getFormIndex();
        // A leaf moves the form to that entry's position, and false tells the activity to finish
        // with RESULT_OK.
        Collect.getInstance().getFormController().jumpToIndex(formIndex);
        handler.post(() -> navigateBackEvent.setValue(false));
      } else {
        // postValue is used because this runs on the IO thread; the list event goes to the main
        // thread through the handler.
        currentParentData.postValue(indexRef);
        handler.post(() -> indicesEvent.setValue(new NavigationEvent(nextIndices, NavigationDirection.FORWARD)));
      }
    });
  }

  LiveData<Boolean> getNavigateBackEvent() {
    return navigateBackEvent;
  }

  LiveData<NavigationEvent> getIndicesEvent() {
    return indicesEvent;
  }

  LiveData<Boolean> getLoadingEvent() {
    return loadingEvent;
  }

  LiveData<String> getCurrentParentEvent() {
    return currentParentData;
  }

  public enum NavigationDirection {
    FORWARD,
    BACK,
    NONE
  }

  class NavigationEvent {
    private final List<Index> indices;
    private final NavigationDirection navigationDirection;

    NavigationEvent(List<Index> indices, NavigationDirection navigationDirection) {
      this.indices = indices;
      this.navigationDirection = navigationDirection;
    }

    List<Index> getIndices() {
      return indices;
    }

    NavigationDirection getNavigationDirection() {
      return navigationDirection;
    }
  }

  public static class Factory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    public Factory(Application application) {
      this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
      // The requested class is ignored, so this factory only ever builds a FormIndexViewModel.
      return (T) new FormIndexViewModel(application);
    }
  }
}
