/*
 * Shows a PhotoCropFragment for an image given by Uri, without the scanner step, and returns the
 * cropped result to whoever started it. launchActivity packs the image Uri, monochrome settings
 * and document type into extras and starts this activity for a result, either from a fragment or
 * from the activity. onCreate reads the same keys back, but only on first creation. When the crop
 * fragment calls onImageSaved, the saved path is posted to the scanner's shared event and sent
 * back as a file Uri under IMAGE_URI, the same key used for the input.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.documentupload.crop.PhotoCropContainer
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import java.io.File
import javax.inject.Inject

/**
 * Enable cropping functionality on images.
 */
class PhotoCropActivity : BaseActivity(), PhotoCropContainer {
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the lateinit fileCacheUtil is set before the
        // base class's setup can reach getBaseFileCacheUtil. Reading it any earlier would throw.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val imageUri = IntentCompat.getParcelableExtra(getIntent(), IMAGE_URI, Uri::class.java)
            // Without an image Uri no fragment is added and the container stays empty. A missing
            // monochrome text becomes an empty string.
            if (imageUri != null) {
                val monochromeEnabled = getIntent().getBooleanExtra(MONOCHROME_ENABLED, false)
                val monochromeText = getIntent().getStringExtra(MONOCHROME_TEXT)
                showImageCropper(imageUri, monochromeEnabled, monochromeText ?: "")
            }
        }
    }

    private fun showImageCropper(imageUri: Uri, monochromeEnabled: Boolean, monochromeText: String) {
        // No detection result exists on this path, so autoDetected is false and the region is
        // null.
        val fragment = PhotoCropFragment.newInstance(imageUri, false, monochromeEnabled, monochromeText, getIntent().getStringExtra(DOCUMENT_TYPE), null)
        supportFragmentManager.beginTransaction()
            .replace(R.id.image_picker_container, fragment)
            .commit()
    }

    override fun getLayoutRes() = R.layout.image_picker

    override fun getBaseFileCacheUtil(): BaseFileCacheUtil {
        return fileCacheUtil
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.image_picker, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_cancel) { // Back button in actionbar
            // Cancel goes through the same path as the system back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onImageSaved(imagePath: String) {
        DocumentScannerFragment.onDocumentScannedEvent.postValue(imagePath)
        val data = Intent()
        data.putExtra(IMAGE_URI, Uri.fromFile(File(imagePath)))
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        const val IMAGE_URI = "image_uri"
        const val CROP_IMAGE_REQUEST = 1900
        private const val MONOCHROME_ENABLED = "monochromeEnabled"
        private const val MONOCHROME_TEXT = "monochromeText"
        private const val DOCUMENT_TYPE = "documentType"

        fun launchActivity(fragmentActivity: FragmentActivity, fragment: Fragment?, imageUri: Uri, requestCode: Int, monochromeEnabled: Boolean, monochromeText: String?, documentType: String?) {
            val photoCropIntent = Intent(fragmentActivity, PhotoCropActivity::class.java)
            photoCropIntent.putExtra(MONOCHROME_ENABLED, monochromeEnabled)
            photoCropIntent.putExtra(MONOCHROME_TEXT, monochromeText)
            photoCropIntent.putExtra(DOCUMENT_TYPE, documentType)
            photoCropIntent.putExtra(IMAGE_URI, imageUri)
            // With a fragment, the result is delivered to that fragment's onActivityResult rather
            // than the activity's.
            if (fragment == null) {
                fragmentActivity.startActivityForResult(photoCropIntent, requestCode)
            } else {
                fragment.startActivityForResult(photoCropIntent, requestCode)
            }
        }
    }
}
