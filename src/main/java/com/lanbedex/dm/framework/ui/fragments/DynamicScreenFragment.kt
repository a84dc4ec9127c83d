/*
 * Hosts a FormGenerator inside a detail tab and connects it to the camera, the photo picker and
 * the navigation result channel. onViewCreated registers this fragment as the generator's image
 * parent, then calls loadScreen, which registers a result listener, reads the screen definition
 * and draws either an editable or a read-only form. When a form field asks for a photo, its
 * position is stored in mediaRequestPosition, which is saved across recreation. The launchers then
 * hand the chosen or captured Uri to the view model, whose processedImages updates flow back into
 * the generator. Subclasses change the mode, data providers, header, text watchers and toolbar
 * visibility through the open hooks; by default the form is read-only and the toolbar is hidden.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.data.FileProviderUtil
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.dynamic.DynamicScreenViewModel
import com.lanbedex.dm.framework.dynamic.DynamicTextFieldWatcher
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageParent
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.FormGenerator
import com.google.android.material.appbar.AppBarLayout
import java.io.Serializable
import javax.inject.Inject

/**
 * Marks that no form field is waiting for an image.
 */
private const val POSITION_UNSET = -1

/**
 * Fragment that builds a form from the dynamic screen definition named by the screenID
 * argument, filled with the optional default data.
 */
open class DynamicScreenFragment : BaseDetailTabFragment(), DynamicScreenImageParent {
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * One generator per fragment; loadScreen reuses it each time it rebuilds the form.
     */
    val formGenerator = FormGenerator()

    var informationalMessage: String? = null

    /**
     * Holds the field position that requested an image; every launcher callback resets it, so a
     * later result never lands on an old field.
     */
    private var mediaRequestPosition: Int = -1
    /**
     * Scoped to this fragment, so images processed during a configuration change still reach the
     * new view.
     */
    private val viewModel by viewModels<DynamicScreenViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
        // Restored so that a camera or picker result arriving after recreation still maps to the
        // field that asked for it.
        mediaRequestPosition =
            savedInstanceState?.getInt(MEDIA_REQUEST_POSITION, POSITION_UNSET) ?: POSITION_UNSET
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(MEDIA_REQUEST_POSITION, mediaRequestPosition)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before loadScreen so generated fields can already call takePhoto and pickPhoto on
        // this fragment.
        formGenerator.setDynamicScreenImageParent(this)

        val appBar = view.findViewById<AppBarLayout>(R.id.app_bar)
        if (showToolbar())
            appBar.visibility = View.VISIBLE
        else
            appBar.visibility = View.GONE

        loadScreen()

