/*
 * Shows the user's profile as a list of items whose types come from the shared view model; items
 * are filtered by the user's tags and sorted by type order. A header for the profile photo is
 * added when the photo setting and account connection allow it. Tapping an item opens a detail
 * activity, but only when a dynamic screen exists for its type. The header's options sheet starts
 * the camera (after a permission check), the gallery picker or a delete confirmation. Picked or
 * captured images become bytes, are encrypted, cached to a file and handed to the view model,
 * whose photo LiveData results refresh the avatar or show a failure toast.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemData
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemTypeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.CircleImageView
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.utils.CipherUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Inject

class ProfileV2Fragment : BaseDMListFragment<ProfileV2FragmentAdapter, ProfileV2ItemData>() {

    /**
     * Set by the injection call in the init block, so it is ready before any lifecycle callback
     * reads it.
     */
    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences
    /**
     * Scoped to the host activity, so the same view model instance is shared with that activity
     * and survives recreation of this fragment.
     */
    private val viewModel: ProfileV2ViewModel by activityViewModels()

    /**
     * Launchers are created as fields so that registration happens during construction, which the
     * Activity Result API requires. A null uri means the user cancelled, and nothing is processed.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                processImageBytes(uriToByteArray(uri))
            }
        }
    /**
     * TakePicturePreview returns a small bitmap, or null when capture is cancelled.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            if (bitmap != null) {
                processImageBytes(bitmapToByteArray(bitmap))
            }
        }
    /**
     * Reached only when checkCameraPermissionAndTakePhoto found the permission missing. On a grant
     * it continues straight to capture; on a denial it only shows a toast.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                takePhoto()
            } else {
                Toast.makeText(context, getString(R.string.camera_permission_required), Toast.LENGTH_SHORT).show()
            }
        }

    override fun getEmptyText(): String =
        getString(R.string.profile_empty_body)

    override fun getContentType(): ContentType =
        ContentType.LIST

    override fun getInformationalKey(): String =
        INFORMATIONAL_KEY

    override fun getBroadcastAction(): String =
        "ProfileV2ItemsLoaded"

    override fun getScreenID(): String =
        "PROFILEV2"
    override fun getName(): String =
        "ProfileV2"

    /**
     * Runs at construction, before onViewCreated or any list setup reads sharedPreferences.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun handleOnResume() {
        // Reloads on resume only after data has been loaded once, so returning from a detail
        // screen shows current items.
        if (isDataLoaded) {
            loadList()
        }
    }

    override fun setupListDivider() {
        // The third argument is 1 when profile photos are enabled and 0 otherwise.
        val dividerItemDecoration = ProfileV2DividerItemDecoration(
            requireContext(),
            resources.getDimensionPixelSize(R.dimen.card_padding),
            if (sharedPreferences.isDisplayProfilePhoto()) 1 else 0,
        )
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun initAdapter(): ProfileV2FragmentAdapter =
        ProfileV2FragmentAdapter(requireContext())
        {
            openDetailFragment(it)
        }

    override fun getHeaderAdapter(): ProfileV2HeaderAdapter? {
        // Returning null means the list is shown with no header. The header's click opens the
        // photo options.
        return if (sharedPreferences.isDisplayProfilePhoto() && isAccountConnected()) {
            val fullName = sharedPreferences.getUserFullName()
            ProfileV2HeaderAdapter(
                fullName
            ) {
                showProfileOptionsBottomSheet()
            }
        } else {
            null
        }
    }

    /**
     * Example: items of type A (order 2, no tags), type B (order 1, tags ["staff"]) and an unknown
     * type C, with user tags ["STAFF"]. C is dropped for lacking a type, B passes through the
     * case-insensitive tag match, and the result is B, then A.
     */
    override fun getDataListToDisplay(): List<ProfileV2ItemData> {
        val dataList: List<ProfileV2ItemData> = viewModel.getProfileItems()
        val dataTypes = viewModel.readProfileItemTypes()
        for (dataItem in dataList) {
            // get the itemtype object
            val profileItemTypeData = dataTypes[dataItem.profileItemType]
            // if we found the itemtype for this item assign the object to the ProfileV2ItemData class, so we can easily use it later
            if (profileItemTypeData != null) {
                // This mutates the items returned by the view model in place. An item whose type
                // is not found keeps its previous type value.
                dataItem.type = profileItemTypeData
            }
        }
        // First filter on non-null types
        // we only show profile items if the itemtype is available
        val typedProfileItems = dataList.filter { it.type != null }

        // Now filter based on user permissions
        val userTags = sharedPreferences.getUserTags()
        val filteredProfileItems = typedProfileItems.filter {
            // type is non-null here because of the filter above.
            userCanViewProfileItemType(it.type!!, userTags)
        }

        // Sort based on itemType.order
        return filteredProfileItems.sortedBy { it.type!!.order }
    }

    private fun userCanViewProfileItemType(profileItemType: ProfileV2ItemTypeData, userTags: List<String>?): Boolean {
        val profileItemTypeTags = profileItemType.tags
        if (profileItemTypeTags.isNullOrEmpty()) {
            // If the itemtype has no tags, it applies to everyone
            return true
        }
        // Itemtype has tags defined, user can only view if user has permission
        if (!userTags.isNullOrEmpty()) {
            // Succeeds on the first case-insensitive match between any item-type tag and any user
            // tag. Null or empty user tags skip straight to false.
            for (profileItemTypeTag in profileItemTypeTags) {
                for (userTag in userTags) {
                    if (userTag.equals(profileItemTypeTag, true)) {
                        // equal tag found, user has permission for this itemtype
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Loads the profile items from the server; the progress bar is only shown when not refreshing.
     */
    override fun loadDataFromServer(isRefresh: Boolean) {
        // Passing null means a pull-to-refresh loads without the full progress bar.
        val progressBar = if (isRefresh) null else getProgressBar()
        viewModel.loadProfileItems(isRefresh, progressBar)
    }

    /**
     * Opens the ProfileV2ItemActivity for the item, if a detail screen exists for its type
     */
    fun openDetailFragment(item: ProfileV2ItemData) {
        val itemID: String? = item.profileDataID
        // A missing type becomes empty, which the check below treats the same as a missing ID.
        val itemType: String = item.profileItemType ?: ""

        if (itemID.isNullOrEmpty() || itemType.isEmpty()) {
            return
        }
        if (!canOpenDetailFragment(itemType)) {
            return
        }
        val intent = Intent(activity, ProfileV2ItemActivity::class.java)
        intent.putExtra("itemID", itemID)
        intent.putExtra("itemType ", itemType)
        ActivityNavigator.startActivity(requireContext(), intent, true)
    }

    private fun canOpenDetailFragment(itemType: String): Boolean {
        // The screen ID is derived from the item type, so types without a configured dynamic
        // screen are not clickable.
        return DynamicScreenLoader.hasDynamicScreenWithFields(ProfileV2ItemFragmentView.screenID(itemType))
    }

    fun showProfileOptionsBottomSheet() {
        // The callbacks are passed in order: camera, gallery, delete.
        val bottomSheetFragment = ProfilePhotoOptionsBottomSheetFragment.newInstance(
            { checkCameraPermissionAndTakePhoto() },
            { openGallery() },
            { showDeleteConfirmationDialog() }
        )
        bottomSheetFragment.show(childFragmentManager, "ProfilePhotoOptionsBottomSheet")
    }

    private fun checkCameraPermissionAndTakePhoto() {
        val cameraPermissionNeeded = Manifest.permission.CAMERA
        // If the permission is already granted, capture starts at once; otherwise the permission
        // launcher's callback calls takePhoto after a grant.
        if (ContextCompat.checkSelfPermission(
                requireContext(), cameraPermissionNeeded
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            takePhoto()
        } else {
            requestCameraPermission.launch(cameraPermissionNeeded)
        }
    }

    private fun takePhoto() {
        // TakePicturePreview takes no input, so null is passed.
        takePicture.launch(null)
    }

    private fun openGallery() {
        // Restricts the system picker to images.
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun showDeleteConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.photo_remove))
            .setMessage(getString(R.string.photo_remove_confirmation_message))
            .setPositiveButton(getString(R.string.photo_remove_confirmation_yes)) { dialog, _ ->
                viewModel.deleteProfilePhoto()
                // The outcome of the delete arrives later through profileImageDeleted, which
                // onViewCreated observes.
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.photo_remove_confirmation_no)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun processImageBytes(imageBytes: ByteArray) {
        // Bytes are encrypted before being written, so the cached file never holds the plain
        // image. The upload result comes back through profileImageUpdated.
        val file = saveEncryptedImage(imageBytes)
        viewModel.updateProfilePhoto(file)
    }

    private fun uriToByteArray(uri: Uri): ByteArray {
        val inputStream = requireContext().contentResolver.openInputStream(uri)
        // If the resolver cannot open the uri, an empty array is returned. use closes the stream
        // after reading.
        return inputStream?.use { it.readBytes() } ?: byteArrayOf()
    }

    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // JPEG at quality 100 keeps the preview bitmap at its highest JPEG quality before
        // encryption.
        bitmap.compress(
            Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream
        )
        return byteArrayOutputStream.toByteArray()
    }

    private fun saveEncryptedImage(thumbnailBytes: ByteArray): File {
        // The encrypted bytes are passed to saveInternalFile, and the returned file is what the
        // view model uploads.
        return SelfServiceFileCacheUtil.getInstance()
            .saveInternalFile(
                null, null, CipherUtil.getInstance().encryptBytes(
                    thumbnailBytes, requireContext()
                ), true
            )
    }

    private fun updateProfileImageUI() {
        // These views live in the header row inside this fragment's view, and requireView throws
        // if the view has been destroyed.
        val imageView: CircleImageView =
            requireView().findViewById(R.id.profile_v2_header_avatar)
        val progressBar: ProgressBar =
            requireView().findViewById(R.id.profile_v2_header_progress_bar)
        SelfServiceImageUtil.showProfileImage(
            imageView,
            true,
            progressBar,
            true,
            null,
            SelfServiceFileCacheUtil.getInstance()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
            // Any value other than true, including null, shows the failure toast.
            viewModel.profileImageUpdated.observe(viewLifecycleOwner) {
                if (it == true) {
                    updateProfileImageUI()
                } else {
                    Toast.makeText(context, getString(R.string.photo_upload_failed), Toast.LENGTH_SHORT).show()
                }
            }
            viewModel.profileImageDeleted.observe(viewLifecycleOwner) {
                if (it == true) {
                    updateProfileImageUI()
                } else {
                    Toast.makeText(context, getString(R.string.photo_remove_failed), Toast.LENGTH_SHORT).show()
                }
            }
    }

    companion object {
        /**
         * Returned by getInformationalKey for the base list fragment.
         */
        val INFORMATIONAL_KEY = "profile"
    }
}
