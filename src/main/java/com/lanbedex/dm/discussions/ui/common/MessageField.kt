/*
 * A compound input view that inflates its own layout and combines a multi-line text box, a send
 * button, an attachment popup menu and a collapsible preview of one selected attachment. Setting
 * selectedAttachment or sendMessageEnabled recomputes the send button state, and text edits do the
 * same through an internal watcher that then forwards the text. The preview shows the attachment's
 * bitmap when it has one, otherwise a generic thumbnail, and animates open or closed. The send,
 * attachment and text listeners are attached in onFinishInflate.
 */
package com.lanbedex.dm.discussions.ui.common

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanbedex.dm.core.text.DMTextWatcher
import com.lanbedex.dm.core.ui.animations.DMAnimationListener
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.ui.conversation.ProcessedAttachment
import com.lanbedex.dm.framework.utils.ViewUtil

/** Duration for image preview animations in milliseconds */
private const val IMAGE_ANIMATION_TIME_MILLISECONDS = 300L

/**
 * Message field with support for:
 * - Text input
 * - Image attachment
 */
public open class MessageField : ConstraintLayout {

    /**
     * The field is stored before the updates run because both of them read selectedAttachment.
     */
    public var selectedAttachment: ProcessedAttachment? = null
        set(value) {
            field = value
            updateImagePreview()
            updateSendButtonState()
        }

    public val sendButton: View by lazy { findViewById(R.id.message_field_send) }
    public val editText: EditText by lazy { findViewById(R.id.message_field_text) }
    private val previewImageContainer: FrameLayout by lazy { findViewById(R.id.message_field_attached_image_container) }
    private val previewImageView: ImageView by lazy { findViewById(R.id.message_field_attached_image) }
    private val genericThumbnailView: FrameLayout by lazy { findViewById(R.id.message_field_generic_thumbnail) }
    /**
     * The click handler is attached on first access, which happens in updateImagePreview.
     * onRemoveAttachmentClickListener is read at click time, so reassigning it later still takes
     * effect.
     */
    private val removeImageView: ImageView by lazy {
        findViewById<ImageView>(R.id.message_remove_image).apply {
            setOnClickListener {
                onRemoveAttachmentClickListener()
            }
        }
    }

    /**
     * Sets whether the send message button is enabled
     *
     * Use this for situations where sending is entirely disabled.
     */
    public var sendMessageEnabled: Boolean = true
        set(value) {
            field = value
            updateSendButtonState()
        }

    /**
     * Set the list of menu items to show inside the Attachment-menu.
     *
     * Set to empty list to hide the attachment button entirely.
     */
    public var attachmentMenuItems: List<AttachmentMenuItemConfig> = listOf()
        set(value) {
            field = value
            // An empty list sets the attachment button to GONE, and any non-empty list makes it
            // visible again.
            findViewById<View>(R.id.message_field_attachment).visibility = if (value.isEmpty()) GONE else VISIBLE
        }

    public var textChangedListener: (text: String) -> Unit = {}

    public var sendButtonClickListener: () -> Unit = {}

    public var onRemoveAttachmentClickListener: () -> Unit = {}

    @Suppress("unused")
    public constructor(context: Context) : super(context) {
        addLayout()
    }

