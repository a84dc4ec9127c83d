/*
 * Hosts a document scanner and then a crop screen in one fragment container, and returns the saved
 * image path to whoever started it. onCreate keeps the screen on, hides the toolbar and adds
 * DocumentScannerFragment only on first creation. showCropFragment swaps in PhotoCropFragment with
 * a shared-element transition and a back stack entry. onImageSaved sends the path back as a
 * RESULT_OK extra and finishes.
 */
package com.lanbedex.citizenframeworklib.forms

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.documentupload.crop.PhotoCropContainer
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment
import com.lanbedex.dm.documentupload.detection.DocumentScannerContainer
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment
import java.io.File

/**
 * [BaseSelfServiceActivity] for taking photos from the scanner.
 * This is used by the upload field to launch the camera.
 */
class UploadFieldCameraActivity : BaseSelfServiceActivity(),
        PhotoCropContainer,
        DocumentScannerContainer {
    /**
     * Injection runs at construction, before onCreate.
     */
    init {
        CitizenInjectionWrapper.getInstance()
                .getCitizenApplication()
                .citizenComponent
                .inject(this)
    }

    override fun getLayoutID(): Int = R.layout.activity_fragment

    override fun getCoordinatorLayout(): CoordinatorLayout? = findViewById(R.id.coordinator)

    /**
     * Returns whichever fragment currently fills the content container, the scanner or the crop
     * screen.
     */
    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    override fun getScreenName(): String {
        return "FormDocumentScanner"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<View>(R.id.toolbar).visibility = View.GONE
        // After recreation the fragment manager restores the current fragment, so replacing it
        // again would, for example, drop a crop screen back to the scanner.
        if (savedInstanceState == null) {
            val fragment: Fragment = DocumentScannerFragment.newInstance()
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.activity_fragment_content, fragment)
                    .commit()
        }
    }

    override fun showCropFragment(
            sharedView: View,
            path: String,
            autoDetected: Boolean,
            rect: RectF?
    ) {
        // The crop fragment is given a file Uri built from the captured photo path.
        val uri = Uri.fromFile(File(path))
        val fragment: Fragment = PhotoCropFragment.newInstance(
                uri,
                autoDetected,
                false,
                "",
                "",
                rect
        )
        // addToBackStack lets Back return from crop to the scanner, and "photo" is the transition
        // name the shared view is matched against.
        supportFragmentManager
                .beginTransaction()
                .addSharedElement(sharedView, "photo")
                .replace(R.id.activity_fragment_content, fragment)
                .addToBackStack("crop")
                .commit()
    }

    /**
     * The launcher receives the path under KEY_FILE_PATH, and finish closes the whole scanner
     * flow.
     */
    override fun onImageSaved(imagePath: String) {
        val i = Intent()
        i.putExtra(KEY_FILE_PATH, imagePath)
        setResult(RESULT_OK, i)
        finish()
    }

    companion object {
        const val KEY_FILE_PATH = "filePath"
        /**
         * The path comes back in the result intent under KEY_FILE_PATH.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, UploadFieldCameraActivity::class.java)
        }
    }
}
