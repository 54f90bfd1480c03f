/*
 * Contract for a hue picker: set its harmony and colour, register MyColor listeners, and read back
 * the selection and harmony.
 */
package com.wellalio.colorpicker.colorView;

import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.utils.ColorUtil;

public interface HueView {
    void setHarmony(ColorUtil.COLOR_HARMONY harmony);

    void setColor(int color);

    void addOnColorChosenListener(OnColorChosenListener onColorChosenListener);

    MyColor getSelectedColor();

    ColorUtil.COLOR_HARMONY getCurrentHarmony();
}
