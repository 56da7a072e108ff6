package com.pelmeza.start

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The device's audio output as a phone's plays it: at its sample rate, by the (test's) clock. Robolectric's counts all
 * that is written as played at once, so a player runs through a 10-minute episode in a second or two of the test's time
 * and ends before a test sees it playing.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {

    @RealObject
    private lateinit var track: AudioTrack

    private var playedFrames = 0L
    private var playingSince = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val elapsed = if (playingSince < 0) 0 else (SystemClock.uptimeMillis() - playingSince) * track.sampleRate / 1000
        return minOf(super.getPlaybackHeadPosition().toLong(), playedFrames + elapsed).toInt()
    }

    @Implementation
    override fun play() {
        super.play()
        playedFrames = getPlaybackHeadPosition().toLong()
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    fun pause() {
        playedFrames = getPlaybackHeadPosition().toLong()
        playingSince = -1
        reflector(AudioTrackReflector::class.java, track).pause()
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedFrames = 0
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis()
    }

    @ForType(AudioTrack::class)
    private interface AudioTrackReflector {
        @Direct
        fun pause()
    }
}
