package com.lanbedex.dm.framework.attachments

/**
 * Whether [RecordAudioService] is recording audio.
 */
enum class AudioRecordingStatus {
    RECORDING, INACTIVE
}
