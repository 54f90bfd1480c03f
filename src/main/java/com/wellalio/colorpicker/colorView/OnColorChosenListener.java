/*
 * Callback that receives the MyColor a picker view has just selected.
 */
package com.wellalio.colorpicker.colorView;

import com.wellalio.colorpicker.models.MyColor;

public interface OnColorChosenListener {
    void onColorChosen(MyColor colorChosen);
}
