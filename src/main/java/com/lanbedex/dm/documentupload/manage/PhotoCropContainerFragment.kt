/*
 * Hosts a crop screen for one URI passed in its arguments, reusing the shared activity layout with
 * its app bar hidden. On first creation it puts a PhotoCropFragment for that URI into the child
 * content container. When the crop reports a saved image, the path is posted to
 * DocumentScannerFragment's shared scanned-document event and this container pops itself off the
 * parent back stack. It must be created through newInstance so the URI argument exists.
 */
package com.lanbedex.dm.documentupload.manage

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.dm.documentupload.R
import com.lanbedex.dm.documentupload.crop.PhotoCropContainer
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment
import com.google.android.material.appbar.AppBarLayout

class PhotoCropContainerFragment : Fragment(R.layout.activity_fragment), PhotoCropContainer {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppBarLayout?>(R.id.app_bar)?.visibility = View.GONE

        // Only on first creation; after recreation the child fragment manager restores the crop
        // fragment itself, and replacing again would start a fresh crop.
        if (savedInstanceState == null) {
            // Throws if the fragment was built without newInstance, because the argument is then
            // missing.
            val uri =
                BundleCompat.getParcelable(requireArguments(), KEY_URI, Uri::class.java)!!
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.activity_fragment_content,
                    PhotoCropFragment.newInstance(
                        uri, false, false, "",
                        "", null,
                    )
                )
                .commit()
        }
    }

    override fun onImageSaved(imagePath: String) {
        DocumentScannerFragment.onDocumentScannedEvent.postValue(imagePath)
        // Remove this container from the back stack
        parentFragmentManager.popBackStack()
    }

    companion object {
        /**
         * The key reads "path" but the stored value is a Uri.
         */
        private const val KEY_URI = "path"

        fun newInstance(path: Uri): PhotoCropContainerFragment {
            return PhotoCropContainerFragment()
                .apply { arguments = bundleOf(KEY_URI to path) }
        }
    }
}
