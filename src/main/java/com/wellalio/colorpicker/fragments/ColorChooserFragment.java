/*
 * Drives a color-picking screen: a canvas view holds the selected color, three bars show and edit
 * it in HSL or RGB, a row lists harmonies of the chosen color, and a horizontal strip shows and
 * edits one stored palette. Chosen colors flow out of the canvas through chosen-color listeners to
 * the harmony adapter, the bars and the scroll view. Bar moves flow back as setters on the
 * selected color, with a lock held whenever the bars are moved to match it. The strip reads
 * currentPalette directly; adding goes through callAddColorDialog and removal through the
 * adapter's removeColor, and both update the empty-state text. Palettes are saved on pause and
 * stop, and the shown palette's index on stop.
 */
package com.wellalio.colorpicker.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wellalio.colorpicker.MainActivity;
import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.ads.AdDisplayer;
import com.wellalio.colorpicker.colorView.CanvaView;
import com.wellalio.colorpicker.colorView.ColorView;
import com.wellalio.colorpicker.colorView.HueView;
import com.wellalio.colorpicker.colorView.OnColorChosenListener;
import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.models.Palette;
import com.wellalio.colorpicker.models.PaletteManager;
import com.wellalio.colorpicker.ui.CMIController;
import com.wellalio.colorpicker.ui.CircularLabel;
import com.wellalio.colorpicker.ui.ColorAdapter;
import com.wellalio.colorpicker.ui.DeleteColorDialog;
import com.wellalio.colorpicker.ui.EditColorDialog;
import com.wellalio.colorpicker.ui.RoundRectDrawable;
import com.wellalio.colorpicker.utils.AndroidPreferences;
import com.wellalio.colorpicker.utils.ColorUtil;
import com.wellalio.colorpicker.utils.Constants;

public class ColorChooserFragment extends Fragment {

    private static final String TAG = "ColorChooserFragment";
    /**
     * Bundle key for the selected color's int value; it is written in onSaveInstanceState and read
     * back in onCreateView and onViewStateRestored.
     */
    private final String BK_CV_SELECTED_COLOR = "colorView_selected_color";
    /**
     * The one shared instance handed out by getInstance. View fields are reassigned on each
     * onCreateView, while currentPalette and selected_palette_pos carry over between views of the
     * same instance.
     */
    private static ColorChooserFragment instance;
    private HueView hueView;
    /**
     * canvaView and hueView refer to the same view object; hueView is the reference used for the
     * selected color and for listeners.
     */
    private CanvaView canvaView;
    private RecyclerView rv_harmonies, rv_palette_colors;
    private SeekBar first_val_seekbar,
            second_val_seekbar,
            third_val_seekbar;
    private TextView tv_first_value,
            tv_first_label,
            tv_second_label,
            tv_second_value,
            tv_third_label,
            tv_third_value,
            tv_palette_name,
            tv_palette_state,
            tv_view_all;
    /**
     * Decides how the three bars are read and written; it is set to HSL in onCreateView and
     * changed by the tab listener.
     */
    private COLOR_SPACE color_space;
    private Button
            btn_add_color,
            btn_edit_color;
    private LinearLayoutManager llm_palette_colors;
    private Palette currentPalette;
    private PaletteManager paletteManager;
    private AdDisplayer adDisplayer;
    private ScrollView scrollView;
    private CMIController cmiController;
    private AndroidPreferences preferences;
    /**
     * Index into the palette manager's list of the palette shown in the strip; it is written to
     * preferences in onStop and read back when the fragment starts without arguments.
     */
    private int selected_palette_pos;
    /**
     * Adapter for the palette strip; it stays null when no palette existed when the view was
     * built.
     */
    private PaletteViewerHAdapter
            pvha_palette_colors;
    private ColorView colorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static ColorChooserFragment getInstance() {
        if (instance == null) {
            instance = new ColorChooserFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_chooser, container, false);
        // HSL is set before the bars are wired, so the bar listeners and the labels start in the
        // same space, which matches tab 0.
        this.color_space = COLOR_SPACE.HSL;
        this.canvaView = view.findViewById(R.id.canvasView);
        this.hueView = canvaView;
        // Restores the saved selected color, or uses 255 when there is no saved state.
        this.hueView.setColor((savedInstanceState != null) ? savedInstanceState.getInt(BK_CV_SELECTED_COLOR) : 255);
        scrollView = view.findViewById(R.id.sv_color_chooser);
        paletteManager = PaletteManager.getInstance();
        preferences = AndroidPreferences.getINSTANCE(getContext());
        cmiController = new CMIController(view, hueView);
        cmiController.select(0);


        rv_harmonies = view.findViewById(R.id.rv_color_harmonies);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_harmonies.setLayoutManager(layoutManager);
        ColorHarmonyAdapter harmonyAdapter = new ColorHarmonyAdapter();
        // The harmony adapter listens to the canvas so the harmony row is rebuilt on each chosen
        // color. It is registered before the bar and scroll listeners that the init methods below
        // add.
        canvaView.addOnColorChosenListener(harmonyAdapter);
        rv_harmonies.setAdapter(harmonyAdapter);

        // initializePaletteViewerLayout uses paletteManager and preferences, so these calls must
        // stay after those fields are set above.
        initializeTabLayout(view);
        initializeTriadlayout(view);
        initializePaletteViewerLayout(view);

        adDisplayer = new AdDisplayer(getContext(), view);
        adDisplayer.loadAds();

        return view;
    }

