/*
 * Checks ColorUtil's pure conversions, so no Android runner is needed. HSL is hue 0-360 with
 * saturation and lightness 0-100, and colours are ARGB ints with alpha 0xFF. The tests cover HSL
 * and RGB to and from colour, hex text, and the hue turns of each COLOR_HARMONY.
 */
package com.wellalio.colorpicker.utils;

import com.wellalio.colorpicker.utils.ColorUtil.COLOR_HARMONY;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ColorUtilTest {

    @Test
    public void hslAndColourConvertBothWays() {
        // Each row is a colour, then its hue, saturation and lightness. Grey 0x80 is 128 of 255,
        // 50.2 percent, which rounds to lightness 50; grey and white have no saturation, so their
        // hue is 0.
        int[][] cases = {
                {0xFFFF0000, 0, 100, 50},
                {0xFF00FF00, 120, 100, 50},
                {0xFF0000FF, 240, 100, 50},
                {0xFF808080, 0, 0, 50},
                {0xFFFFFFFF, 0, 0, 100},
        };
        for (int[] c : cases) {
            // The hex string names the failing row in the assertion message.
            assertEquals(Integer.toHexString(c[0]), c[0], ColorUtil.HSLToColor(c[1], c[2], c[3]));
            assertArrayEquals(Integer.toHexString(c[0]), new int[]{c[1], c[2], c[3]}, ColorUtil.ColorToHSL(c[0]));
        }
        // Magenta (255, 0, 255) lies at hue 300, and the hue-only helper must agree with
        // ColorToHSL.
        assertEquals(300, ColorUtil.getHueFromColor(0xFFFF00FF));
        assertEquals(ColorUtil.getHueFromColor(0xFFFF00FF), ColorUtil.ColorToHSL(0xFFFF00FF)[0]);
    }

    @Test
    public void rgbChannelsPackAndUnpack() {
        assertEquals(0xFF123456, ColorUtil.RGBToColor(0x12, 0x34, 0x56));
        assertArrayEquals(new int[]{0x12, 0x34, 0x56}, ColorUtil.ColorToRGB(0xFF123456));
        // The hex form is uppercase with a leading # and includes alpha: eight digits.
        assertEquals("#FF123456", ColorUtil.getHexCode(0xFF123456));
    }

    @Test
    public void harmoniesAreOpaqueAndTurnTheHue() {
        int orange = 0xFFFF8C00;
        // Orange has green 140 of 255, so hue 60 * 140 / 255 ≈ 33; its complement at 213 is 0073FF
        // (green 115, blue 255).
        assertArrayEquals(new int[]{orange, 0xFF0073FF}, ColorUtil.getHarmoniesFromColor(orange, COLOR_HARMONY.COMPLEMENTARY));
        // Triadic red gives the base first, then the hues 240 and 120.
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF0000FF, 0xFF00FF00},
                ColorUtil.getHarmoniesFromColor(0xFFFF0000, COLOR_HARMONY.TRIADIC));
        int warm = ColorUtil.HSLToColor(10, 100, 50);
        int[] analogous = ColorUtil.getHarmoniesFromColor(warm, COLOR_HARMONY.ANALOGOUS);
        // Analogous colours lie 30 degrees either side of 10; the lower one wraps round to 340. A
        // delta of 1 allows for rounding.
        assertEquals(340, ColorUtil.getHueFromColor(analogous[1]), 1);
        assertEquals(40, ColorUtil.getHueFromColor(analogous[2]), 1);

        // Sizes follow the enum's declaration order; each harmony starts with the base colour and
        // keeps full alpha.
        int[] sizes = {2, 4, 4, 3, 3, 3, 4, 4};
        COLOR_HARMONY[] all = COLOR_HARMONY.values();
        for (int i = 0; i < all.length; i++) {
            int[] colors = ColorUtil.getHarmoniesFromColor(orange, all[i]);
            assertEquals(all[i].name(), sizes[i], colors.length);
            assertEquals(orange, colors[0]);
            for (int color : colors) {
                assertEquals(all[i].name(), 0xFF, color >>> 24);
            }
        }
        int[] quaternary2 = ColorUtil.getHarmoniesFromColor(orange, COLOR_HARMONY.QUATERNARY_2);
        // QUATERNARY_2's fourth colour is the same complement as COMPLEMENTARY gives.
        assertEquals(0xFF0073FF, quaternary2[3]);
    }
}
