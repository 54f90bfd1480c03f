/*
 * Shows every color stored by DatabaseHelper as a list row with a round swatch, a formatted name
 * and a "#" hex code, and lets the user narrow it with a search field in the toolbar. The full
 * list is read once in onCreate and kept in full_color_list. Each query change or submit filters
 * that list and swaps in a new ColorAdapter. When the search view is detached from the window, the
 * unfiltered list is put back. Each stored entry is expected as "name,hexdigits", which is how
 * ColorAdapter splits it.
 */
package com.wellalio.colorpicker;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellalio.colorpicker.database.DatabaseHelper;
import com.wellalio.colorpicker.ui.CircularLabel;

import java.util.ArrayList;

public class DatabaseActivity extends AppCompatActivity implements TextView.OnEditorActionListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Holds the application context, which ColorAdapter passes to its base constructor, so it must
     * be set before any adapter is built.
     */
    private Context mContext;
    private SearchView searchView;
    private DatabaseHelper databaseHelper;
    private ListView lv_color_list;
    /**
     * The unfiltered list, loaded once in onCreate, is the source for every filter and for the
     * reset on detach.
     */
    private ArrayList<String> full_color_list;
    /**
     * This is replaced by a new adapter on every query rather than updated in place.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);
        mContext = getApplicationContext();

        Toolbar toolbar = findViewById(R.id.act_db_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.color_database);

        // initialize database helper
        databaseHelper = new DatabaseHelper(getApplicationContext(), null, null, 1);

        // initialize widgets
        lv_color_list = findViewById(R.id.act_db_lv_color_list);

        // get full color list from database
        full_color_list = databaseHelper.getColors();

        // Every entry is a "name,hex" string; ColorAdapter turns it into a swatch, a name and a
        // code.
        adapter = new ColorAdapter(full_color_list);
        lv_color_list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.activity_database, menu);

        // initialize search manager
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchManager search_manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = null;

        if (menuItem!=null) {
            searchView = (SearchView) menuItem.getActionView();
        }

        if (searchView!=null) {
            // This binds the field to this activity's searchable configuration through its
            // component name.
            searchView.setSearchableInfo(search_manager.getSearchableInfo(getComponentName()));
        }

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // These calls make the field open expanded and focused instead of starting as a collapsed
        // icon.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        // set text color
        TextView txtSearch = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        // The inner query text view is found by its framework resource name so that its text color
        // can be set directly.
        txtSearch.setTextColor(Color.BLACK);

        // set hint
        searchView.setQueryHint(getApplicationContext().getText(R.string.search_hint));

        // set listener to reset list
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the search view leaves the window, the full list is shown again, so a
                // filter does not outlive the search.
                adapter = new ColorAdapter(full_color_list);
                lv_color_list.setAdapter(adapter);
                lv_color_list.invalidate();
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the default editor-action handling continue.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting filters the same way as typing and replaces the adapter with one over the
        // matches.
        ArrayList<String> filtered_list = getFilteredList(query);
        adapter = new ColorAdapter(filtered_list);
        lv_color_list.setAdapter(adapter);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // This runs on every keystroke and builds a new list and adapter each time; an empty query
        // matches every entry, because contains("") is true.
        ArrayList<String> filtered_list = getFilteredList(newText);
        adapter = new ColorAdapter(filtered_list);
        lv_color_list.setAdapter(adapter);

        return true;
    }

    private ArrayList<String> getFilteredList(String query) {

        ArrayList<String> filtered_list = new ArrayList<>();
        // Both sides are lowercased, so a search for "Blue" matches "light_blue,...". The match
        // runs on the whole stored string, so hex digits such as "ff" also match.
        query = query.toLowerCase();

        for (String color_data : full_color_list) {
            if (color_data.toLowerCase().contains(query)) {
                filtered_list.add(color_data);
            }
        }

        return filtered_list;
    }

    @Override
    public boolean onClose() {
        // Returning true overrides the SearchView's default of clearing and collapsing the field
        // on close.
        return true;
    }

    class ColorAdapter extends ArrayAdapter<String> {

        /**
         * This keeps the exact list given to the base adapter, so getView reads the entry at the
         * same position.
         */
        private ArrayList<String> color_list;

        public ColorAdapter(ArrayList<String> color_list) {
            // The base adapter first writes the raw string into the hex-code TextView, and getView
            // then overwrites it.
            super(mContext, R.layout.item_circular_color, R.id.item_cir_color_tv_hex_code, color_list);
            this.color_list = color_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);
            // Index 0 is the underscore-separated name and index 1 is the hex digits without a
            // "#".
            String[] color_data = color_list.get(position).split(",");

            // get color
            int color_int = Integer.parseInt(color_data[1], 16);
            // Parsing "ff8800" gives 0x00ff8800, and the OR with 0xff000000 makes it 0xffff8800,
            // an opaque color for the swatch.
            color_int = color_int | 0xff000000;
            // A new CircularLabel drawable is made for each row on every getView call.
            CircularLabel circularLabel = new CircularLabel(getContext(), null);
            circularLabel.setColor(color_int);

            String color_hex = "#"+ color_data[1].toUpperCase();

            // set data
            ((ImageView)v.findViewById(R.id.item_cir_color_imgv_color)).setImageDrawable(circularLabel);

            TextView tv_color_name = v.findViewById(R.id.item_cir_color_tv_color_name);
            TextView tv_color_hex_code = v.findViewById(R.id.item_cir_color_tv_hex_code);

            // format color name string
            String string = color_data[0].replaceAll("_", " ");
            StringBuilder formatedString = new StringBuilder();

            formatedString.append(Character.toUpperCase(string.charAt(0)));

            for(int i=1;i<string.length();i++) {
                if(string.charAt(i-1)==' ')
                    formatedString.append(Character.toUpperCase(string.charAt(i)));
                else
                    formatedString.append(string.charAt(i));
            }

            tv_color_name.setText(formatedString.toString());
            tv_color_hex_code.setText(color_hex);

            return v;
        }
    }
}
