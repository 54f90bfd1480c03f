/*
 * On OK, a '#' is put in front of the typed digits, the result is passed to Color.parseColor, and
 * the parsed value is written into whichever colour the HueView reports as selected. Cancel only
 * closes the dialog. The HueView is held only in a field, so onCreate closes a dialog that is
 * recreated without one.
 */
package com.wellalio.colorpicker.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.colorView.HueView;

/**
 * Dialog for typing a colour as hex digits without '#'. setHueView must be called before the
 * user confirms.
 */
public class EditColorDialog extends DialogFragment {
    private HueView hueView;
    private EditText editText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_edit_color, null);
        editText = view.findViewById(R.id.dig_ec_et_edit_color);
        builder.setView(view)
                .setPositiveButton(
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // falls back to black when the input can't be parsed
                                int color = Color.BLACK;
                                try {
                                    // parseColor accepts #RRGGBB or #AARRGGBB: "ff0000" gives
                                    // opaque red 0xFFFF0000 and "80ff0000" gives half-transparent
                                    // red, while "12345" throws IllegalArgumentException.
                                    color = Color.parseColor("#" + editText.getText().toString());
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), R.string.incorrect_color_format,
                                            Toast.LENGTH_SHORT).show();
                                    dismiss();
                                } finally {
                                    // The finally block also runs after a failed parse, so bad
                                    // input shows the toast and still sets the selected colour to
                                    // black.
                                    hueView.getSelectedColor().setColor(color);
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system, as after a rotation, the dialog has no hue view and closes.
        if (hueView == null) dismiss();
    }

    public void setHueView(HueView hueView) {
        this.hueView = hueView;
    }
}
