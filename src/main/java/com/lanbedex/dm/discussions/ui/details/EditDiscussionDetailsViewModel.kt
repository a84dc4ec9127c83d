/*
 * Sends an edited discussion subject to the server and, on success, writes it to the local
 * database. save checks connectivity first. When online, it launches a coroutine in viewModelScope
 * that sets operationInProgress to true before the server call and back to false afterwards.
 * Success updates the stored discussion, publishes it on the DAO's dbObjectUpdated and fires
 * onSuccessEvent. Failure posts the server's error message if there is one.
 */
package com.lanbedex.dm.discussions.ui.details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.discussions.networking.DiscussionsServerService
import com.lanbedex.dm.discussions.networking.JSONUpdateDiscussionDetailsParams
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A view model for the [EditDiscussionDetailsFragment] screen.
 *
 * @param application The application context.
 */
internal class EditDiscussionDetailsViewModel(application: Application) :  BaseViewModel(application) {
    /**
     * Assigned by the injection in init. If the component is null, this stays unset and save
     * throws when it reaches the server call.
     */
    @Inject
    lateinit var discussionsServerService: DiscussionsServerService

    private val _operationInProgress = MutableLiveData<Boolean>()
    /**
     * Indicates if an operation is in progress.
     */
    val operationInProgress: LiveData<Boolean> = _operationInProgress

    private val _errorEvent = SingleLiveEvent<String>()
    /**
     * An error message to be shown to the user.
     */
    val errorEvent: LiveData<String> = _errorEvent

    private val _onSuccessEvent = SingleLiveEvent<Any>()
    /**
     * An event that is called when the on-server request is resolved successfully. Used to close
     * the [EditDiscussionDetailsFragment] fragment.
     */
    val onSuccessEvent: LiveData<Any> = _onSuccessEvent


    /**
     * The ?. call skips injection entirely when discussionsComponent is null.
     */
    init {
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    fun save(discussionID: String, subject: String) {
        if (ConnectionUtil.getInstance().isOnline) {
            viewModelScope.launch {
                //Indicate action
                _operationInProgress.postValue(true)
                //Call API
                val result = discussionsServerService.saveDiscussionDetails(JSONUpdateDiscussionDetailsParams(discussionID,
                    subject ))
                //Process result
                if (result.isSuccess) {
                    // The database read, update and notification run on the IO dispatcher, off the
                    // coroutine's original context.
                    withContext(Dispatchers.IO) {
                        val discussion = DiscussionDao.getInstance().readBySorID(discussionID)
                        discussion.subject = subject
                        DiscussionDao.getInstance().update(discussion)
                        // Publishes the updated object so observers of the DAO can refresh their
                        // copies of this discussion.
                        DiscussionDao.getInstance().dbObjectUpdated.postValue(discussion)
                    }
                    // withContext suspends until the database write finishes, so success is
                    // signalled only after the local copy holds the new subject.
                    _onSuccessEvent.postCall()
                } else {
                    val message = result.errorMessage
                    // A null or empty message shows no dialog. The progress indicator is still
                    // hidden afterwards.
                    if (TextValidator.isNotNullOrEmpty(message)) {
                        _errorEvent.postValue(message)
                    }
                }
                //Indicate that the action has finished
                _operationInProgress.postValue(false)
            }
        } else {
            // When offline, no coroutine starts and operationInProgress is not changed. Only the
            // offline message is posted as an error.
            _errorEvent.postValue(context.getString(R.string.offline_function))
        }
    }

}
