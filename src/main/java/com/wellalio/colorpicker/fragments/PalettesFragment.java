/*
 * Lists the palettes held by the shared PaletteManager and shows a message instead of the list
 * when there are none. Each row shows the palette's name, its color count and a circular label.
 * Tapping a row passes its position to the shared PaletteViewerFragment and swaps that fragment
 * in, and a long press asks before deleting the palette. The floating button opens
 * AddPaletteDialog, and addPalette creates a palette by name, saving the list when the manager
 * accepts it and showing an alert when it returns false.
 */
package com.wellalio.colorpicker.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wellalio.colorpicker.MainActivity;
import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.models.Palette;
import com.wellalio.colorpicker.models.PaletteManager;
import com.wellalio.colorpicker.ui.AddPaletteDialog;
import com.wellalio.colorpicker.ui.CircularLabel;
import com.wellalio.colorpicker.utils.Constants;

import java.util.ArrayList;

public class PalettesFragment extends Fragment {

    private static final String TAG = "PalettesFragment";

    /**
     * Fragment-manager tag under which the add-palette dialog is shown.
     */
    private static final String TAG_ADD_PALETTE_DIG = "add_palette_dig";

    /**
     * PaletteViewerFragment reads the clicked position under this key.
     */
    public static final String KEY_CLICKED_PALETTE_POS = "clicked_palette_positon";

    private PaletteManager paletteManager;

    private ListView listView;

    /**
     * onCreate overwrites this with the fragment being created, and getInstance makes a new one
     * only when none exists yet.
     */
    private static PalettesFragment instance;
    private TextView tv_no_pal;
    private PaletteAdapter pa_adapter;


    /**
     * getView also reads paletteManager.getPalettes() by position, so the list passed in and the
     * manager's list must stay in the same order.
     */
    class PaletteAdapter extends ArrayAdapter<Palette>{

        public PaletteAdapter(ArrayList<Palette> palettes){
            // The context comes from the shared instance; initializeLayout builds this adapter
            // after onCreate has set instance to this fragment, so it is this fragment's context.
            super(PalettesFragment.getInstance().getContext(), R.layout.item_palette, R.id.item_pal_name, palettes);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The base class inflates item_palette or reuses convertView, so the listeners below
            // are set again on every call to bind the current position.
            View view = super.getView(position, convertView, parent);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // before going to the next Fragment, set its position
                    Bundle b = new Bundle();
                    // The viewer reads this key in both onCreate and onResume.
                    b.putInt(KEY_CLICKED_PALETTE_POS, position);

                    PaletteViewerFragment.getINSTANCE().setArguments(b);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, PaletteViewerFragment.getINSTANCE())
                            .commit();
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.delete_palette);

                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deletion uses the row position captured when this view was bound.
                            paletteManager.deletePalette(position);
                            pa_adapter.notifyDataSetChanged();

                            // Switches to the empty message if this was the last palette.
                            refreshLayout();
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, null);

                    builder.create()
                            .show();

                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });


            Palette palette = paletteManager.getPalettes().get(position);
            CircularLabel label = new CircularLabel(getContext(), palette.getName());

            int n_colors = palette.getNColors();

            ImageView item_pal_label = view.findViewById(R.id.item_pal_label);
            TextView item_n_colors = view.findViewById(R.id.item_pal_n_colors);
            TextView item_name = view.findViewById(R.id.item_pal_name);

            // The base adapter wrote the Palette's toString into this field; here it is replaced
            // with the name.
            item_name.setText(paletteManager.getPalettes().get(position).getName());

            item_pal_label.setImageDrawable(label);

            // A palette with colors is labeled with its first color; an empty one gets a fallback
            // that cycles by position, so with four entries in PALETTE_COLORS, position 6 takes
            // index 2.
            if(n_colors > 0)
                label.setColor(palette.getColors().get(0).getColor());
            else
                label.setColor(Constants.PALETTE_COLORS[position%Constants.PALETTE_COLORS.length]);

            item_n_colors.setText(String.valueOf(n_colors));

            return view;
        }
    }


    @Override
    public void onCreate(Bundle args){
        super.onCreate(args);
        // A fragment that the system makes anew, as after a rotation, becomes the shared instance.
        instance = this;
        paletteManager = PaletteManager.getInstance();
        ((MainActivity)getActivity()).showActionBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static PalettesFragment getInstance(){
        if(instance == null)
            instance = new PalettesFragment();

        return instance;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View layout = inflater.inflate(R.layout.fragment_palettes,null, false);

        initializeLayout(layout);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).showActionBar();
    }

    private void initializeLayout(View view) {
        listView = view.findViewById(R.id.fg_pal_listView);

        pa_adapter = new PaletteAdapter(paletteManager.getPalettes());

        listView.setAdapter(pa_adapter);

        tv_no_pal = view.findViewById(R.id.fg_pal_tv_no_pal);

        // Run here so the first display already shows the empty message when there are no
        // palettes.
        refreshLayout();

        FloatingActionButton fab = view.findViewById(R.id.fg_pal_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPaletteDialog dig = new AddPaletteDialog();
                dig.show(getFragmentManager(), TAG_ADD_PALETTE_DIG);
            }
        });

    }

    /**
     * Needs pa_adapter, listView and tv_no_pal from initializeLayout, so it works only after
     * onCreateView has run.
     */
    public void refreshLayout(){
        // The list shows a palette that was just added or deleted.
        pa_adapter.notifyDataSetChanged();

        if(paletteManager.getPalettes().isEmpty()){
            listView.setVisibility(View.GONE);
            tv_no_pal.setVisibility(View.VISIBLE);
        }
        else {
            tv_no_pal.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    public void addPalette(String name){
        boolean ret = paletteManager.addPalette(new Palette(name));

        // The list is saved only when the manager accepted the palette; on false an alert is shown
        // and nothing is saved.
        if(ret)
            paletteManager.savePalettesToBundle();
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.palette_already_present);
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }
}
