/*
 * Checks what the main activity shows at start and how its navigation drawer swaps screens. Each
 * test starts from a reset phone and a fully set-up activity. choose opens the drawer, triggers
 * the menu entry and idles the main looper, so the fragment transaction has run before screen()
 * reads the fragment now in the container.
 */
package com.wellalio.colorpicker;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.wellalio.colorpicker.fragments.ColorChooserFragment;
import com.wellalio.colorpicker.fragments.PalettesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Host.newPhone();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void choose(int entry) {
        ((DrawerLayout) activity.findViewById(R.id.container)).openDrawer(Gravity.LEFT, false);
        NavigationView drawer = activity.findViewById(R.id.drawer);
        drawer.getMenu().performIdentifierAction(entry, 0);
        // Idling runs the posted work, including fragment transactions, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsToolbarDrawerAndChooserAndAsksPermissions() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer toggle sits in the toolbar.
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Color Picker", ((TextView) activity.findViewById(R.id.tv_ma_toolbar_title)).getText().toString());
        assertEquals(4, ((NavigationView) activity.findViewById(R.id.drawer)).getMenu().size());
        assertTrue(screen() instanceof ColorChooserFragment);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The start asks for these three permissions in one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, request.requestedPermissions);
    }

    @Test
    public void drawerEntriesSwapTheScreen() {
        choose(R.id.drawer_color_palettes);
        assertTrue(screen() instanceof PalettesFragment);

        choose(R.id.drawer_color_chooser);
        assertTrue(screen() instanceof ColorChooserFragment);

        choose(R.id.drawer_color_db);
        // The database entry starts another activity instead of swapping fragments, so its intent
        // is checked rather than the container.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatabaseActivity.class.getName(), opened.getComponent().getClassName());
        // Back from the database screen finds the drawer still open.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.container)).isDrawerOpen(Gravity.LEFT));
    }
}
