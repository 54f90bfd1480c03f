/*
 * Drives the colour chooser screen through Robolectric and checks that the selected colour, the
 * channel labels, the three seek bars, the harmony list and the current palette agree after each
 * user action. Before each test the phone is reset through Host, the app is started through User
 * and a frame is laid out, because touch points are computed from the disk's width. The helpers
 * read the screen back as short strings such as "H0 S100 L50" or "0,100,50". Expected harmony
 * codes come from ColorUtil applied to the disk's own selected colour, so the app's list is
 * compared against its own colour utilities.
 */
package com.wellalio.colorpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wellalio.colorpicker.colorView.CanvaView;
import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.models.Palette;
import com.wellalio.colorpicker.models.PaletteManager;
import com.wellalio.colorpicker.utils.ColorUtil;
import com.wellalio.colorpicker.utils.ColorUtil.COLOR_HARMONY;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorChooserTest {

    private User user;
    /**
     * The disk must be looked up again whenever the chooser fragment is replaced, as after a
     * drawer switch.
     */
    private CanvaView disk;

    @Before
    public void start() throws Exception {
        // Clears storage and the app's singletons, which Robolectric would otherwise keep from an
        // earlier test, so each test starts with no palettes.
        Host.newPhone();
        user = User.starts();
        // Lays the screen out before the disk is read, since touchDisk and the taps take their
        // coordinates from the disk's width.
        user.frame();
        disk = user.view(R.id.canvasView);
    }

    private MyColor selected() {
        return disk.getSelectedColor();
    }

    /**
     * Joins each channel's label and value, giving for example "H0 S100 L50" on the HSL tab or
     * "R255 G0 B0" on the RGB tab.
     */
    private String values() {
        return user.text(R.id.tv_triad_first_label) + user.text(R.id.tv_triad_first_value) + " "
                + user.text(R.id.tv_triad_second_label) + user.text(R.id.tv_triad_second_value) + " "
                + user.text(R.id.tv_triad_third_label) + user.text(R.id.tv_triad_third_value);
    }

    private SeekBar bar(int id) {
        return user.view(id);
    }

    private String bars() {
        return bar(R.id.skbr_triad_first_value).getProgress() + "," + bar(R.id.skbr_triad_second_value).getProgress()
                + "," + bar(R.id.skbr_triad_third_value).getProgress();
    }

    /**
     * Only rows the RecyclerView has laid out as children are read, and their hex codes are joined
     * with single spaces in screen order.
     */
    private String harmonyList() {
        RecyclerView list = user.view(R.id.rv_color_harmonies);
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_iv_harmonies_hex_code)).getText()).append(' ');
        }
        return codes.toString().trim();
    }

    /**
     * Builds the same space-separated string from ColorUtil's harmonies of the selected colour, so
     * a mismatch means the shown list lags the disk or the chosen harmony.
     */
    private String expectedHarmonies(COLOR_HARMONY harmony) {
        StringBuilder codes = new StringBuilder();
        for (int color : ColorUtil.getHarmoniesFromColor(selected().getColor(), harmony)) {
            codes.append(ColorUtil.getHexCode(color)).append(' ');
        }
        return codes.toString().trim();
    }

    /** Touches the disk at the given hue (degrees, clockwise from the right) and saturation. */
    private void touchDisk(int hue, int sat) {
        float centre = disk.getWidth() / 2f;
        // The disk's radius leaves 16dp of padding, a 16dp gap and the ring, a twentieth of the width.
        float disk_radius = centre - 32 * user.activity.getResources().getDisplayMetrics().density - disk.getWidth() / 20f;
        // Saturation scales the distance from the centre linearly: 100 lands on the rim, 50
        // halfway out, and values past 100, such as 130 below, reach into the lightness ring.
        float radius = disk_radius * sat / 100f;
        // Screen y grows downward, so positive angles turn clockwise from the right.
        User.tap(disk, centre + radius * (float) Math.cos(Math.toRadians(hue)),
                centre + radius * (float) Math.sin(Math.toRadians(hue)));
    }

    @Test
    public void touchOnTheDiskPicksTheColourAndEverythingFollows() {
        float centre = disk.getWidth() / 2f;
        // A quarter of the width right of the centre lies on the hue-0 axis; the saturation there
        // depends on the disk's radius, so it is read back, while lightness stays at its starting
        // 50.
        User.tap(disk, centre + centre / 2, centre);
        assertEquals(0, selected().getHue());
        int sat = selected().getSat();
        assertEquals(ColorUtil.HSLToColor(0, sat, 50), selected().getColor());
        assertEquals("H0 S" + sat + " L50", values());
        assertEquals("0," + sat + ",50", bars());
        // No harmony has been chosen yet, so the list is compared with the complementary one the
        // chooser starts with.
        assertEquals(expectedHarmonies(COLOR_HARMONY.COMPLEMENTARY), harmonyList());

        touchDisk(100, 60);
        // The tolerance of 2 absorbs rounding between the pixel touch point and the stored hue and
        // saturation.
        assertEquals(100, ColorUtil.getHueFromColor(selected().getColor()), 2);
        assertEquals(60, ColorUtil.getSatFromColor(selected().getColor()), 2);
        // The hue bar spans 360 degrees in 100 steps: 100 degrees gives 100 / 360 * 100 = 27.8,
        // shown as 27.
        assertEquals(27, bar(R.id.skbr_triad_first_value).getProgress());
        assertEquals(expectedHarmonies(COLOR_HARMONY.COMPLEMENTARY), harmonyList());
        // The bars follow the touch without writing their rounded values back into the colour.
        int hue = selected().getHue();
        sat = selected().getSat();
        assertEquals(100, hue, 2);
        assertEquals("H" + hue + " S" + sat + " L50", values());
        // Moving only the lightness bar must keep the disk's exact hue and saturation, not the 27
        // the hue bar rounded to.
        bar(R.id.skbr_triad_third_value).setProgress(30);
        assertEquals(ColorUtil.HSLToColor(hue, sat, 30), selected().getColor());

        // The outer ring sets the lightness, rising from 0 on the right to 100 on the left.
        touchDisk(64, 130);
        // 64 degrees clockwise from the right is 64 / 180 of the way to the left side, and 0.356
        // of 100 gives lightness 35; hue and saturation stay as before.
        assertEquals(ColorUtil.HSLToColor(hue, sat, 35), selected().getColor());
        assertEquals("L35", user.text(R.id.tv_triad_third_label) + user.text(R.id.tv_triad_third_value));

        // Beyond the ring there is no limit: a touch in the corner moves the slider to 225 degrees.
        User.tap(disk, 1, 1);
        // 225 degrees lies 135 degrees from the right when measured the other way round, and 135 /
        // 180 * 100 gives the expected 75.
        assertEquals(ColorUtil.HSLToColor(hue, sat, 75), selected().getColor());
    }

    @Test
    public void eachHarmonyIconSelectsItsHarmony() {
        // Gives a base colour at hue 40 and saturation 80 from which every harmony list below is
        // computed.
        touchDisk(40, 80);
        // The five arrays are parallel by index (icon, plain drawable, selected drawable, harmony,
        // toast name), and icon names do not line up with harmonies: siv_quaternary_2 selects
        // RECTANGLE.
        int[] icons = {R.id.siv_complementary, R.id.siv_quaternary, R.id.siv_quaternary_1, R.id.siv_quaternary_2,
                R.id.siv_quaternary_3, R.id.siv_tetiary, R.id.siv_tetiary_2, R.id.siv_tetiary_1};
        int[] normal = {R.drawable.complementary, R.drawable.quaternary, R.drawable.quaternary_1, R.drawable.quaternary_2,
                R.drawable.quaternary_3, R.drawable.tetiary, R.drawable.tetiary_2, R.drawable.tetiary_1};
        int[] chosen = {R.drawable.complementary_selected, R.drawable.quaternary_selected, R.drawable.quaternary_1_selected,
                R.drawable.quaternary_2_selected, R.drawable.quaternary_3_selected, R.drawable.tetiary_selected,
                R.drawable.tetiary_2_selected, R.drawable.tetiary_1_selected};
        COLOR_HARMONY[] harmonies = {COLOR_HARMONY.COMPLEMENTARY, COLOR_HARMONY.QUATERNARY_1, COLOR_HARMONY.QUATERNARY_2,
                COLOR_HARMONY.RECTANGLE, COLOR_HARMONY.SQUARE, COLOR_HARMONY.ANALOGOUS, COLOR_HARMONY.TRIADIC,
                COLOR_HARMONY.SPLIT_COMPLEMENTARY};
        String[] names = {"Complementary", "Quaternary 1", "Quaternary 2", "Rectangle", "Square", "Analogous", "Triadic",
                "Split complementary"};
        // Walking backwards means the first click leaves the default complementary icon and the
        // last click returns to it from another harmony, so every click changes the selection.
        for (int i = icons.length - 1; i >= 0; i--) {
            user.view(icons[i]).performClick();
            User.idle();
            for (int j = 0; j < icons.length; j++) {
                ImageView icon = user.view(icons[j]);
                // After each click only the clicked icon shows its selected drawable, checked by
                // the resource each drawable was created from.
                assertEquals(i == j ? chosen[j] : normal[j], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
            assertEquals(harmonies[i], disk.getCurrentHarmony());
            assertEquals(expectedHarmonies(harmonies[i]), harmonyList());
        }
    }

    @Test
    public void barsTuneTheColourInHslAndRgb() {
        assertEquals("H0 S100 L50", values());
        // Hue progress 50 of 100 is 180 degrees, the hue asserted below.
        bar(R.id.skbr_triad_first_value).setProgress(50);
        bar(R.id.skbr_triad_second_value).setProgress(40);
        bar(R.id.skbr_triad_third_value).setProgress(30);
        assertEquals(ColorUtil.HSLToColor(180, 40, 30), selected().getColor());
        assertEquals("H180 S40 L30", values());

        TabLayout tabs = user.view(R.id.tl_colorspaces);
        tabs.getTabAt(1).select();
        User.idle();
        int color = ColorUtil.HSLToColor(180, 40, 30);
        assertEquals(color, selected().getColor());
        // Each RGB bar shows its channel as a truncated percentage of 255.
        assertEquals((int) (ColorUtil.getRFromColor(color) / 255f * 100) + "," + (int) (ColorUtil.getGFromColor(color) / 255f * 100)
                + "," + (int) (ColorUtil.getBFromColor(color) / 255f * 100), bars());
        assertEquals("R", user.text(R.id.tv_triad_first_label));

        // Full red and nothing else: 100 percent maps back to 255, giving 0xFFFF0000.
        bar(R.id.skbr_triad_first_value).setProgress(100);
        bar(R.id.skbr_triad_second_value).setProgress(0);
        bar(R.id.skbr_triad_third_value).setProgress(0);
        assertEquals(0xFFFF0000, selected().getColor());
        assertEquals("R255 G0 B0", values());

        // Back on HSL, pure red is recomputed as hue 0, saturation 100, lightness 50.
        tabs.getTabAt(0).select();
        User.idle();
        assertEquals(0xFFFF0000, selected().getColor());
        assertEquals("0,100,50", bars());
        assertEquals("H0 S100 L50", values());

        // Green at full saturation: the G bar keeps its place at 100 across both switches.
        bar(R.id.skbr_triad_first_value).setProgress(33);
        tabs.getTabAt(1).select();
        User.idle();
        // Only green is fixed at 255; the red value depends on how progress 33 maps to a hue near
        // 120 degrees, so it is read from the colour.
        assertEquals("R" + selected().getR() + " G255 B0", values());
        tabs.getTabAt(0).select();
        User.idle();
        assertEquals("H" + selected().getHue() + " S100 L50", values());
    }

    @Test
    public void editDialogTakesAHexCodeAndRefusesOtherText() {
        user.view(R.id.btn_pv_edit_color).performClick();
        User.idle();
        // The code is typed without a leading #, and a valid code raises no toast.
        User.answer(R.id.dig_ec_et_edit_color, "3366CC");
        assertEquals(0xFF3366CC, selected().getColor());
        assertNull(ShadowToast.getTextOfLatestToast());

        user.view(R.id.btn_pv_edit_color).performClick();
        User.idle();
        User.answer(R.id.dig_ec_et_edit_color, "not a colour");
        assertEquals("Incorrect colour format", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coloursGoToTheCurrentPaletteOnce() {
        assertEquals("No palette created yet", user.text(R.id.tv_pv_palette_state));
        // With no palette, pressing add creates none.
        user.view(R.id.btn_pv_add_color).performClick();
        assertEquals(0, PaletteManager.getInstance().getSize());

        // Creating a palette passes through the palettes screen, so the test returns to the
        // chooser and must lay out a frame and fetch the new disk before touching it.
        user.createsPalette("Summer");
        user.drawer(R.id.drawer_color_chooser);
        user.frame();
        disk = user.view(R.id.canvasView);
        assertEquals("Summer", user.text(R.id.tv_pv_palette_name));
        assertEquals("Palette is empty", user.text(R.id.tv_pv_palette_state));

        touchDisk(0, 100);
        int picked = selected().getColor();
        user.view(R.id.btn_pv_add_color).performClick();
        User.idle();
        // Summer is the only palette, so it sits at index 0.
        Palette summer = PaletteManager.getInstance().getPalette(0);
        assertEquals(1, summer.getNColors());
        assertEquals(picked, summer.getColor(0));
        assertEquals(View.GONE, user.view(R.id.tv_pv_palette_state).getVisibility());
        RecyclerView strip = user.view(R.id.rv_palette_colors);
        assertEquals(1, strip.getChildCount());

        // Adding the same colour again is refused with a dialog, leaving the count at 1.
        user.view(R.id.btn_pv_add_color).performClick();
        User.idle();
        assertEquals(1, summer.getNColors());
        assertEquals(user.activity.getString(R.string.color_already_present),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        RecyclerView harmonies = user.view(R.id.rv_color_harmonies);
        // Tapping a harmony row adds that row's colour: row 1 is element 1 of the complementary
        // harmonies of the picked colour.
        harmonies.getChildAt(1).performClick();
        User.idle();
        assertEquals(2, summer.getNColors());
        assertEquals(ColorUtil.getHarmoniesFromColor(picked, COLOR_HARMONY.COMPLEMENTARY)[1], summer.getColor(1));
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void longPressRemovesAColourFromTheStrip() {
        user.createsPalette("Winter");
        // Colours go straight into the model before the drawer switch, so the strip is built with
        // both.
        PaletteManager.getInstance().getPalette(0).addColor(0xFF112233);
        PaletteManager.getInstance().getPalette(0).addColor(0xFF445566);
        user.drawer(R.id.drawer_color_chooser);
        RecyclerView strip = user.view(R.id.rv_palette_colors);
        // The strip shows lowercase hex with alpha, and row 1 holds the second colour added.
        assertEquals("#ff445566", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_color_hex_code)).getText().toString());

        // Confirming the long press removes the first colour, and the palette prints as its name
        // followed by the colours left.
        strip.getChildAt(0).performLongClick();
        User.idle();
        User.confirm();
        assertEquals("Winter,ff445566", PaletteManager.getInstance().getPalette(0).toString());
        assertEquals(View.GONE, user.view(R.id.tv_pv_palette_state).getVisibility());

        // Removing the last colour brings the empty-palette message back.
        strip.getChildAt(0).performLongClick();
        User.idle();
        User.confirm();
        assertEquals(0, PaletteManager.getInstance().getPalette(0).getNColors());
        assertEquals(View.VISIBLE, user.view(R.id.tv_pv_palette_state).getVisibility());
        assertEquals("Palette is empty", user.text(R.id.tv_pv_palette_state));
    }

    @Test
    public void aRecreatedScreenKeepsTheColourAndClosesTheDialogsThatLostTheirViews() {
        user.createsPalette("Autumn");
        PaletteManager.getInstance().getPalette(0).addColor(0xFF112233);
        user.drawer(R.id.drawer_color_chooser);
        user.frame();
        disk = user.view(R.id.canvasView);
        touchDisk(100, 60);
        int picked = selected().getColor();

        ((RecyclerView) user.view(R.id.rv_palette_colors)).getChildAt(0).performLongClick();
        User.idle();
        user.recreates();
        assertFalse(User.dialog().isShowing());
        user.view(R.id.btn_pv_edit_color).performClick();
        User.idle();
        user.recreates();
        assertFalse(User.dialog().isShowing());
        // The disk is looked up in the new activity and still holds the colour picked before both
        // recreations.
        assertEquals(picked, ((CanvaView) user.view(R.id.canvasView)).getSelectedColor().getColor());
    }

    @Test
    public void adSlotShowsTheLoadedAdWithMissingAssetsHidden() {
        // The slot holds exactly one inflated ad; assets the ad lacks are INVISIBLE, so they keep
        // their space in the layout, where GONE would collapse it.
        ViewGroup slot = user.view(R.id.nativeAd_parent);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
        View ad = slot.getChildAt(0);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.ntv_AdHeadLine)).getText().toString());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ntv_AdBody).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ntv_AdIcon).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ntv_AdCallToAction).getVisibility());
    }
}
