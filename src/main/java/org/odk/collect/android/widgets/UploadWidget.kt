/*
 * A form question view that lets the user attach photos, files or both, with the allowed kinds
 * read from the question's appearance hint. The answer is a serialized string kept in binaryName.
 * It is deserialized into file names, which set the button label and decide whether a click opens
 * the action bottom sheet (no files yet) or the upload management screen. Before either screen
 * opens, the widget marks its prompt index as waiting for data on the form controller.
 * setBinaryData then takes the new serialized answer, deletes files dropped from it, refreshes the
 * button and clears that waiting index.
 */
package org.odk.collect.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanbedex.dm.core.data.FileValidator
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.text.TextValidator
import java.io.File
import org.javarosa.core.model.data.IAnswerData
import org.javarosa.core.model.data.StringData
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.R
import org.odk.collect.android.application.Collect
import org.odk.collect.android.data.toFormUploadItem
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.logic.GuidanceHintParser
import org.odk.collect.android.logic.UploadAnswerSerializer
import org.odk.collect.android.utilities.MediaUtils
import org.odk.collect.android.views.uploads.UploadActionBottomSheet
import org.odk.collect.android.views.uploads.UploadFieldParent

private const val APPEARANCE_FILE = "file"

private const val APPEARANCE_IMAGE = "photo"