    /**
     * Harmony row adapter; it listens for chosen colors and keeps one entry per color returned by
     * ColorUtil.getHarmoniesFromColor.
     */
    public class ColorHarmonyAdapter extends RecyclerView.Adapter<ColorHarmonyAdapter.ColorHarmonyHolder> implements OnColorChosenListener {

        /**
         * Starts with the single marker 0xffffff, so the row shows one item that bindmodel leaves
         * untouched until a color is chosen. bindmodel and the click handler skip any entry equal
         * to the marker.
         */
        int[] harmonies = {0xffffff};

        @Override
        public void onColorChosen(MyColor color) {
            // The harmony kind is read from hueView at call time. notifyDataSetChanged is used
            // because the new array can have a different length from the old one.
            harmonies = ColorUtil.getHarmoniesFromColor(color.getColor(),hueView.getCurrentHarmony());
            notifyDataSetChanged();
            Log.d("MAPA", "harmonies = "+harmonies.toString());
        }

        @NonNull
        @Override
        public ColorHarmonyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorHarmonyHolder(getLayoutInflater().inflate(R.layout.item_view_harmonies, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHarmonyHolder holder, int position) {
            holder.bindmodel(position);
        }

        @Override
        public int getItemCount() {
            return harmonies.length;
        }

        public class ColorHarmonyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_hexCode;
            FrameLayout fl_bg;

            public ColorHarmonyHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                tv_hexCode = itemView.findViewById(R.id.tv_iv_harmonies_hex_code);
                fl_bg = itemView.findViewById(R.id.fl_iv_harmonies_color);
            }

            /**
             * For a real harmony color, sets the hex text and a CircularLabel background; a marker
             * entry leaves the item's views as they are.
             */
            public void bindmodel(int position) {
                int thisColor = harmonies[position];
                if (harmonies[position] != 0xffffff) {
                    tv_hexCode.setText(ColorUtil.getHexCode(thisColor));
                    CircularLabel circularLabel = new CircularLabel(getContext(), null);
                    circularLabel.setColor(harmonies[position]);
                    fl_bg.setBackground(circularLabel);
                }
            }

            @Override
            public void onClick(View v) {
                // Adds the tapped harmony color to the current palette; nothing happens when no
                // palette is loaded, or for the "nothing yet" marker.
                if (harmonies[getLayoutPosition()] != 0xffffff)
                    callAddColorDialog(harmonies[getLayoutPosition()], pvha_palette_colors);
            }
        }
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the packed int of the selected color is saved here; palette state is kept by the
        // palette manager and preferences instead.
        outState.putInt(BK_CV_SELECTED_COLOR, hueView.getSelectedColor().getColor());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bars' start and restored positions went through the selected color, so the saved
        // one is put back.
        if (savedInstanceState != null)
            hueView.setColor(savedInstanceState.getInt(BK_CV_SELECTED_COLOR));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the palettes and remembers which palette was shown, so the next start without
        // arguments reopens the same one.
        paletteManager.savePalettesToBundle();
        preferences.putInt(Constants.SELECTED_PALETTE, selected_palette_pos);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Palettes are saved on pause as well as on stop; the selected index is written only on
        // stop.
        paletteManager.savePalettesToBundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When all palettes were removed elsewhere, the kept palette reference is dropped.
        // refreshViews then shows the no-palette state, and the add paths do nothing.
        if (paletteManager.getPalettes().isEmpty()) {
            currentPalette = null;
        }

