/*
 * Contract for adding a colour and for removing one by its list position.
 */
package com.wellalio.colorpicker.ui;

public interface ColorAdapter {
    void addColor(int color);
    void removeColor(int position);
}
