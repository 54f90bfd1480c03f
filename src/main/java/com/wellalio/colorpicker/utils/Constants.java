/*
 * Holds app-wide values: the external-storage folder that MyBundle reads and writes, opaque white
 * and black, a default palette of opaque ARGB colours, and string keys.
 */
package com.wellalio.colorpicker.utils;

import android.os.Environment;

public class Constants {

    /**
     * Computed once when the class loads, from the external storage directory at that moment.
     */
    public static String COLOR_PICKER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/ColorPicker";


    public static int COLOR_WHITE = 0xFFFFFFFF;
    public static int COLOR_BLACK = 0xFF000000;
    public static int[]PALETTE_COLORS = new int[]{
            0xFFFF8C00,
            0xFF77FF00,
            0xFF00D1FF,
            0xFF7700FF,
            0xFFA713A9,
            0xFFE9779D,
            0xFFE98E77,
            0xFFC5E977,
            0xFFD1A090,
            0xFF31638C,
            0xFF8C314E
    };

    public static String PALETTE_SEPARATOR = "-plt sprtor-";
    public static String SELECTED_PALETTE = "cs_selected_palette";
}
