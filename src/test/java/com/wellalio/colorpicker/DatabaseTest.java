/*
 * Checks the named-colour database screen, which is opened through the main drawer, built from the
 * intent the drawer started and searched through the search view in its options menu. A second
 * test reads the bundled rows straight from DatabaseHelper. Rows are read through the list
 * adapter, so no layout pass is needed.
 */
package com.wellalio.colorpicker;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.wellalio.colorpicker.database.DatabaseHelper;
import com.wellalio.colorpicker.ui.CircularLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private DatabaseActivity screen;

    private String row(int position) {
        ListView list = screen.findViewById(R.id.act_db_lv_color_list);
        // A null convertView makes the adapter build a fresh row for any position, whether laid
        // out or not.
        View row = list.getAdapter().getView(position, null, list);
        assertTrue(((ImageView) row.findViewById(R.id.item_cir_color_imgv_color)).getDrawable() instanceof CircularLabel);
        return ((TextView) row.findViewById(R.id.item_cir_color_tv_color_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_cir_color_tv_hex_code)).getText();
    }

    private int rows() {
        return ((ListView) screen.findViewById(R.id.act_db_lv_color_list)).getAdapter().getCount();
    }

    @Test
    public void databaseScreenListsAndSearchesTheNamedColours() throws Exception {
        Host.newPhone();
        User user = User.starts();
        user.drawer(R.id.drawer_color_db);
        // The drawer entry starts an activity; Robolectric only records the intent, so the test
        // builds DatabaseActivity from it.
        Intent opened = shadowOf(user.activity).getNextStartedActivity();
        screen = Robolectric.buildActivity(DatabaseActivity.class, opened).setup().get();
        int all = rows();
        assertEquals(141, all);
        assertEquals("Alice Blue #F0F8FF", row(0));

        SearchView search = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.search).getActionView();
        // An upper-case query still matches, and every remaining row contains "red" in its name or
        // code.
        search.setQuery("RED", false);
        for (int i = 0; i < rows(); i++) {
            assertTrue(row(i), row(i).toLowerCase().contains("red"));
        }
        assertTrue(rows() > 5);
        // A lowercase hex query matches the upper-case code and narrows the list to one row.
        search.setQuery("8b0000", false);
        assertEquals(1, rows());
        assertEquals("Dark Red #8B0000", row(0));
        search.setQuery("0000FF", false);
        assertEquals("Blue #0000FF", row(0));
        search.setQuery("no such colour", false);
        assertEquals(0, rows());

        // The close button is found by its framework id; clearing the query restores all 141 rows.
        search.findViewById(search.getResources().getIdentifier("android:id/search_close_btn", null, null)).performClick();
        assertEquals(all, rows());

        // Up leads to the drawer's activity, and back leaves the screen.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(screen));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helperReadsEveryRowOfTheBundledDatabase() {
        ArrayList<String> colors = new DatabaseHelper(RuntimeEnvironment.getApplication(), null, null, 1).getColors();
        assertEquals(141, colors.size());
        // Each entry is a lowercase name with underscores, a comma and a lowercase hex code.
        assertTrue(colors.contains("light_sea_green,20b2aa"));
        assertTrue(colors.contains("aqua,00ffff"));
        assertTrue(colors.contains("black,000000"));
    }
}
