/*
 * Stands in for a camera or gallery picker: tapping its single button writes the bytes of a
 * bundled drawable to a Uri picked from the launching intent and returns that Uri as the result.
 * The capture method set by newIntent decides the target: CAMERA uses the caller's
 * MediaStore.EXTRA_OUTPUT Uri and GALLERY uses a newly saved internal file. The activity then
 * finishes with RESULT_OK.
 */
package com.lanbedex.dm.framework.dummycapture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import androidx.core.content.IntentCompat
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.utils.BaseImageUtil

/**
 * An activity used for testing camera and gallery interactions
 */
class DummyImageCaptureActivity : BaseActivity() {
    init {
        // Runs in the constructor, so injected members are set before onCreate and before the
        // click handler uses them.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun getLayoutRes(): Int = R.layout.activity_dummy_camera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dummyCameraButton = findViewById<Button>(R.id.dummy_camera_button)
        dummyCameraButton.setOnClickListener {
            val imageFromResource = BaseImageUtil().getByteArrayFromResource(this, R.drawable.client_empty)

            val captureMethod = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(KEY_CAPTURE_METHOD, CaptureMethod::class.java)
            } else {
                // On older APIs the cast yields null for a missing or mismatched extra, which
                // falls to the else branch: nothing is written and the result carries null data,
                // still with RESULT_OK.
                intent.getSerializableExtra(KEY_CAPTURE_METHOD) as? CaptureMethod
            }
            val uri = when (captureMethod) {
                CaptureMethod.CAMERA -> IntentCompat.getParcelableExtra(intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)
                CaptureMethod.GALLERY -> Uri.fromFile(baseFileCacheUtil.saveInternalFile(null))
                else -> null
            }


            val output: Uri? = IntentCompat.getParcelableExtra(intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)
            if (uri != null) {
                // openOutputStream can return null, in which case the write is skipped; use closes
                // the stream after writing.
                contentResolver.openOutputStream(uri)?.use {
                    it.write(imageFromResource)
                }
            }

            val data = Intent().apply { this.data = uri }
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun shouldDeleteTempFileOnDestroy(): Boolean = false

    companion object {
        private const val KEY_CAPTURE_METHOD = "captureMethod"

        fun newIntent(context: Context, captureMethod: CaptureMethod): Intent {
            val intent = Intent(context, DummyImageCaptureActivity::class.java)
            intent.putExtra(KEY_CAPTURE_METHOD, captureMethod)
            return intent
        }
    }
}