        // refreshViews handles only the no-palette case. The host activity must be a MainActivity,
        // because it is cast to call showActionBar.
        refreshViews();
        ((MainActivity) getActivity()).showActionBar();

    }

    /**
     * Looks up the three bars and their labels, makes the bars follow each chosen color, and makes
     * each bar move write back into the selected color according to color_space.
     */
    private void initializeTriadlayout(View view) {
        first_val_seekbar = view.findViewById(R.id.skbr_triad_first_value);
        second_val_seekbar = view.findViewById(R.id.skbr_triad_second_value);
        third_val_seekbar = view.findViewById(R.id.skbr_triad_third_value);
        tv_first_value = view.findViewById(R.id.tv_triad_first_value);
        tv_first_label = view.findViewById(R.id.tv_triad_first_label);
        tv_second_value = view.findViewById(R.id.tv_triad_second_value);
        tv_second_label = view.findViewById(R.id.tv_triad_second_label);
        tv_third_value = view.findViewById(R.id.tv_triad_third_value);
        tv_third_label = view.findViewById(R.id.tv_triad_third_label);
        // Moves the bars to match each newly chosen color.
        this.hueView.addOnColorChosenListener(new OnColorChosenListener() {
            @Override
            public void onColorChosen(MyColor color) {
                // The bars' listeners below call setters on this color; the lock keeps the chosen
                // color as it is while the bars move to it.
                color.lock(true);
                switch (color_space) {
                    case RGB:
                        // Component fractions are scaled to the 0–100 bar range, e.g. a fraction
                        // of 0.78 gives progress 78. Each number is written after its bar, whose
                        // listener writes the bar's rounded value.
                        first_val_seekbar.setProgress((int) (color.getR_f() * 100));
                        tv_first_value.setText(String.valueOf(color.getR()));
                        second_val_seekbar.setProgress((int) (color.getG_f() * 100));
                        tv_second_value.setText(String.valueOf(color.getG()));
                        third_val_seekbar.setProgress((int) (color.getB_f() * 100));
                        tv_third_value.setText(String.valueOf(color.getB()));
                        break;
                    case HSL:
                        first_val_seekbar.setProgress((int) (color.getHue_f() * 100));
                        tv_first_value.setText(String.valueOf(color.getHue()));
                        second_val_seekbar.setProgress((int) (color.getSat_f() * 100));
                        tv_second_value.setText(String.valueOf(color.getSat()));
                        third_val_seekbar.setProgress((int) (color.getLum_f() * 100));
                        tv_third_value.setText(String.valueOf(color.getLum()));
                        break;
                }
                color.lock(false);

            }
        });
        // Maps progress 0–100 onto 0–255 for red or 0–360 for hue, truncating: progress 50 gives
        // red 127 (127.5 cut down) or hue 180. Only 101 positions exist, so not every red or hue
        // value can be reached from the bar.
        first_val_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // color_space is read on every event, so the same bar edits a different component
                // after a tab switch.
                switch (color_space) {
                    case RGB: {
                        tv_first_value.setText(String.valueOf((int) ((progress / 100f) * 255)));
                        hueView.getSelectedColor().setR((int) ((progress / 100f) * 255));
                        break;
                    }
                    case HSL: {
                        tv_first_value.setText(String.valueOf((int) ((progress / 100f) * 360)));
                        hueView.getSelectedColor().setHue((int) ((progress / 100f) * 360));
                        break;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // In HSL the progress is used directly as saturation 0–100; in RGB it is scaled to green
        // 0–255 in the same way as the first bar.
        second_val_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (color_space) {
                    case RGB: {
                        tv_second_value.setText(String.valueOf((int) ((progress / 100f) * 255)));
                        hueView.getSelectedColor().setG((int) ((progress / 100f) * 255));
                        break;
                    }
                    case HSL: {
                        tv_second_value.setText(String.valueOf(progress));
                        hueView.getSelectedColor().setSat(progress);
                        break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Called after the listener is set, so if this moves the bar, its listener writes 100 to
        // the number and to the selected color's saturation, since color_space is HSL at this
        // point.
        second_val_seekbar.setProgress(100);
        // Third bar: in HSL lightness is taken directly as 0–100, and in RGB blue is scaled to
        // 0–255.
        third_val_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (color_space) {
                    case RGB: {
                        tv_third_value.setText(String.valueOf((int) ((progress / 100f) * 255)));
                        hueView.getSelectedColor().setB((int) ((progress / 100f) * 255));
                        break;
                    }
                    case HSL: {
                        tv_third_value.setText(String.valueOf(progress));
                        hueView.getSelectedColor().setLum(progress);
                        break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Likewise sets lightness to 50 through the listener when the bar actually moves.
        third_val_seekbar.setProgress(50);
        // The hue bar starts where it already is, so its listener never writes the number.
        tv_first_value.setText(String.valueOf(hueView.getSelectedColor().getHue()));
    }

    /**
     * Adds the two color-space tabs. On a tab switch it relabels the bars, moves them to the
     * selected color in the new space, and writes the exact component numbers.
     */
    private void initializeTabLayout(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tl_colorspaces);
        // The order of these tabs fixes the positions handled below: 0 is HSL and 1 is RGB.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.hsl));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.rgb));
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_TOP);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        color_space = COLOR_SPACE.HSL;
                        tv_first_label.setText("H");
                        tv_second_label.setText("S");
                        tv_third_label.setText("L");
                        Log.d(TAG, "Color + hue before at tab call " +
                                Integer.toHexString(hueView.getSelectedColor().getColor()) + " " +
                                hueView.getSelectedColor().getHue());

                        // The lock stops the bar listeners, which now run in HSL, from writing the
                        // rounded bar values back into the color.
                        hueView.getSelectedColor().lock(true);
                        first_val_seekbar.setProgress((int) (hueView.getSelectedColor().getHue_f() * 100));
                        second_val_seekbar.setProgress((int) (hueView.getSelectedColor().getSat_f() * 100));
                        third_val_seekbar.setProgress((int) (hueView.getSelectedColor().getLum_f() * 100));
                        hueView.getSelectedColor().lock(false);
                        // A bar that keeps its position fires nothing, so the numbers are set here.
                        tv_first_value.setText(String.valueOf(hueView.getSelectedColor().getHue()));
                        tv_second_value.setText(String.valueOf(hueView.getSelectedColor().getSat()));
                        tv_third_value.setText(String.valueOf(hueView.getSelectedColor().getLum()));


                        break;
                    case 1:
                        color_space = COLOR_SPACE.RGB;
                        tv_first_label.setText("R");
                        tv_second_label.setText("G");
                        tv_third_label.setText("B");
                        Log.d(TAG, "Color + red before at tab call " +
                                Integer.toHexString(hueView.getSelectedColor().getColor()) + " " +
                                hueView.getSelectedColor().getR());

                        // Same steps as the HSL case, using the red, green and blue fractions.
                        hueView.getSelectedColor().lock(true);
                        first_val_seekbar.setProgress((int) (hueView.getSelectedColor().getR_f() * 100));
                        second_val_seekbar.setProgress((int) (hueView.getSelectedColor().getG_f() * 100));
                        third_val_seekbar.setProgress((int) (hueView.getSelectedColor().getB_f() * 100));
                        hueView.getSelectedColor().lock(false);
                        tv_first_value.setText(String.valueOf(hueView.getSelectedColor().getR()));
                        tv_second_value.setText(String.valueOf(hueView.getSelectedColor().getG()));
                        tv_third_value.setText(String.valueOf(hueView.getSelectedColor().getB()));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // View.setSelected only marks the view's selected state; it does not choose a tab or fire
        // the tab listener.
        tabLayout.setSelected(true);
    }


    /**
     * Picks the palette to show, sets the empty-state text, and wires the view-all, add and edit
     * buttons and the palette strip.
     */
    private void initializePaletteViewerLayout(View view) {
        tv_palette_name = view.findViewById(R.id.tv_pv_palette_name);
        rv_palette_colors = view.findViewById(R.id.rv_palette_colors);
        tv_palette_state = view.findViewById(R.id.tv_pv_palette_state);
        tv_view_all = view.findViewById(R.id.tv_pv_view_all);
        btn_add_color = view.findViewById(R.id.btn_pv_add_color);
        btn_edit_color = view.findViewById(R.id.btn_pv_edit_color);

        if (paletteManager.getPalettes().isEmpty()) {
            tv_palette_state.setText(R.string.no_palette_created);
        }

        // Arguments, when present, carry a palette index from another screen; otherwise the index
        // saved in onStop is used.
        selected_palette_pos = getArguments() == null ? preferences.getInt(Constants.SELECTED_PALETTE) : getArguments().getInt(PaletteViewerFragment.KEY_CLICKED_PALETTE_POS);

        // An index past the end falls back to the first palette: a stored 5 with three palettes
        // gives 0. A value of -1 is also mapped to 0 below.
        if (selected_palette_pos >= paletteManager.getSize())
            selected_palette_pos = 0;

        // With no palettes, currentPalette keeps whatever this instance held before; onResume
        // clears it in that case.
        if (!paletteManager.getPalettes().isEmpty())
            currentPalette = paletteManager.getPalettes().get(selected_palette_pos == -1 ? 0 : selected_palette_pos);

        // State text: with no palette the no-palette message set above stays, an empty palette
        // shows the empty message, and a non-empty palette hides the text.
        if (currentPalette != null && currentPalette.isEmpty())
            tv_palette_state.setText(R.string.palette_is_empty);

        if (currentPalette != null && !currentPalette.isEmpty())
            tv_palette_state.setVisibility(View.GONE);

        tv_palette_name.setText(currentPalette == null ? "" : currentPalette.getName());
        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the palette viewer only while the shown palette is still in the manager's
                // list. It passes the palette's current index rather than selected_palette_pos.
                if (paletteManager.getPosition(currentPalette) >= 0) {
                    Bundle args = new Bundle();
                    args.putInt(PalettesFragment.KEY_CLICKED_PALETTE_POS, paletteManager.getPosition(currentPalette));
                    // The viewer is a shared instance, and its arguments are replaced before it is
                    // shown.
                    PaletteViewerFragment paletteViewerFragment = PaletteViewerFragment.getINSTANCE();
                    paletteViewerFragment.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.fragment_container, paletteViewerFragment).commit();
                }
            }
        });

        // While a color is being chosen, the scroll view is asked not to intercept touches, so
        // dragging on the color view does not scroll the page.
        this.hueView.addOnColorChosenListener(new OnColorChosenListener() {
            @Override
            public void onColorChosen(MyColor color) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        this.hueView.addOnColorChosenListener(new OnColorChosenListener() {
            @Override
            public void onColorChosen(MyColor color) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // The strip adapter and the add button are set up only when a palette exists. Otherwise
        // pvha_palette_colors stays null and the add button gets no listener here.
        if (currentPalette != null) {
            rv_palette_colors = view.findViewById(R.id.rv_palette_colors);
            llm_palette_colors = new LinearLayoutManager(getContext());
            llm_palette_colors.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_palette_colors.setLayoutManager(llm_palette_colors);
            pvha_palette_colors = new PaletteViewerHAdapter();
            rv_palette_colors.setAdapter(pvha_palette_colors);
            btn_add_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds through the adapter, so the same duplicate check and strip update apply
                    // as for harmony taps.
                    pvha_palette_colors.addColor(hueView.getSelectedColor().getColor());
                }
            });

        }
        btn_edit_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given hueView itself before it is shown.
                EditColorDialog editColorDialog = new EditColorDialog();
                editColorDialog.setHueView(hueView);
                editColorDialog.show(getFragmentManager(), "edit_color_dialog");
            }
        });

    }

    /**
     * Handles only the no-palette case, by clearing the name and showing the no-palette message; a
     * shown palette's views are left as they are.
     */
    private void refreshViews() {
        if (currentPalette == null) {
            tv_palette_name.setText("");
            tv_palette_state.setText(R.string.no_palette_created);
            tv_palette_state.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shared add path for harmony taps and the add button. It does nothing when no palette is
     * shown; otherwise Palette.addColor decides, and a false result shows the already-present
     * alert.
     */
    private void callAddColorDialog(final int color, final RecyclerView.Adapter<?> rv) {
        if (currentPalette != null) {

            if (currentPalette.addColor(color)) {
                // The new color is taken to be the last one: with four colors after adding, item 3
                // is announced as inserted and the strip scrolls to it.
                int position = currentPalette.getNColors() - 1;
                rv.notifyItemInserted(position);
                tv_palette_state.setVisibility(View.GONE);
                // Both callers pass pvha_palette_colors as rv, which is also this strip's adapter,
                // so the scroll target is the new item.
                rv_palette_colors.scrollToPosition(rv_palette_colors.getAdapter().getItemCount() - 1);
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setMessage(R.string.color_already_present);
                // The dialog's only button just closes it.
                dialog.setPositiveButton(R.string.cancel, null);
                dialog.create().show();
            }
        }
    }

    /**
     * Strip adapter over currentPalette, which it reads on every call. As a ColorAdapter it is
     * also handed to DeleteColorDialog.
     */
    public class PaletteViewerHAdapter extends RecyclerView.Adapter<PaletteViewerHAdapter.PaletteViewerHViewHolder> implements ColorAdapter {
        @NonNull
        @Override
        public PaletteViewerHViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaletteViewerHViewHolder(getLayoutInflater().inflate(R.layout.color_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PaletteViewerHViewHolder holder, int position) {
            holder.bindModel(position);
        }

        @Override
        public int getItemCount() {
            // With no palette the strip is empty.
            return currentPalette == null ? 0 : currentPalette.getNColors();
        }

        @Override
        public void addColor(int color) {
            callAddColorDialog(color, this);
        }

        @Override
        public void removeColor(int position) {
            // Removes the color from the list returned by getColors and announces that position;
            // when the palette becomes empty, the empty message is shown again.
            currentPalette.getColors().remove(position);
            notifyItemRemoved(position);
            if (currentPalette.isEmpty()) {
                tv_palette_state.setVisibility(View.VISIBLE);
                tv_palette_state.setText(R.string.palette_is_empty);
            }
        }

        public class PaletteViewerHViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            public FrameLayout colorBackground;
            TextView colorhexcode;

            public PaletteViewerHViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnLongClickListener(this);
                colorBackground = itemView.findViewById(R.id.fl_color_list_item);
                colorhexcode = itemView.findViewById(R.id.tv_color_hex_code);
            }

            @Override
            public boolean onLongClick(View v) {
                // A long press passes this adapter and the item's position to a delete dialog
                // instead of removing the color right away.
                DeleteColorDialog deleteColorDialog = new DeleteColorDialog();
                deleteColorDialog.setAdapter(pvha_palette_colors);
                deleteColorDialog.setPosition(getLayoutPosition());
                deleteColorDialog.show(getFragmentManager(), DeleteColorDialog.DEL_DIALOG_TAG);
                return true;
            }

            public void bindModel(int i) {
                // The hex text comes from Integer.toHexString, so leading zeros are dropped:
                // 0xFF336699 shows as #ff336699 and 0x00336699 as #336699.
                int color = currentPalette.getColor(i);
                colorBackground.setBackground(new RoundRectDrawable(getContext(), color));
                colorhexcode.setText("#" + Integer.toHexString(color));
            }

        }

    }

    /**
     * Chooses the meaning of the three bars: red, green and blue, or hue, saturation and
     * lightness.
     */
    private enum COLOR_SPACE {
        RGB,
        HSL,
    }

}
