/*
 * Builds an alert dialog that asks for a palette name and, when the positive button is pressed,
 * passes names of at least four characters to the PalettesFragment singleton. The palette is added
 * first and the fragment's layout is refreshed after that. Shorter names are not added; instead a
 * long toast, centred horizontally, shows the naming condition string. The EditText is looked up
 * when the dialog is created and read only when the button is pressed.
 */
package com.wellalio.colorpicker.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.fragments.PalettesFragment;

public class AddPaletteDialog extends DialogFragment {
    /**
     * Set by onCreateDialog from the inflated layout, so the click handler depends on that having
     * run first.
     */
    EditText editText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // TODO - improve error dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        View view = inflater.inflate(R.layout.dialog_add_palette, null);
        editText = view.findViewById(R.id.dig_ap_editText);
        builder.setView(view)
                        // Add action buttons
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String name = editText.getText().toString();
                                // A name needs four or more characters: "Blue" (length 4) is
                                // added, while "Red" (length 3) or an empty field falls through to
                                // the toast.
                                if (name.length() >= 4 && name != null) {
                                    PalettesFragment.getInstance().addPalette(name);
                                    // Refreshing after addPalette lets the fragment's layout show
                                    // the palette that was just added.
                                    PalettesFragment.getInstance().refreshLayout();
                                } else {
                                    try {
                                        // Button callbacks arrive on the main thread, and
                                        // runOnUiThread runs the action at once when called there,
                                        // so the toast appears immediately.
                                        getActivity().runOnUiThread(
                                                new Runnable() {
                                                    @SuppressLint("ShowToast")
                                                    public void run() {
                                                        Log.d("ToastError", "Toast is launched");
                                                        Toast toast =
                                                                Toast.makeText(
                                                                        getActivity()
                                                                                .getApplicationContext(),
                                                                        R.string
                                                                                .palette_name_condition,
                                                                        Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                                                        toast.show();
                                                        Log.d("ToastError", "Toast finished launch");
                                                    }
                                                });

                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
        return builder.create();
    }
}
