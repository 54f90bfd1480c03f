/*
 * Shows the palettes as pages of a ViewPager, with a tab row that switches how colors are written
 * (hex, HSL or RGB) and a floating button that opens the color chooser. The page to show comes
 * from the arguments that the palette list sets on the shared instance. onCreate and onResume both
 * read it, and initializeViewPager or onResume moves the pager there. Selecting a tab sets the
 * mode on the PaletteViewerAdapter and refreshes it, and the action bar stays hidden while this
 * screen is shown.
 */
package com.wellalio.colorpicker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.wellalio.colorpicker.MainActivity;
import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.ui.PaletteViewerAdapter;

public class PaletteViewerFragment extends Fragment {

    private static final String TAG = "PaletteViewerFragment";

    /**
     * Shared instance from getINSTANCE; the palette list sets new arguments on it before each
     * showing.
     */
    private static PaletteViewerFragment INSTANCE;

    public static PaletteViewerFragment getINSTANCE(){
        if(INSTANCE == null)
            INSTANCE = new PaletteViewerFragment();

        return INSTANCE;
    }

    /**
     * Key under which the add-color button passes the current page to ColorChooserFragment; the
     * palette list uses PalettesFragment's constant instead.
     */
    public static String KEY_CLICKED_PALETTE_POS = "clicked_palette_position";

    private int selectedPalette;

    private ViewPager vp_palette_list;
    private TabLayout tl_color_spaces;

    public void onCreate(Bundle args){
        super.onCreate(args);

        Bundle b = getArguments();
        // The palette list writes the position under PalettesFragment's key, not this class's
        // own constant.
        selectedPalette = b.getInt(PalettesFragment.KEY_CLICKED_PALETTE_POS);
        ((MainActivity)getActivity()).hideActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle b = getArguments();

        // Read again because the shared instance can come back with a new position after onCreate
        // has already run; Bundle.getInt yields 0 when the key is absent.
        selectedPalette = b.getInt(PalettesFragment.KEY_CLICKED_PALETTE_POS);

        // The pager is null until onCreateView has run; once the view exists, this moves it to the
        // newly chosen palette.
        if(vp_palette_list != null)
            vp_palette_list.setCurrentItem(selectedPalette);

        ((MainActivity)getActivity()).hideActionBar();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_palette_viewer, null, false);

        // Tabs are set up before the pager, which works because the tab listener looks up the
        // pager's adapter only when a tab is selected.
        initializeTabLayout(view);
        initializeViewPager(view);

        FloatingActionButton fab_add_color = view.findViewById(R.id.fab_pv_add_color);

        fab_add_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the ColorChooser
                Bundle extras = new Bundle();
                // The current page is sent rather than selectedPalette, so a palette the user
                // swiped to is the one the chooser receives.
                extras.putInt(KEY_CLICKED_PALETTE_POS, vp_palette_list.getCurrentItem());

                ColorChooserFragment ccf = ColorChooserFragment.getInstance();
                ccf.setArguments(extras);

                getFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, ccf)
                                    .commit();
            }
        });

        return view;
    }

    private void initializeTabLayout(View view) {
        tl_color_spaces = view.findViewById(R.id.tl_pv_color_spaces);

        TabLayout.Tab hex = tl_color_spaces.newTab().setText(R.string.hex);
        TabLayout.Tab hsl = tl_color_spaces.newTab().setText(R.string.hsl);
        TabLayout.Tab rgb = tl_color_spaces.newTab().setText(R.string.rgb);

        tl_color_spaces.addTab(hex);
        tl_color_spaces.addTab(hsl);
        tl_color_spaces.addTab(rgb);

        // The listener is added after the three tabs, so the first tab's automatic selection while
        // tabs are added does not reach it while vp_palette_list is still null.
        tl_color_spaces.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PaletteViewerAdapter adapter = (PaletteViewerAdapter) vp_palette_list.getAdapter();
                // Positions follow the order the tabs were added: 0 hex, 1 HSL, 2 RGB; any other
                // position falls back to hex.
                switch (tab.getPosition()){
                    case 0:// HEX
                        adapter.setMode(MyColor.COLOR_MODE.HEX);
                        break;
                    case 1:// HSL
                        adapter.setMode(MyColor.COLOR_MODE.HSL);
                        break;
                    case 2:// RGB
                        adapter.setMode(MyColor.COLOR_MODE.RGB);
                        break;
                    default:
                        adapter.setMode(MyColor.COLOR_MODE.HEX);
                }

                adapter.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initializeViewPager(View view) {
        vp_palette_list = view.findViewById(R.id.vp_pv_palette_viewer);
        vp_palette_list.setAdapter(new PaletteViewerAdapter(getContext(), getFragmentManager()));
        // selectedPalette was already read in onCreate, which runs before onCreateView.
        vp_palette_list.setCurrentItem(selectedPalette);
    }
}
