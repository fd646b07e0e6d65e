/*
 * Drives the equalizer setting through the settings screen under a shadowed device equalizer, then
 * reads PlayerManager's private equalizer field by reflection. Choosing Jazz must save the preset
 * name, enable the equalizer and select preset index 2, and choosing Off must disable it.
 */
package com.lorvatro.music

import android.media.audiofx.Equalizer
import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.DeviceEqualizer
import com.valvotor.music.player.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(shadows = [DeviceEqualizer::class])
class EqualizerTest : AppTest() {
    private fun eq() = PlayerManager.javaClass.getDeclaredField("equalizer").apply { isAccessible = true }.get(PlayerManager) as Equalizer

    @Test fun chosenPresetIsAppliedAndOffDisables() {
        app.tap("⚙")
        app.tap("Jazz")
        assertEquals("Jazz", Graph.settings.eqPreset)
        assertTrue(eq().enabled)
        assertEquals(2.toShort(), eq().currentPreset)
        app.tap("Off")
        assertFalse(eq().enabled)
    }
}
