/*
 * Dynamic table ViewModel for cases. It fills its dependencies from the citizen component when
 * constructed, and its Factory builds it from an Application. Its updateDynamicData override hands
 * only the data access, related SOR ID and field map to updateDynamicDataBlock, run on the IO
 * dispatcher.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CaseDynamicTableViewModel(application: Application) :
    CitizenDynamicTableViewModel(application) {

    override suspend fun updateDynamicData(
        relatedType: DynamicDataRelatable.RelatableType,
        relatedSorID: String,
        screenID: String,
        data: HashMap<String, String>,
        citizenDataAccess: CitizenDataAccess
    ) {
        // withContext suspends the caller until the block completes on the IO pool, which keeps
        // the data access work off the main thread.
        withContext(Dispatchers.IO) {
            updateDynamicDataBlock(
                citizenDataAccess,
                relatedSorID, data
            )
        }
    }

    private fun inject() =
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

    /**
     * Runs during construction, so injected members exist before any update call.
     */
    init {
        inject()
    }

    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked: whatever modelClass is requested, a CaseDynamicTableViewModel
            // is returned.
            return CaseDynamicTableViewModel(application) as T
        }
    }

}
