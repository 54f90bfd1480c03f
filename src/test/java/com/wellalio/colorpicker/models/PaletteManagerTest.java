/*
 * PaletteManager is a single shared instance that holds palettes with unique names and saves them
 * to bundle.json on the emulated sdcard. Host.newPhone gives each test a fresh device. restarted()
 * calls Host.newProcess and fetches the instance again, so the palettes it shows are the ones
 * savePalettesToBundle wrote before it.
 */
package com.wellalio.colorpicker.models;

import com.wellalio.colorpicker.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaletteManagerTest {

    /**
     * The file the manager saves to, checked directly by the missing-file test.
     */
    private final Path bundle = Host.SDCARD.resolve("ColorPicker/bundle.json");

    @Before
    public void phone() throws Exception {
        Host.newPhone();
    }

    private PaletteManager restarted() throws Exception {
        Host.newProcess();
        return PaletteManager.getInstance();
    }

    @Test
    public void namesAreUniqueAndPositionsFollowTheList() {
        PaletteManager manager = PaletteManager.getInstance();
        Palette summer = new Palette("Summer");
        assertTrue(manager.addPalette(summer));
        assertTrue(manager.addPalette(new Palette("Winter")));
        // The name "Summer" is already taken, so this palette is refused even though it holds a
        // colour.
        assertFalse(manager.addPalette(new Palette("Summer,ff000000")));
        assertEquals(2, manager.getSize());
        assertEquals(0, manager.getPosition(summer));
        // Palette.equals compares names only, yet a new "Summer" gets -1, so getPosition matches
        // the stored object itself.
        assertEquals(-1, manager.getPosition(new Palette("Summer")));
        // Deleting index 0 moves "Winter" up to index 0.
        manager.deletePalette(0);
        assertEquals(-1, manager.getPosition(summer));
        assertEquals("Winter", manager.getPalette(0).getName());
    }

    @Test
    public void palettesSavedToTheBundleLoadInANewProcess() throws Exception {
        PaletteManager manager = PaletteManager.getInstance();
        manager.addPalette(new Palette("Summer,ffff0000,ff00ff00"));
        manager.addPalette(new Palette("Winter"));
        manager.savePalettesToBundle();
        // The list shows each palette's text form in saved order, colours included.
        assertEquals("[Summer,ffff0000,ff00ff00, Winter]", restarted().getPalettes().toString());

        PaletteManager again = restarted();
        again.deletePalette(1);
        again.deletePalette(0);
        again.savePalettesToBundle();
        // Saving after every palette is deleted writes an empty list, and the next process loads
        // no palettes.
        assertEquals(0, restarted().getSize());
    }

    @Test
    public void aMissingOrEmptyBundleGivesNoPalettes() throws Exception {
        // A fresh phone has no bundle yet; the manager must start empty and not fail.
        assertFalse(Files.exists(bundle));
        assertEquals(0, restarted().getSize());

        Files.createDirectories(bundle.getParent());
        // An empty file is read as no palettes, and the next save still writes a bundle that
        // loads.
        Files.writeString(bundle, "");
        assertEquals(0, restarted().getSize());
        PaletteManager.getInstance().addPalette(new Palette("Autumn"));
        PaletteManager.getInstance().savePalettesToBundle();
        assertEquals("Autumn", restarted().getPalette(0).getName());
    }
}
