package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.dm.core.concurrency.DMExecutors;

import java.util.List;

/**
 * A base view model for fetching data that requires a parent object.
 * Handles setting the cached parent object and in progress state.
 *
 * @param <ITEM> the child item that will be in the adapter
 * @param <PARENT> the parent data type for the requests
 *
 */
public abstract class TabListViewModel<ITEM, PARENT> extends BaseViewModel {

	private PARENT cachedParent;
	private final MutableLiveData<List<ITEM>> data = new MutableLiveData<>();
	private final MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ThreadLocal<Integer> loadingGeneration = new ThreadLocal<>();
	private int generation;

	public TabListViewModel(Application application) {
		super(application);
	}

	//// DATA LOADING ////

	public void loadData(PARENT parent, boolean forceRefresh) {
		//noinspection ObjectEquality
		if (cachedParent != parent || forceRefresh) {
			// The comparison is by reference. A distinct but equal parent still reloads, while the
			// same object reloads only when forceRefresh is true.
			cachedParent = parent;
			inProgress.setValue(true);
			// fetchData runs on an IO thread and should finish by calling onDataLoaded, or
			// inProgress stays true.
			final int requestGeneration = ++generation;
			DMExecutors.ioThread(() -> {
				loadingGeneration.set(requestGeneration);
				try {
					fetchData(parent);
				} finally {
					loadingGeneration.remove();
				}
			});
		}
	}

	protected abstract void fetchData(PARENT parent);

	/**
	 * Callable from any thread. The values are posted to the main thread because setValue requires
	 * it.
	 */
	protected void onDataLoaded(List<ITEM> items) {
		final Integer requestGeneration = loadingGeneration.get();
		mainHandler.post(() -> {
			if (requestGeneration != null && requestGeneration != generation) {
				return;
			}
			data.setValue(items);
			inProgress.setValue(false);
		});
	}

	public LiveData<List<ITEM>> getDataEvent() {
		return data;
	}

	public LiveData<Boolean> getInProgress() {
		return inProgress;
	}
}
