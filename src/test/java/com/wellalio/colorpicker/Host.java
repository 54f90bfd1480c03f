package com.wellalio.colorpicker;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The host's part: what the phone and a new process of the app find. Robolectric keeps the app's
 * static fields from test to test, and the app keeps its storage path in them, so external
 * storage is mounted at one fixed folder.
 */
public final class Host {

    public static final Path SDCARD = new File("target/sdcard").getAbsoluteFile().toPath();

    private static final String[][] SINGLETONS = {
            {"models.PaletteManager", "INSTANCE"},
            {"utils.MyBundle", "myBundle"},
            {"utils.AndroidPreferences", "INSTANCE"},
            {"fragments.ColorChooserFragment", "instance"},
            {"fragments.PalettesFragment", "instance"},
            {"fragments.PaletteViewerFragment", "INSTANCE"},
            {"fragments.DatabaseFragment", "instance"},
    };

    /** A phone with empty, mounted external storage and the app not yet started. */
    public static void newPhone() throws Exception {
        if (Files.exists(SDCARD)) {
            try (Stream<Path> files = Files.walk(SDCARD)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(SDCARD);
        newProcess();
    }

    /** The app's singletons cleared, as a new process has them; storage stays. */
    public static void newProcess() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName("com.wellalio.colorpicker." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