        // Each update is a pair of field position and image; observing with viewLifecycleOwner
        // stops delivery once the view is destroyed.
        viewModel.processedImages.observe(viewLifecycleOwner) {
            formGenerator.onImageAdded(it.first, it.second)
        }
    }

    /**
     * The launchers are property initializers, so they are registered while the fragment is
     * constructed, before it is created, as registerForActivityResult requires.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                viewModel.parseMediaFile(uri, mediaRequestPosition, false)
            }
            mediaRequestPosition = -1
        }

    private val takePhotoLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
            if (result) {
                // The capture is read back through getOutputMediaFile, the same call takePhoto
                // used to pick the camera's target file.
                val file = fileCacheUtil.getOutputMediaFile()
                val uri = Uri.fromFile(file)
                // The last argument is true for camera captures and false for picker results.
                viewModel.parseMediaFile(uri, mediaRequestPosition, true)
            }
            mediaRequestPosition = -1
        }

    private val cameraPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                // mediaRequestPosition was set before the permission request, so the capture still
                // targets the right field.
                takePhoto()
            } else {
                mediaRequestPosition = -1

                Toast.makeText(
                    requireContext(),
                    getString(R.string.error_photo_permissions),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    private fun takePhoto() {
        val outputMediaFile = fileCacheUtil.getOutputMediaFile()
        val outputMediaFileUri: Uri =
            FileProviderUtil.provideFile(outputMediaFile, requireActivity())

        takePhotoLauncher.launch(outputMediaFileUri)
    }

    protected open fun getDefaultData(): HashMap<String, String> {
        // A fragment without arguments gets an empty map.
        val arguments = arguments ?: return HashMap()

        val defaultData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getSerializable(DEFAULT_DATA, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getSerializable(DEFAULT_DATA) as? Serializable
        }

        // Anything other than a HashMap, including a missing value, yields an empty map; the cast
        // does not check that the keys and values are strings.
        return if (defaultData is HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            defaultData as HashMap<String, String>
        } else {
            HashMap()
        }
    }

    open fun loadScreen() {
        val rootView = view
        val arguments = arguments
        if (arguments != null && view != null) {
            formGenerator.setTextFieldWatchers(listTextFieldWatchers())
            formGenerator.addDataProviders(getDataProviderMap())

            // Each subclass listens under its own class name, and the generator is told the same
            // key so that screens it opens reply there.
            val resultsKey = javaClass.simpleName
            formGenerator.setResultsKey(resultsKey)

            FragmentNavigator.getInstance().listenForResult(
                resultsKey,
                this,
                { _, result ->
                    formGenerator.onResult(
                        result.getInt("fieldPosition"),
                        result
                    )
                })

            val formDefinition: DynamicScreenData? = DynamicScreenLoader.read(
                arguments.getString(SCREEN_ID)
            )

            // When no definition is found for the screen id, nothing is drawn.
            if (formDefinition != null) {
                val defaultData = getDefaultData()
                val formContentView =
                    rootView!!.findViewById<LinearLayout>(R.id.fragment_dynamic_overlay_content)
                // Cleared first so a second call to loadScreen replaces the form instead of
                // appending to it.
                formContentView.removeAllViews()

                val formHeader: View? = getFormHeader()
                val mode = getScreenMode()
                // VIEW draws a read-only form; any other mode builds an editable one using the
                // definition's validations.
                if (mode != FormGenerator.FormMode.VIEW) {
                    formGenerator.generateForm(
                        "form",
                        formDefinition.fields,
                        defaultData,
                        formContentView,
                        requireContext(),
                        formHeader,
                        formDefinition.validations,
                        ArrayList(),
                        ArrayList(),
                        mode
                    )
                } else {
                    formGenerator.generateReadOnlyForm(
                        formDefinition.fields,
                        defaultData,
                        formContentView,
                        requireContext(),
                        formHeader,
                    )
                }
            }
        }
    }

    // region Dynamic Screen Image Parent Functions
    override fun photoSelectRelatedID(): String {
        // The base fragment reports no related record, and maxPhotoCount reports a limit of 0.
        return ""
    }

    override fun photoSelectRelatedType(): String {
        return ""
    }

    override fun maxPhotoCount(): Int {
        return 0
    }

    override fun takePhoto(position: Int) {
        // Stored before the permission check so both the direct capture and the permission
        // callback use this position.
        mediaRequestPosition = position

        val cameraPermission = Manifest.permission.CAMERA

        val permissionCheck: Int = ContextCompat.checkSelfPermission(
            requireContext(),
            cameraPermission
        )
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the user grants the request, the launcher's callback continues with the
            // capture; a denial clears the position and shows a toast.
            cameraPermissionRequestLauncher.launch(cameraPermission)
        } else {
            takePhoto()
        }
    }

    override fun pickPhoto(position: Int) {
        mediaRequestPosition = position

        pickImageLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    override fun loadAlertFragmentManager(): FragmentManager {
        // The child manager ties alert dialogs to this fragment's lifecycle.
        return childFragmentManager
    }
    // endregion

    protected open fun getScreenMode() = FormGenerator.FormMode.VIEW

    /**
     * Null means the generator gets no extra data providers.
     */
    protected open fun getDataProviderMap(): Map<String, DynamicScreenLoader.DataProvider>? {
        return null
    }

    protected open fun getFormHeader(): View? {
        return null
    }

    protected open fun listTextFieldWatchers(): List<DynamicTextFieldWatcher> {
        return ArrayList()
    }

    protected open fun showToolbar(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        val SCREEN_ID = "screenID"
        private const val DEFAULT_DATA = "defaultData"
        private const val FORM_CONTENT = "formContent"
        private const val FORM_ERRORS = "formErrors"
        private const val MEDIA_REQUEST_POSITION = "mediaRequestPosition"

        @JvmStatic
        fun newInstance(
            screenID: String?,
            defaultData: HashMap<String, String>?
        ): DynamicScreenFragment {
            val f = DynamicScreenFragment()
            f.arguments = createArguments(screenID, defaultData)

            return f
        }

        /**
         * Protected so subclass factories can build the same argument bundle; null values are
         * stored as given, and getDefaultData turns a null map into an empty one.
         */
        @JvmStatic
        protected fun createArguments(
            screenID: String?,
            defaultData: HashMap<String, String>?
        ): Bundle {
            val arguments = Bundle()
            arguments.putString(SCREEN_ID, screenID)
            arguments.putSerializable(DEFAULT_DATA, defaultData)

            return arguments
        }
    }

}