@SuppressLint("ViewConstructor")
class UploadWidget(
    context: Context,
    formEntryPrompt: FormEntryPrompt,
    private val uploadFieldParent: UploadFieldParent?
) : QuestionWidget(context, formEntryPrompt), IBinaryWidget {

    /**
     * Parent directory of the current instance file, read once at construction; file names removed
     * from the answer are resolved against it in deleteFile.
     */
    private val instanceFolder: String =
        Collect.getInstance().formController.instancePath.parent

    private val imagesAllowed: Boolean = AppearanceParser.appearanceContainsElement(formEntryPrompt.appearanceHint, APPEARANCE_IMAGE)
    private val filesAllowed: Boolean = AppearanceParser.appearanceContainsElement(formEntryPrompt.appearanceHint, APPEARANCE_FILE)

    private val button: Button

    private val errorTextView: TextView

    /**
     * Serialized upload answer of this question.
     */
    private var binaryName: String? = null

    /**
     * Options come in a fixed order, images before files: appearance "photo file" gives [camera,
     * image, file], and an appearance with neither element gives an empty array.
     */
    val uploadOptions: Array<String> = buildList {
        if (imagesAllowed) {
            add("camera")
            add("image")
        }
        if (filesAllowed) {
            add("file")
        }
    }.toTypedArray()

    /**
     * binaryName must be loaded from the existing answer before updateButtonText and
     * updateClickListeners run, since both read it. The button is inflated with attachToRoot false
     * and then added by hand.
     */
    init {
        orientation = LinearLayout.VERTICAL
        errorTextView = TextView(context).apply {
            id = newUniqueId()
            setText(R.string.invalid_image)
        }
        val answer = prompt.answerText
        binaryName = answer

        button = LayoutInflater.from(context).inflate(R.layout.text_button, this, false) as Button
        updateButtonText()
        updateClickListeners()
        addView(button)
    }

    /**
     * The waiting index is set only for editable prompts, so a read-only preview does not expect
     * data back. If uploadFieldParent is null, no screen is shown, but an editable prompt still
     * has its index set.
     */
    private fun showUploadManagementScreen(p: FormEntryPrompt) {
        val uploads = UploadAnswerSerializer.deserializeAnswer(binaryName).map { it.toFormUploadItem() }
        if (!prompt.isReadOnly) {
            Collect.getInstance().formController.setIndexWaitingForData(prompt.index)
        }
        uploadFieldParent?.showUploadPreview(
            p.questionText,
            GuidanceHintParser.parseHelpText(p),
            uploads,
            uploadOptions,
            p.isReadOnly,
            parseMaxItems(p.appearanceHint),
            prompt.index
        )
    }

    /**
     * Both the waiting index and the sheet depend on the context being a FragmentActivity; with
     * any other context the click does nothing.
     */
    private fun showBottomSheet(context: Context) {
        val bottomSheet = UploadActionBottomSheet.newInstance(uploadOptions)
        if (context is FragmentActivity) {
            Collect.getInstance().formController.setIndexWaitingForData(prompt.index)
            bottomSheet.show(context.supportFragmentManager, null)
        }
    }

    private fun updateButtonText() {
        val helpText = prompt.helpText

        button.text = parseDisplayText(
            context,
            binaryName,
            prompt.isReadOnly,
            filesAllowed,
            imagesAllowed,
            helpText
        )
    }

    /**
     * The click lambda captures binaryIDs as computed here, so the listeners must be rebuilt
     * whenever binaryName changes, as setBinaryData does. A read-only prompt with no files gets a
     * disabled button and no listeners. A read-only prompt with files still opens the management
     * screen, which is passed the read-only flag.
     */
    private fun updateClickListeners() {
        val binaryIDs = listBinaryIDs()
        val isFormFilled = binaryIDs.isNotEmpty()

        if (prompt.isReadOnly && !isFormFilled) {
            setOnClickListener(null)
            button.setOnClickListener(null)
            button.isEnabled = false
        } else {
            val block = {
                if (binaryIDs.isEmpty()) {
                    showBottomSheet(context)
                } else {
                    showUploadManagementScreen(prompt)
                }
            }

            setOnClickListener { block() }
            button.setOnClickListener { block() }
            button.isEnabled = true
        }
    }

    /**
     * When the validator returns null for the built path, nothing is deleted. Otherwise the file
     * is removed through the media provider and the deleted row count is logged.
     */
    private fun deleteFile(name: String) {
        // build the file path
        val destImageFile = instanceFolder + File.separator + name
        if (FileValidator.validateInternalFilePath(destImageFile, context) == null) {
            return
        }
        // delete from media provider
        val del = MediaUtils.deleteImageFileFromMediaProvider(destImageFile, context)
        LogUtil.info("Deleted $del rows from media content provider")
    }

    /**
     * Returns null when no answer is stored; otherwise wraps the raw serialized string unchanged.
     */
    override fun getAnswer(): IAnswerData? {
        return StringData(binaryName ?: return null)
    }

    /**
     * A non-String argument leaves the answer as it was, but the button is still refreshed and the
     * waiting index still cleared. If the old answer is blank, no deletion check runs.
     */
    override fun setBinaryData(newUploadDataObj: Any) {
        val oldBinaryName = binaryName

        if (newUploadDataObj is String) {
            binaryName = newUploadDataObj

            if (TextValidator.isNotNullOrBlank(oldBinaryName)) {
                val oldBinaryIDs = listBinaryIDs(oldBinaryName!!)
                val newBinaryIDs = listBinaryIDs(binaryName!!)

                // Here binaryName is the loop variable, shadowing the field. A name is deleted
                // only if it is missing from the new answer: old [a, b] and new [b, c] deletes
                // only a.
                for (binaryName in oldBinaryIDs) {
                    if (!newBinaryIDs.contains(binaryName)) {
                        deleteFile(binaryName)
                    }
                }
            }
        }

        updateButtonText()
        updateClickListeners()

        Collect.getInstance().formController.setIndexWaitingForData(null)
    }

    private fun listBinaryIDs(): List<String> {
        return listBinaryIDs(binaryName)
    }

    override fun setFocus(context: Context) {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    override fun showHelp(): Boolean {
        return false
    }

    /**
     * True only while the controller's waiting index equals this prompt's index, which the two
     * click paths set and setBinaryData clears.
     */
    override fun isWaitingForBinaryData(): Boolean {
        return prompt.index == Collect.getInstance().formController.indexWaitingForData
    }

    override fun cancelWaitingForBinaryData() {
        Collect.getInstance().formController.setIndexWaitingForData(null)
    }

    companion object {
        fun isValidAppearance(appearance: String?): Boolean {
            return AppearanceParser.appearanceContainsElements(appearance, APPEARANCE_FILE, APPEARANCE_IMAGE)
        }

        fun isImagesAllowed(appearance: String?): Boolean {
            // Null or empty appearance short-circuits to false without calling the parser.
            return if (appearance.isNullOrEmpty()) {
                false
            } else {
                AppearanceParser.appearanceContainsElement(appearance, APPEARANCE_IMAGE)
            }
        }

        fun isFilesAllowed(appearance: String?): Boolean {
            return if (appearance.isNullOrEmpty()) {
                false
            } else {
                AppearanceParser.appearanceContainsElement(appearance, APPEARANCE_FILE)
            }
        }

        /**
         * Splits the matching element on "-" and reads the third part, so "max-items-5" gives 5.
         * The result stays 0 when no element starts with the prefix, and a non-numeric third part
         * makes toInt throw NumberFormatException.
         */
        fun parseMaxItems(fullAppearance: String?): Int {
            var maxItems = 0
            AppearanceParser.appearanceElementStartsWith(fullAppearance, "max-items-") { appearance ->
                if (appearance != null) {
                    maxItems = appearance.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2].toInt()
                }
            }
            return maxItems
        }

        /**
         * With files attached, or when read-only, returns a plural string chosen by the allowed
         * kinds and the file count. For example, two files with both kinds allowed uses
         * items_added with count 2, and read-only with none uses count 0. It returns null if
         * neither kind is allowed. With no files on an editable prompt it returns the configured
         * help text, or the default label when there is none.
         */
        fun parseDisplayText(
            context: Context,
            rawAnswer: String?,
            readOnly: Boolean,
            filesAllowed: Boolean,
            imagesAllowed: Boolean,
            configuredHelpText: String?
        ): String? {
            val binaryIDs = listBinaryIDs(rawAnswer)
            val selectedFiles = binaryIDs.size

            val isFormFilled = binaryIDs.isNotEmpty()

            return if (isFormFilled || readOnly) {
                if (imagesAllowed && filesAllowed) {
                    context.resources.getQuantityString(
                        R.plurals.upload_field_button_items_added,
                        selectedFiles,
                        selectedFiles
                    )
                } else if (imagesAllowed) {
                    context.resources.getQuantityString(
                        R.plurals.upload_field_button_photos_added,
                        selectedFiles,
                        selectedFiles
                    )
                } else if (filesAllowed) {
                    context.resources.getQuantityString(
                        R.plurals.upload_field_button_files_added,
                        selectedFiles,
                        selectedFiles
                    )
                } else {
                    null
                }
            } else if (configuredHelpText == null) {
                context.getString(R.string.upload_field_button_default)
            } else {
                configuredHelpText
            }
        }

        /**
         * Entries whose file name is null or blank are dropped, so they count neither toward the
         * label nor toward deletion.
         */
        private fun listBinaryIDs(binaryData: String?): List<String> {
            return UploadAnswerSerializer.deserializeAnswer(binaryData)
                .map { it.fileName }
                .filter { TextValidator.isNotNullOrBlank(it) }
        }
    }
}
