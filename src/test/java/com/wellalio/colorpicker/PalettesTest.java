/*
 * Covers the palettes list, the palette viewer and palettes surviving a restart. Each test resets
 * the phone and starts the app, creates palettes through the name dialog and often puts colours
 * straight into the PaletteManager singleton. rows and codes lay out a frame before reading the
 * visible list or the viewer's shown page as strings. The restart test ends the activity, clears
 * the singletons with Host.newProcess and starts again, so what comes back was read from external
 * storage.
 */
package com.wellalio.colorpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellalio.colorpicker.models.PaletteManager;
import com.wellalio.colorpicker.ui.CircularLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PalettesTest {

    private User user;

    @Before
    public void start() throws Exception {
        Host.newPhone();
        user = User.starts();
    }

    /**
     * Lays out a frame first so the list's rows exist; each laid-out row becomes "name count;".
     */
    private String rows() {
        user.frame();
        ListView list = user.view(R.id.fg_pal_listView);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue(((ImageView) row.findViewById(R.id.item_pal_label)).getDrawable() instanceof CircularLabel);
            rows.append(((TextView) row.findViewById(R.id.item_pal_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.item_pal_n_colors)).getText()).append(';');
        }
        return rows.toString();
    }

    /**
     * The long press opens a confirmation whose positive button performs the delete.
     */
    private void longPressRowAndConfirm(int row) {
        ((ListView) user.view(R.id.fg_pal_listView)).getChildAt(row).performLongClick();
        User.idle();
        User.confirm();
    }

    /** The colour list of the page the viewer shows. */
    private RecyclerView page() {
        // The pager keeps neighbouring pages as children too; the shown one is the child whose
        // left edge equals the pager's scroll offset, and null is returned if none matches.
        user.frame();
        ViewPager pager = user.view(R.id.vp_pv_palette_viewer);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Codes appear in the format of the colour-space tab chosen in the viewer.
     */
    private String codes() {
        RecyclerView list = page();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_icv_color_code)).getText()).append(' ');
        }
        return codes.toString().trim();
    }

    @Test
    public void createPalettesThroughTheNameDialog() {
        user.createsPalette("Summer");
        user.view(R.id.fg_pal_fab).performClick();
        User.idle();
        User.answer(R.id.dig_ap_editText, "Winter");
        assertEquals("Summer 0;Winter 0;", rows());

        user.view(R.id.fg_pal_fab).performClick();
        User.idle();
        // Sun has three characters, one short of the minimum, so it is refused with a toast.
        User.answer(R.id.dig_ap_editText, "Sun");
        assertEquals("The palette name needs at least four characters", ShadowToast.getTextOfLatestToast());

        user.view(R.id.fg_pal_fab).performClick();
        User.idle();
        // A duplicate name is refused with an alert dialog, and the list stays unchanged.
        User.answer(R.id.dig_ap_editText, "Summer");
        assertEquals("A palette with this name already exists",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Summer 0;Winter 0;", rows());

        // Made anew, as after a rotation, the screen lists the palettes and takes new ones.
        user.recreates();
        assertEquals("Summer 0;Winter 0;", rows());
        user.view(R.id.fg_pal_fab).performClick();
        User.idle();
        User.answer(R.id.dig_ap_editText, "Spring");
        assertEquals("Summer 0;Winter 0;Spring 0;", rows());
    }

    @Test
    public void deletePalettesByLongPress() {
        user.createsPalette("Summer");
        user.createsPalette("Winter");
        // Deleting Summer leaves Winter, so the no-palette message stays hidden.
        longPressRowAndConfirm(0);
        assertEquals("Winter 0;", rows());
        assertEquals(View.GONE, user.view(R.id.fg_pal_tv_no_pal).getVisibility());
        longPressRowAndConfirm(0);
        assertEquals(View.VISIBLE, user.view(R.id.fg_pal_tv_no_pal).getVisibility());
        assertEquals(View.GONE, user.view(R.id.fg_pal_listView).getVisibility());
    }

    @Test
    public void viewerShowsEachPaletteAndGoesBackToTheChooser() {
        user.createsPalette("Summer");
        user.createsPalette("Winter");
        PaletteManager.getInstance().getPalette(0).addColor(0xFFFF0000);
        PaletteManager.getInstance().getPalette(1).addColor(0xFF3366CC);
        PaletteManager.getInstance().getPalette(1).addColor(0xFF00FF00);
        user.frame();
        ((ListView) user.view(R.id.fg_pal_listView)).getChildAt(1).performClick();
        User.idle();
        ViewPager pager = user.view(R.id.vp_pv_palette_viewer);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(user.activity.getSupportActionBar().isShowing());
        assertEquals("#FF3366CC #FF00FF00", codes());

        TabLayout tabs = user.view(R.id.tl_pv_color_spaces);
        tabs.getTabAt(1).select();
        // Tab 1 lists HSL: 0xFF3366CC is hue 220, saturation 60, lightness 50, and pure green is
        // (120, 100, 50).
        assertEquals("(220, 60, 50) (120, 100, 50)", codes());
        tabs.getTabAt(2).select();
        // Tab 2 lists RGB: 0x33, 0x66 and 0xCC are 51, 102 and 204.
        assertEquals("(51, 102, 204) (0, 255, 0)", codes());

        // Without smooth scrolling the pager jumps at once, so page() finds the new page, and the
        // RGB tab carries over to it.
        pager.setCurrentItem(0, false);
        assertEquals("(255, 0, 0)", codes());
        pager.setCurrentItem(1, false);
        page().getChildAt(0).performLongClick();
        User.idle();
        User.confirm();
        assertEquals("Winter,ff00ff00", PaletteManager.getInstance().getPalette(1).toString());

        // The add button returns to the chooser with Winter as its current palette and the action
        // bar shown again.
        user.view(R.id.fab_pv_add_color).performClick();
        User.idle();
        assertEquals("Winter", user.text(R.id.tv_pv_palette_name));
        assertTrue(user.activity.getSupportActionBar().isShowing());

        // View all reopens the viewer at the current palette, index 1.
        user.view(R.id.tv_pv_view_all).performClick();
        User.idle();
        assertEquals(1, ((ViewPager) user.view(R.id.vp_pv_palette_viewer)).getCurrentItem());
    }

    @Test
    public void palettesAndTheChosenOneComeBackAfterARestart() throws Exception {
        user.createsPalette("Summer");
        user.createsPalette("Winter");
        // Palettes are written to ColorPicker/bundle.json on the mounted storage once they are
        // created.
        assertTrue(Files.readString(Host.SDCARD.resolve("ColorPicker/bundle.json")).contains("Summer"));
        user.drawer(R.id.drawer_color_chooser);
        PaletteManager.getInstance().getPalette(1).addColor(0xFF3366CC);
        user.view(R.id.tv_pv_view_all).performClick();
        User.idle();
        ((ViewPager) user.view(R.id.vp_pv_palette_viewer)).setCurrentItem(1, false);
        user.view(R.id.fab_pv_add_color).performClick();
        User.idle();
        user.controller.pause().stop().destroy();

        // Singletons are cleared but storage is kept, so what the new start shows must come from
        // bundle.json.
        Host.newProcess();
        User again = User.starts();
        // Summer prints as its bare name because it holds no colours, while Winter keeps
        // 0xFF3366CC and stays the current palette.
        assertEquals("[Summer, Winter,ff3366cc]", PaletteManager.getInstance().getPalettes().toString());
        assertEquals("Winter", again.text(R.id.tv_pv_palette_name));
        assertEquals(View.GONE, again.view(R.id.tv_pv_palette_state).getVisibility());
    }
}
