/*
 * The device's equalizer: Robolectric's offers no presets, a phone offers a few. This shadow
 * answers the preset queries (count, names) as a device would; the rest is Robolectric's.
 */
package com.lorvatro.music.harness

import android.media.audiofx.Equalizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer

@Implements(Equalizer::class)
class DeviceEqualizer : ShadowEqualizer() {
    override fun getDefaultParameter(param: ByteBuffer): Optional<ByteBuffer> {
        val p = param.duplicate().order(ByteOrder.nativeOrder())
        fun answer(size: Int, fill: ByteBuffer.() -> Unit) =
            Optional.of(ByteBuffer.allocate(size).order(ByteOrder.nativeOrder()).apply(fill).apply { rewind() })
        return when (p.getInt(0)) {
            Equalizer.PARAM_GET_NUM_OF_PRESETS -> answer(2) { putShort(PRESETS.size.toShort()) }
            Equalizer.PARAM_GET_PRESET_NAME -> answer(32) { put(PRESETS[p.getInt(4)].toByteArray()) }
            else -> super.getDefaultParameter(param)
        }
    }

    companion object { val PRESETS = listOf("Normal", "Classical", "Jazz", "Rock") }
}
