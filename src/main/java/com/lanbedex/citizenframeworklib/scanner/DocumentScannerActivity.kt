/*
 * Runs a two-step document capture. A DocumentScannerFragment fills the content container first.
 * When the scanner calls showCropFragment, a PhotoCropFragment replaces it with a shared-element
 * transition and a back-stack entry, so back returns to the scanner. The monochrome and
 * document-type settings given to newIntent travel as intent extras and are only read when the
 * crop step is built. When the crop step calls onImageSaved, the path is posted to the scanner's
 * shared event and returned with RESULT_OK, and the activity finishes.
 */
package com.lanbedex.citizenframeworklib.scanner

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
 * Enable document scanning (edge detection and crop).
 */
class DocumentScannerActivity : BaseSelfServiceActivity(), PhotoCropContainer, DocumentScannerContainer {
    /**
     * Injection runs at construction, so injected members are set before onCreate starts.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun getScreenName(): String {
        return "DocumentScanner"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on while this window is shown, so it does not dim during capture.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The layout from getLayoutID must contain a view with this id, since its visibility is
        // set without a null check.
        findViewById<View>(R.id.toolbar).visibility = View.GONE
        // After recreation the fragment manager restores the existing fragment, and adding a
        // scanner again here would replace it and restart capture.
        if (savedInstanceState == null) {
            val scannerFragment =
                DocumentScannerFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_fragment_content, scannerFragment as Fragment)
                .commit()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_fragment
    }

    override fun getCoordinatorLayout(): CoordinatorLayout = findViewById(R.id.coordinator)

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    /**
     * If the extras were not supplied, a null monochrome text or document type is passed to the
     * crop fragment unchanged.
     */
    override fun showCropFragment(sharedView: View, path: String, autoDetected: Boolean, rect: RectF?) {
        val scannerIntent = intent
        val cropFragment = PhotoCropFragment.newInstance(
            Uri.fromFile(File(path)),
            autoDetected,
            scannerIntent.getBooleanExtra(KEY_MONOCHROME_ENABLED, false),
            scannerIntent.getStringExtra(KEY_MONOCHROME_TEXT),
            scannerIntent.getStringExtra(KEY_DOCUMENT_TYPE),
            rect
        )
        // The back-stack entry named crop lets back pop the crop step and bring the scanner back.
        // The shared view is paired with the view named photo in the crop fragment for the
        // transition.
        supportFragmentManager.beginTransaction()
            .addSharedElement(sharedView, "photo")
            .replace(R.id.activity_fragment_content, cropFragment as Fragment)
            .addToBackStack("crop")
            .commit()
    }

    override fun onImageSaved(imagePath: String) {
        DocumentScannerFragment.onDocumentScannedEvent.postValue(imagePath)
        val data = Intent()
        // The result carries the path as a plain string, while PhotoCropActivity returns a file
        // Uri instead.
        data.putExtra(KEY_FILE_PATH, imagePath)
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        const val KEY_FILE_PATH = "filePath"
        private const val KEY_MONOCHROME_ENABLED = "monochromeEnabled"
        private const val KEY_MONOCHROME_TEXT = "monochromeText"
        private const val KEY_DOCUMENT_TYPE = "documentType"

        fun newIntent(context: Context, monochromeEnabled: Boolean, monochromeText: String?, documentType: String): Intent {
            val scannerIntent = Intent(context, DocumentScannerActivity::class.java)
            scannerIntent.putExtra(KEY_MONOCHROME_ENABLED, monochromeEnabled)
            scannerIntent.putExtra(KEY_MONOCHROME_TEXT, monochromeText)
            scannerIntent.putExtra(KEY_DOCUMENT_TYPE, documentType)
            return scannerIntent
        }
    }
}
