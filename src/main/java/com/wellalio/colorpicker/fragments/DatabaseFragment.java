/*
 * Shows the color strings returned by DatabaseHelper.getColors() in a plain one-line list.
 * onCreate opens the helper and builds the adapter, and onCreateView, which the fragment lifecycle
 * calls afterwards, attaches that adapter to the list in the inflated layout. Both onCreate and
 * onResume show the activity's action bar, and the search and editor callbacks return false and
 * change nothing.
 */
package com.wellalio.colorpicker.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wellalio.colorpicker.MainActivity;
import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.database.DatabaseHelper;

public class DatabaseFragment extends Fragment implements TextView.OnEditorActionListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private ListView lv_color_list;
    private DatabaseHelper databaseHelper;

    private SearchView searchView;

    /**
     * Shared instance returned by getInstance, created on the first call and reused after that.
     */
    private static DatabaseFragment instance;

    private ArrayAdapter<String> adapter;


    public static DatabaseFragment getInstance() {
        if(instance == null)
            instance = new DatabaseFragment();

        return instance;
    }


    public void onCreate(Bundle args){
        super.onCreate(args);

        databaseHelper = new DatabaseHelper(getContext(), null, null, 0);

        ((MainActivity)getActivity()).showActionBar();

        // The colors are read only once, here, so the list holds what the helper returned when the
        // fragment was created; onCreateView only reuses this adapter.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, databaseHelper.getColors());

    }

    @Override
    public void onResume() {
        // The action bar is shown again on each resume, so it is visible even when the fragment
        // returns without a fresh onCreate.
        super.onResume();
        ((MainActivity)getActivity()).showActionBar();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View layout = inflater.inflate(R.layout.fragment_database, container, false);

        lv_color_list = layout.findViewById(R.id.fgmt_db_lv_color_list);

        lv_color_list.setAdapter(adapter);


        return layout;
    }


    @Override
    public boolean onClose() {
        // Returning false in these callbacks leaves the search view's default behavior in place.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
