/*
 * Shows a recording run by RecordAudioService with a blinking recording sign, the elapsed time, a
 * stop button and a flag button. Button clicks are wired once after inflation. The elapsed-time
 * text and the view's expand or collapse follow LiveData from the service only after
 * registerListeners is called with a lifecycle owner.
 */
package com.lanbedex.dm.framework.attachments

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.ViewUtil
import org.joda.time.Duration
import org.joda.time.format.PeriodFormatterBuilder

class AudioRecorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val separator = ":"
    /**
     * Prints periods as hours:minutes:seconds with two-digit fields and zeros always shown, so
     * 3725 seconds prints as 01:02:05.
     */
    private val formatter = PeriodFormatterBuilder()
            .minimumPrintedDigits(2)
            .printZeroAlways()
            .appendHours()
            .appendSeparator(separator)
            .appendMinutes()
            .appendSeparator(separator)
            .appendSeconds()
            .toFormatter()

    override fun onFinishInflate() {
        super.onFinishInflate()

        val audioBlink = findViewById<ImageView>(R.id.audio_recorder_blink)
        audioBlink.setImageResource(R.drawable.recording_flashing_sign)
        val animation = AnimationUtils.loadAnimation(context, R.anim.blink)
        audioBlink.animation = animation

        val stopButton = findViewById<View>(R.id.audio_recorder_stop)
        val postPositionButton = findViewById<View>(R.id.audio_recorder_flag)

        // Stopping goes through the service, and the view collapses only once the status LiveData
        // reports a state other than RECORDING.
        stopButton.setOnClickListener {
            RecordAudioService.stopRecordingService(context)
        }

        postPositionButton.setOnClickListener {
            // Sends a local broadcast with the action addFlagFromService, and whichever receiver
            // is registered for that action handles the flag.
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("addFlagFromService"))
        }

    }

    fun registerListeners(owner: LifecycleOwner?) {
        // A null owner registers nothing, so the time text and the expand or collapse state are
        // left unchanged.
        owner?.let {
            val audioRecorderView = findViewById<TextView>(R.id.activity_main_audio_recorder)

            RecordAudioService.timerEvent.observe(it,{ Observer ->
                audioRecorderView.text = formatter.print(Duration.standardSeconds(Observer).toPeriod())
            })

            RecordAudioService.audioRecordingStatus.observe(it, { Observer ->
                if (Observer == AudioRecordingStatus.RECORDING) {
                    ViewUtil.expandView(this, 300)
                }
                else {
                    ViewUtil.collapseView(this, 300, null)
                }
            })
        }

    }
}
