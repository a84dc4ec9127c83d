/*
 * Runs the camera capture and crop flow inside a modal, reusing the shared activity layout with
 * its app bar hidden. On first creation it shows DocumentScannerFragment in the child container.
 * When the scanner asks to crop, it swaps in a PhotoCropFragment for the captured file on the
 * child back stack, so going back returns to the scanner. A saved crop path is posted to the
 * scanner's shared event and the parent is asked to close the modal.
 */
package com.lanbedex.dm.documentupload.manage

import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lanbedex.dm.documentupload.R
import com.lanbedex.dm.documentupload.crop.PhotoCropContainer
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment
import com.lanbedex.dm.documentupload.detection.DocumentScannerContainer
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment
import com.google.android.material.appbar.AppBarLayout
import java.io.File

class UploadFieldCameraFragment : Fragment(R.layout.activity_fragment), DocumentScannerContainer,
    PhotoCropContainer {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppBarLayout?>(R.id.app_bar)?.visibility = View.GONE

        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.activity_fragment_content, DocumentScannerFragment.newInstance())
                .commit()
        }
    }

    /**
     * Dismissal only happens when the parent fragment is an UploadFieldManageFragment; under any
     * other parent the path is still posted but the modal stays open.
     */
    override fun onImageSaved(imagePath: String) {
        DocumentScannerFragment.onDocumentScannedEvent.postValue(imagePath)
        (parentFragment as? UploadFieldManageFragment)?.dismissModalFragment()
    }

    override fun showCropFragment(sharedView: View, path: String, autoDetected: Boolean, rect: RectF?) {
        // The scanner hands over a plain file path, so it is wrapped as a file URI for the crop
        // fragment.
        val uri = Uri.fromFile(File(path))

        val fragment = PhotoCropFragment.newInstance(uri, autoDetected, false, "", "", rect)
        // The shared view is tied to the transition name "photo", and the "crop" back stack entry
        // lets back navigation return to the scanner.
        childFragmentManager
            .beginTransaction()
            .addSharedElement(sharedView, "photo")
            .replace(R.id.activity_fragment_content, fragment)
            .addToBackStack("crop")
            .commit()
    }
}
