package com.lanbedex.citizenframeworklib.chats.newchat

import android.content.Context
import android.util.AttributeSet
import com.lanbedex.dm.discussions.ui.common.MessageField

/**
 * [NewChatMessageField] exists to avoid changing [sendButton] state when initial message is
 * optional.
 */
class NewChatMessageField : MessageField {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * Defaults to the parent's behaviour, and each assignment re-applies the send button state at
     * once.
     */
    var initialMessageRequired: Boolean = true
        set(value) {
            field = value
            updateSendButtonState()
        }

    override fun updateSendButtonState() {
        // When the message is optional, only sendMessageEnabled gates the button and the parent's
        // checks are bypassed.
        if (initialMessageRequired) {
            // Fall back onto original behaviour
            super.updateSendButtonState()
        } else {
            // Ignore some logic that should remain enabled when initial message is optional
            sendButton.isEnabled = sendMessageEnabled
        }
    }
}
