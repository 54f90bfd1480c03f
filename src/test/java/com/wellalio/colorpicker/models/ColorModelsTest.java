/*
 * MyColor keeps one ARGB int and its HSL and RGB parts in step, and lock(true) makes every setter
 * leave the colour unchanged. Palette reads and writes a text form: a name, then one ARGB hex
 * value per colour, separated by commas.
 */
package com.wellalio.colorpicker.models;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColorModelsTest {

    @Test
    public void hslSettersBuildTheColourAndRgbSettersTheHsl() {
        MyColor color = new MyColor();
        color.setHue(120);
        color.setSat(100);
        color.setLum(50);
        assertEquals(0xFF00FF00, color.getColor());

        // Green (0, 255, 0) with red set to 255 becomes yellow, and the HSL parts are worked out
        // again from it: hue 60, saturation 100, lightness 50.
        color.setR(255);
        assertEquals(0xFFFFFF00, color.getColor());
        assertEquals(60, color.getHue());
        assertEquals(100, color.getSat());
        assertEquals(50, color.getLum());
        assertEquals("(60, 100, 50)", color.toString(MyColor.COLOR_MODE.HSL));
        assertEquals("(255, 255, 0)", color.toString(MyColor.COLOR_MODE.RGB));
        assertEquals("#FFFFFF00", color.toString(MyColor.COLOR_MODE.HEX));
    }

    @Test
    public void lockKeepsTheColourWhileSettersRun() {
        MyColor color = new MyColor(0xFFFF0000);
        color.lock(true);
        color.setColor(0xFF0000FF);
        // While the colour is locked, the colour, HSL and RGB setters all leave it red; after
        // unlock the same setColor call takes effect.
        color.setHue(200);
        color.setB(255);
        assertEquals(0xFFFF0000, color.getColor());
        color.lock(false);
        color.setColor(0xFF0000FF);
        assertEquals(0xFF0000FF, color.getColor());
    }

    @Test
    public void paletteTextFormAndDuplicates() {
        // Each colour is eight lowercase hex digits, alpha first; toString writes this same form
        // back, so a palette read from its own text matches it.
        Palette palette = new Palette("Sea,ff20b2aa,ff000080");
        assertEquals("Sea", palette.getName());
        assertEquals(0xFF20B2AA, palette.getColor(0));
        assertEquals(0xFF000080, palette.getColor(1));

        // A colour already in the palette is refused with false, whether it is given as an int or
        // as a MyColor.
        assertFalse(palette.addColor(0xFF20B2AA));
        assertTrue(palette.addColor(new MyColor(0xFFFFFFFF)));
        assertEquals("Sea,ff20b2aa,ff000080,ffffffff", palette.toString());
        assertEquals(palette.toString(), new Palette(palette.toString()).toString());

        // Equality goes by name alone: an empty "Sea" equals the three-colour one.
        assertTrue(new Palette("Sea").equals(palette));
        assertTrue(new Palette("Empty").isEmpty());
    }
}
