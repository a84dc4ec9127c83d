/*
 * Hosts case search results in a master-detail layout and saves or requests case photos while the
 * screen is visible. On the first view creation it builds a double-list layout, with a placeholder
 * detail pane and the results list pane. When recreated from saved state it restores only the
 * stored layout choice. Between onStart and onStop a local receiver handles "savePhoto" broadcasts
 * for request 1: it writes the image to disk, uploads it and broadcasts "updateCasePhoto", or
 * otherwise opens the photo listener for the case.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.data.FileValidator
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.CaseDao
import com.lanbedex.dm.framework.listeners.GetPhotoListener
import com.lanbedex.dm.framework.masterdetail.LayoutPanes
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.FragmentUtil
import javax.inject.Inject

class CaseSearchResultsFragment: MasterDetailsFragment() {

    @Inject lateinit var fileCacheUtil: BaseFileCacheUtil
    @Inject lateinit var fragmentUtil: FragmentUtil
    @Inject lateinit var uploadHandlerGroup: UploadHandlerGroup

    override val logOutOnBack = false
    override val hasMenu = false


    /**
     * Set after the first onViewCreated, so a view rebuilt on the same instance without saved
     * state does not add the panes again.
     */
    var initialLoadComplete = false

    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigationIconBack()
        if(savedInstanceState == null){
            if(!initialLoadComplete) {
                setCurrentLayout(LayoutPanes.DOUBLE_LIST, false)
                setDetailFragment(GenericDetailFragment.newInstance(R.string.cases_search_select), 0, 0)
                setListFragment(fragmentUtil.getCaseSearchResultsListFragment(), 0, 0, 0, 0)
            }
        }else{
            // From API 33 the typed getSerializable overload is used; earlier versions use the
            // deprecated untyped call with a safe cast, which gives null if the key is missing or
            // holds another type.
            val currentLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable("currentLayout", LayoutPanes::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getSerializable("currentLayout") as? LayoutPanes
            }
            setCurrentLayout(currentLayout, false)
        }
        initialLoadComplete = true
    }

    @Override
    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so broadcasts reach the receiver only while the
        // fragment is started, and each registration has a matching removal.
        runLocalBroadcastManagerOperations {
            registerReceiver(pictureChangeReceiver, IntentFilter("savePhoto"))
        }
    }

    @Override
    override fun onStop() {
        // The receiver is removed before the superclass stop runs.
        runLocalBroadcastManagerOperations {
            unregisterReceiver(pictureChangeReceiver)
        }
        super.onStop()
    }

    private val pictureChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val saveImage = intent.getBooleanExtra("saveImage", false)
            val isAttachment = intent.getBooleanExtra("isAttachment", false)
            val requestID = intent.getIntExtra("requestID", -1)

            // Only request 1 is handled, and attachments are skipped; a broadcast without
            // "requestID" reads as -1 and is ignored.
            if(requestID != 1 || isAttachment){
                return
            }

            // -1 marks a missing case ID, so the DAO lookup is skipped and imageRelatable stays
            // null.
            val imageRelatableID = intent.getLongExtra("imageRelatableID", -1L)
            val imageRelatable = if(imageRelatableID != -1L) {
                CaseDao.getInstance().read(imageRelatableID)
            } else null

            // Both a save flag and a found case are needed, so a save request for an unknown ID
            // falls through to the photo listener.
            if (saveImage && imageRelatable != null) {
                // The "imageUri" extra is a file path checked by FileValidator against the app's
                // internal storage before it is turned into a file URI.
                val imageUri = Uri.fromFile(
                    FileValidator.validateInternalFilePath(
                        intent.getStringExtra("imageUri"), requireContext()
                    )
                )
                val bitmap = BaseImageUtil.getBitmapFromURI(imageUri)
                imageRelatable.saveImageToDisk(fileCacheUtil, bitmap, true)
                imageRelatable.uploadImage(uploadHandlerGroup)
                // Other screens learn of the new photo through this broadcast, keyed by the case's
                // SOR ID.
                val refreshLobbyIntent = Intent("updateCasePhoto")
                refreshLobbyIntent.putExtra("caseID", imageRelatable.getSORID())
                LocalBroadcastManager.getInstance(context).sendBroadcast(refreshLobbyIntent)
                return
            }
            // Nothing to save: hand over to the photo listener
            GetPhotoListener(requireActivity(), imageRelatable, 1, false).onClick(null)
        }
    }
}