    @Suppress("unused")
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addLayout()
    }

    @Suppress("LeakingThis")
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addLayout()
    }

    /**
     * The layout is attached to this view, so its children become ours and the lazy findViewById
     * lookups resolve against them. The same padding is applied to all four sides.
     */
    private fun addLayout() {
        LayoutInflater.from(context).inflate(R.layout.message_field, this, true)
        context.resources.getDimensionPixelSize(R.dimen.discussion_message_field_padding).let {
            setPadding(it, it, it, it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        editText.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_FLAG_MULTI_LINE or
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        // The popup is rebuilt from the current attachmentMenuItems on every click, so changes to
        // the list show up the next time it opens. A null onClickListener still consumes the click
        // and simply closes the menu.
        findViewById<ImageView>(R.id.message_field_attachment).let { attachmentView ->
            attachmentView.setOnClickListener { view ->
                val popupMenu = PopupMenu(attachmentView.context, view)
                attachmentMenuItems.forEach {
                    val menuItem = popupMenu.menu.add(Menu.NONE, it.id, Menu.NONE, it.label)
                    menuItem.icon = it.icon
                    menuItem.setOnMenuItemClickListener { _ ->
                        it.onClickListener?.invoke()
                        true
                    }
                }
                popupMenu.show()
            }
        }

        sendButton.setOnClickListener { sendButtonClickListener() }
        editText.addTextChangedListener(internalTextChangedListener)
        // Sets the initial state: with empty text and no attachment, the button starts disabled.
        updateSendButtonState()
    }

    public open fun updateSendButtonState() {
        // Example: text "  " trims to empty, so with no attachment the button is disabled;
        // selecting an attachment enables it even though the text stays blank.
        sendButton.isEnabled = sendMessageEnabled && (editText.text.toString().trim().isNotEmpty() || selectedAttachment != null)
    }

    /**
     * setText fires the internal watcher, so the send state and textChangedListener update as if
     * the user had typed.
     */
    public fun updateText(message: String?) {
        editText.setText(message)
        updatePlaceholder()
    }

    private fun updatePlaceholder() {
        editText.hint = if (selectedAttachment == null) {
            context.getString(R.string.message_field_placeholder)
        } else {
            context.getString(R.string.message_field_placeholder_image)
        }
    }

    private val internalTextChangedListener = object : DMTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            updateSendButtonState()
            // A null Editable is forwarded as an empty string.
            textChangedListener(s?.toString() ?: "")
        }
    }

    private fun updateImagePreview() {
        // When collapsing, the image is cleared only after the animation ends, so it stays visible
        // while the container shrinks.
        if (selectedAttachment == null) {
            if (previewImageContainer.visibility == VISIBLE) {
                ViewUtil.collapseView(previewImageContainer, IMAGE_ANIMATION_TIME_MILLISECONDS, object : DMAnimationListener() {
                    override fun onAnimationEnd(animation: Animation) {
                        clearPreviewImage()
                    }
                })
            } else {
                clearPreviewImage()
            }
        } else {
            showAttachmentPreview()
            // The expand animation plays only when the container was hidden. Replacing one
            // attachment with another swaps the content in place.
            if (previewImageContainer.visibility != VISIBLE) {
                ViewUtil.expandView(previewImageContainer, IMAGE_ANIMATION_TIME_MILLISECONDS)
            }
        }
        removeImageView.visibility = if (selectedAttachment != null) VISIBLE else GONE
        // The hint follows the attachment state, so it is refreshed on every preview change.
        updatePlaceholder()
    }

    private fun clearPreviewImage() {
        previewImageView.setImageBitmap(null)
        previewImageView.visibility = GONE
        genericThumbnailView.visibility = GONE
    }

    private fun showAttachmentPreview() {
        // If no attachment is selected, the method returns without changing the preview.
        val attachment = selectedAttachment ?: return

        // Show actual thumbnail if available
        attachment.thumbnailBitmap?.let {
            previewImageView.setImageBitmap(it)
            previewImageView.visibility = VISIBLE
            genericThumbnailView.visibility = GONE

            // This returns from showAttachmentPreview itself, skipping the generic thumbnail.
            return
        }

        // Show generic thumbnail based on media type
        showGenericThumbnail(attachment)
    }

    private fun showGenericThumbnail(attachment: ProcessedAttachment) {
        previewImageView.visibility = GONE
        genericThumbnailView.visibility = VISIBLE

        GenericThumbnailUtil.configure(
            thumbnailView = genericThumbnailView,
            filename = attachment.fileName,
            mimeType = attachment.mimeType,
            showProgress = false,
        )
    }

    /**
     * Returns the raw, untrimmed text, unlike the trimmed check that updateSendButtonState uses.
     */
    public fun messageText(): String = editText.text.toString()
}
