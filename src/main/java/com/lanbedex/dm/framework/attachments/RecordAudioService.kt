package com.lanbedex.dm.framework.attachments

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.db.MediaFileFlag
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask

import java.io.IOException
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RecordAudioService : Service() {

    companion object {
        const val KEY_MEDIA_FILE_RELATABLE_ID = "relatableID"
        const val KEY_MEDIA_FILE_RELATABLE_TYPE = "relatableType"
        const val BROADCAST_AUDIO_ATTACHMENT_ADDED = "updateAttachments"
        const val BROADCAST_ADD_FLAG = "addFlagFromService"
        const val KEY_NEW_MEDIA_FILE_ID = "mediaFileID"
        private const val BROADCAST_STOP_SERVICE = "stopAudioRecordingService"
        private const val CHANNEL_ID = "RecordAudioServiceChannelID"

        /**
         * This lives in the companion, so it is shared process-wide rather than per service
         * instance.
         */
        var recordingInProgress = false
        private var mediaFileRelatable: MediaFileRelatable? = null

        /**
         * A live data object that triggers when the audio timer must be updated.
         */
        private val _timerEvent = MutableLiveData<Long>()
        val timerEvent: LiveData<Long> = _timerEvent

        /**
         * A live data object that triggers when the current status of the audio recording changes.
         */
        private val _audioRecordingStatus = MutableLiveData<AudioRecordingStatus>()
        val audioRecordingStatus: LiveData<AudioRecordingStatus> = _audioRecordingStatus

        /**
         * Starts the audio recording service.
         *
         * This will continue recording despite the GUI.
         *
         * @param context The caller context.
         * @param mediaFileRelatable The relatable for the audio file.
         */
        fun startRecordingService(
            context: Context,
            mediaFileRelatable: MediaFileRelatable
        ) {
            val startIntent = Intent(context, RecordAudioService::class.java).apply {
                putExtra(KEY_MEDIA_FILE_RELATABLE_ID, mediaFileRelatable.internalID)
                putExtra(KEY_MEDIA_FILE_RELATABLE_TYPE, mediaFileRelatable.mediaFileRelatableType)
            }

            ContextCompat.startForegroundService(context, startIntent)
        }

        /**
         * Stops the audio recording service.
         *
         * @param context The caller context.
         */
        fun stopRecordingService(
            context: Context
        ) {
            context.stopService(Intent(context, RecordAudioService::class.java))
        }

        /**
         * Verifies that the MediaFileRelatable being asked for is the one currently being used in the recording service.
         */
        fun isRecordingForRelatable(
            relatable: MediaFileRelatable
        ): Boolean {
            // A relatable matches only when both its internal ID and its type match the current
            // one.
            if (!recordingInProgress) return false
            val currRelatable = Companion.mediaFileRelatable ?: return false
            return currRelatable.internalID == relatable.internalID && currRelatable.mediaFileRelatableType == relatable.mediaFileRelatableType
        }
    }

    /**
     * Used for saving the audio file to disk.
     */
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * The behavior of this implementation triggers the stop signal of this service when the user starts using the phone for a call.
     */
    @Suppress("DEPRECATION")
    private val phoneStateListener = object : PhoneStateListener() {
        private var ringing = false
        // An outgoing call goes from IDLE straight to OFFHOOK without RINGING, so only an answered
        // incoming call stops the recording.
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> ringing = true
                TelephonyManager.CALL_STATE_IDLE -> ringing = false
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // Only trigger the stop request if a "ringing" state happened before,
                    // i.e. an incoming call was answered.
                    if (ringing)
                        if (recordingInProgress)
                            // Stopping the service triggers onDestroy, which saves whatever was
                            // recorded up to the call.
                            stopRecordingService(applicationContext)
                    ringing = false

                }
            }
        }
    }

    /**
     * Determines if the app is allowed to query the phone state in order to stop the recording.
     */
    private fun canDetectPhone() =
        ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * The temp file where the audio recording will stay while recording.
     */
    private val audioFile by lazy {
        fileCacheUtil.saveInternalFile(null, ".audiotmp", null, true)
    }

    /**
     * The recorder provided by the Android API for accessing the microphone.
     */
    private var mediaRecorder = MediaRecorder()

    /**
     * Small scope for core audio kotlin coroutine
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    /**
     * Used to store flags that happen while the audio is being recorder.
     */
    private val audioFlags: MutableList<MediaFileFlag> = mutableListOf()

    /**
     * The coroutine that updates the recording timer.
     */
    private var job: Job? = null

    /**
     * Date time of the audio recording start.
     */
    private var recordStartDateTime: Date? = null

    /**
     * Injection happens at construction, before onCreate, so fileCacheUtil is set before the lazy
     * audioFile is first read.
     */
    init {
        (InjectionWrapper.getInstance()
            .getLanbedexApplication())
            .lanbedexComponent
            .inject(this)
    }

    /**
     * Broadcast receiver for the stop action of the foreground notification.
     */
    private val stopServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            stopRecordingService(applicationContext)
        }
    }

    /**
     * Broadcast receiver for the flag action of the foreground notification.
     */
    private val addFlagServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A flag is added only once the timer has emitted at least once. Its position has
            // whole-second precision: a timer value of 42 gives a flag at 42000 ms.
            timerEvent.value?.let {
                val timeMs = TimeUnit.SECONDS.toMillis(it)
                val flag = MediaFileFlag()
                flag.time = timeMs.toInt()
                audioFlags.add(flag)
            }
        }
    }

    override
    fun onCreate() {
        super.onCreate()
        val stopIntentFilter = IntentFilter(BROADCAST_STOP_SERVICE)
        val addFlagFilter = IntentFilter(BROADCAST_ADD_FLAG)
        // The flag receiver listens to local broadcasts as well as to the notification's PendingIntent
        ContextCompat.registerReceiver(this, stopServiceReceiver, stopIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(addFlagServiceReceiver, addFlagFilter)
        // The same receiver instance is registered twice, once with LocalBroadcastManager and once
        // with the context. onDestroy must unregister it from both.
        ContextCompat.registerReceiver(this, addFlagServiceReceiver, addFlagFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override
    fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override
    fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent == null)
            throw RuntimeException("Failure to start recording. Parameters are required")

        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra(
                KEY_MEDIA_FILE_RELATABLE_TYPE,
                MediaFileRelatable.RELATABLE_TYPE::class.java
            )
        else intent.getSerializableExtra(KEY_MEDIA_FILE_RELATABLE_TYPE) as? MediaFileRelatable.RELATABLE_TYPE
        // This is -1 when the extra is absent. The DAO lookup then receives -1 together with a
        // possibly null type.
        val id = intent.getLongExtra(KEY_MEDIA_FILE_RELATABLE_ID, -1)
        mediaFileRelatable = MediaFileRelatableDao.getInstance().getMediaFileRelatable(id, type)

        createNotificationChannel()

        val stopServiceIntent = Intent(BROADCAST_STOP_SERVICE)
        val addFlagIntent = Intent(BROADCAST_ADD_FLAG)

        // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
        // FLAG_UPDATE_CURRENT alone.
        val pendingIntentFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT

        // Both PendingIntents use request code 0. They stay distinct only because their actions
        // differ.
        val pendingStopServiceIntent =
            PendingIntent.getBroadcast(this, 0, stopServiceIntent, pendingIntentFlags)
        val pendingAddFlagIntent =
            PendingIntent.getBroadcast(this, 0, addFlagIntent, pendingIntentFlags)

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.attachments_audio_notification))
            .setSmallIcon(R.drawable.ic_audio_record_notification)
            .addAction(
                R.drawable.stop,
                getString(R.string.attachments_audio_notification_stop),
                pendingStopServiceIntent
            )
            .addAction(
                R.drawable.flag,
                getString(R.string.attachments_audio_notification_flag),
                pendingAddFlagIntent
            )
            .setDefaults(-1) // Enables all default settings for the notification (sound, vibrate, etc)
            .setUsesChronometer(true) // Enables the timer
            .setColor(ContextCompat.getColor(applicationContext, R.color.primary))
            .build()

        // startForegroundService requires the service to call startForeground soon after starting,
        // or the system stops the app. This therefore runs before recording begins, even though
        // recording may still fail.
        startForeground(1, notification)

        startRecording()

        // With START_NOT_STICKY the system does not restart the service with a null intent. That
        // keeps the null check at the top of this method from firing after the process is killed.
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Record Audio Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            getSystemService(NotificationManager::class.java)?.let {
                it.createNotificationChannel(serviceChannel)
            }
        }
    }

    /**
     * MediaRecorder requires this order: source, then output format, then output file and encoder,
     * then prepare and start. Reordering these calls throws IllegalStateException.
     */
    private fun startRecording() {
        recordStartDateTime = Date()
        _audioRecordingStatus.value = AudioRecordingStatus.RECORDING
        mediaRecorder.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(audioFile?.absolutePath ?: "")
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }
        try {
            mediaRecorder.prepare()
            mediaRecorder.start()
            // This is set only after start succeeds. A failed start leaves isRecordingForRelatable
            // false and installs neither the phone listener nor the timer.
            recordingInProgress = true

            // If possible, add listener to know if the user receives a phone call
            if (canDetectPhone()) addPhoneListener(true)

            // Emits the elapsed seconds of the recording
            job = scope.launch {
                // The count starts at 0 and increases once per delay. It measures time since
                // launch, not the recorder's own position. postValue is used because this loop
                // runs on Dispatchers.Default.
                var elapsedSeconds = 0L
                while (isActive) {
                    _timerEvent.postValue(elapsedSeconds)
                    delay(TimeUnit.SECONDS.toMillis(1))
                    elapsedSeconds++
                }
            }

        } catch (e: IllegalStateException) {
            Toast.makeText(
                applicationContext,
                R.string.record_audio_mic_in_use,
                Toast.LENGTH_LONG
            ).show()
            stopSelf()
        } catch (e: IOException) {
            LogUtil.error(
                this@RecordAudioService.javaClass.simpleName,
                "prepare() failed",
                e
            )
            stopSelf()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addFlagServiceReceiver)
        // Remove the phone listener if supported
        if (canDetectPhone())
            addPhoneListener(false)
        // Cancelling the job stops the timer emissions. The last emitted value stays in
        // timerEvent.
        job?.cancel()
        unregisterReceiver(stopServiceReceiver)
        unregisterReceiver(addFlagServiceReceiver)

        try {
            // The status changes to INACTIVE and the flag clears before stop() runs, so both hold
            // even when stop() throws.
            _audioRecordingStatus.value = AudioRecordingStatus.INACTIVE
            recordingInProgress = false
            mediaRecorder.stop()
            val mediaTitle =
                AttachmentNameGenerator.generateDefaultName(applicationContext, mediaFileRelatable)
            EncryptMediaFileAsyncTask(
                audioFile,
                mediaTitle,
                applicationContext,
                MediaFile.AttachmentType.AUDIO,
                audioFlags,
                recordStartDateTime ?: Date()
            ) {
                // This callback receives the saved media file. The relatable extras are added only
                // when a relatable was resolved at start.
                val updateIntent = Intent(BROADCAST_AUDIO_ATTACHMENT_ADDED).apply {
                    putExtra(KEY_NEW_MEDIA_FILE_ID, it.internalID)
                    mediaFileRelatable?.let { relatable ->
                        putExtra(
                            KEY_MEDIA_FILE_RELATABLE_ID,
                            relatable.internalID
                        )
                        putExtra(
                            KEY_MEDIA_FILE_RELATABLE_TYPE,
                            relatable.mediaFileRelatableType as Serializable
                        )
                    }
                }
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(updateIntent)
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaFileRelatable)
        } catch (stopException: RuntimeException) {
            LogUtil.error(
                this@RecordAudioService.javaClass.simpleName,
                stopException
            ) // stopping recorder when no data is sent throws an exception (false alarm)
        } finally {
            // This runs on every path, so the recorder is released even when stop() or the
            // encryption setup throws. A MediaRecorder cannot be reused after release.
            mediaRecorder.release()

        }
        super.onDestroy()
    }

    private fun addPhoneListener(listen: Boolean) {
        val tm = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val events = if (listen) PhoneStateListener.LISTEN_CALL_STATE else PhoneStateListener.LISTEN_NONE
        @Suppress("DEPRECATION")
        tm?.listen(phoneStateListener, events)
    }
}
