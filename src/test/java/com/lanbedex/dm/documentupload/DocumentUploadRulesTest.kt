/*
 * Tests two document-upload rules under Robolectric with native graphics, so real Bitmap pixels
 * can be written and read back. toBlackAndWhite turns light pixels white and dark pixels black,
 * keeps mid-grey and alpha, and leaves its source unchanged. DocumentTypeWarningConfig keeps the
 * seen-warning flag per document type in shared preferences.
 */
package com.lanbedex.dm.documentupload

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig
import com.lanbedex.dm.documentupload.crop.toBlackAndWhite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentUploadRulesTest {

    /** Black-and-white crop: light becomes white, dark becomes black, the middle stays grey, alpha is kept. */
    @Test
    fun blackAndWhiteThresholds() {
        // A 4 x 1 bitmap gives one pixel for each case: light, dark, mid-grey, and
        // half-transparent light.
        val source = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888)
        source.setPixel(0, 0, Color.rgb(230, 230, 230))
        source.setPixel(1, 0, Color.rgb(30, 30, 30))
        source.setPixel(2, 0, Color.rgb(128, 128, 128))
        source.setPixel(3, 0, Color.argb(128, 250, 250, 250))

        val result = source.toBlackAndWhite()

        assertEquals(Color.WHITE, result.getPixel(0, 0))
        assertEquals(Color.BLACK, result.getPixel(1, 0))
        // The range lets mid-grey 128 come back one lower, so the test does not depend on exact
        // rounding.
        assertTrue(Color.red(result.getPixel(2, 0)) in 127..128)
        assertEquals(128, Color.alpha(result.getPixel(3, 0)))
        // The source is left as it was.
        assertEquals(Color.rgb(30, 30, 30), source.getPixel(1, 0))
    }

    /** The black-and-white warning is remembered per document type. */
    @Test
    fun warningSeenPerDocumentType() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("upload", Context.MODE_PRIVATE)
        val config = DocumentTypeWarningConfig(preferences)
        config.setSeenWarningForDocumentType("passport", true)
        assertTrue(config.hasSeenWarningForDocumentType("passport"))
        // A type that was never set reads false, so setting the flag for one type does not carry
        // over to another.
        assertFalse(config.hasSeenWarningForDocumentType("payslip"))
    }
}
