/*
 * Ties eight SwitchableImageViews, found by id under a parent view, to a HueView so that only one
 * of them shows as selected. Each icon reports a click through onSelected. The controller then
 * deselects every other icon and selects the clicked one. It also uses the icon's index in
 * id_icons to set a colour harmony on the HueView and to pick the text for a short toast.
 */
package com.wellalio.colorpicker.ui;

import static com.wellalio.colorpicker.utils.ColorUtil.COLOR_HARMONY.*;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.colorView.HueView;
import com.wellalio.colorpicker.utils.ColorUtil.COLOR_HARMONY;

/**
 *
 * This class controls multiple instances of SwitchableImage View.
 *
 */
public class CMIController implements SwitchableImageView.SIVOnTouchListener {
    /**
     * The index is the shared key: position i is icons[i] and case i in getNameFromPos, so
     * reordering the ids changes which harmony each icon sets.
     */
    static int[] id_icons =
            new int[] {
                    R.id.siv_complementary,
                    R.id.siv_quaternary,
                    R.id.siv_quaternary_1,
                    R.id.siv_quaternary_2,
                    R.id.siv_quaternary_3,
                    R.id.siv_tetiary,
                    R.id.siv_tetiary_2,
                    R.id.siv_tetiary_1
            };
    SwitchableImageView[] icons;
    private View parentView;
    private HueView hueView;

    private static COLOR_HARMONY current_harmony = COLOR_HARMONY.COMPLEMENTARY; // default color harmony

    /**
     * Every id in id_icons must exist under the given view; a missing one leaves null in icons,
     * and setListener then throws a NullPointerException.
     */
    public CMIController(View inflate, HueView hueView) {
        this.parentView = inflate;
        this.hueView = hueView;

        icons = new SwitchableImageView[id_icons.length];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = parentView.findViewById(id_icons[i]);
            icons[i].setListener(this);
        }
    }

    @Override
    public void onSelected(int id) {

        Log.d("MAPA", "onSelected called");
        for (int i = 0; i < id_icons.length; i++) {
            if (id != id_icons[i]) { // the viewId is not the selected one
                icons[i].deselect();
            } else { // the viewId is the selected one
                icons[i].select();
                // getNameFromPos also sets the harmony on the HueView, so the selection takes
                // effect here and not only in the toast text.
                int text = getNameFromPos(i);
                Toast.makeText(parentView.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Changes only that icon's drawable; there is no listener call, no harmony change and no
     * deselection of the other icons.
     */
    public void select(int i) {
        icons[i].select();
    }

    /**
     * Scans every entry without stopping early, so with duplicate ids the last match wins; an id
     * that is not in the table gives -1.
     */
    static int get_position(int view_id) {
        int pos = -1;
        for (int i = 0; i < id_icons.length; i++) {
            if (id_icons[i] == view_id) {
                pos = i;
            }
        }
        return pos;

    }

    int getNameFromPos(int i) {

        // TODO - Refactor this into a Enum/hashmap idk
        switch (i) {
            case 0:
                hueView.setHarmony(COMPLEMENTARY);
                return R.string.complementary_selected;
            case 1:
                hueView.setHarmony(QUATERNARY_1);
                return R.string.quaternary1_selected;
            case 2:
                hueView.setHarmony(QUATERNARY_2);
                return R.string.quaternary2_selected;
            case 3:
                hueView.setHarmony(RECTANGLE);
                return R.string.rectangle_selected;
            case 4:
                hueView.setHarmony(SQUARE);
                return R.string.square_selected;
            case 5:
                hueView.setHarmony(ANALOGOUS);
                return R.string.analogous_selected;
            case 6:
                hueView.setHarmony(TRIADIC);
                return R.string.triadic_selected;
            case 7:
                hueView.setHarmony(SPLIT_COMPLEMENTARY);
                return R.string.split_complementary_selected;
        }
        // Any index outside 0 to 7 leaves the HueView's harmony unchanged and only returns
        // normal_selected.
        return R.string.normal_selected;
    }
}
