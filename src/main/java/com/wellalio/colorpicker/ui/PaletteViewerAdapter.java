/*
 * Shows one page for each palette held by the PaletteManager singleton. A page is either a
 * placeholder layout for an empty palette or a vertical RecyclerView of that palette's colours.
 * Each list page gets its own PaletteViewerVAdapter, which stays in the adapters list while the
 * page exists. This lets setMode and refresh redraw every live list in a new colour format. A long
 * press on a colour opens a DeleteColorDialog that is wired back to that page's adapter.
 */
package com.wellalio.colorpicker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.models.Palette;
import com.wellalio.colorpicker.models.PaletteManager;
import com.wellalio.colorpicker.utils.ColorUtil;
import com.wellalio.colorpicker.utils.Constants;

import java.util.ArrayList;

public class PaletteViewerAdapter extends PagerAdapter {
    Context context;
    PaletteManager paletteManager;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;
    private MyColor.COLOR_MODE current_mode;

    public PaletteViewerAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        paletteManager = PaletteManager.getInstance();
        inflater = LayoutInflater.from(context);
        current_mode = MyColor.COLOR_MODE.HEX;
    }

    @Override
    public int getCount() {
        return paletteManager.getPalettes().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page's root view as its key object, so a view matches only
        // its own key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View layout;
        // The empty check happens only when the page is built, so a palette that gets its first
        // colour keeps showing the placeholder until the pager builds that page again.
        if (paletteManager.getPalette(position).isEmpty()) {
            layout = inflater.inflate(R.layout.no_color_in_palette, container, false);

        } else {
            layout =
                    inflater.inflate(
                            R.layout.palette_viewer_color_list_vertical, container, false);

            // These two fields are overwritten each time a list page is built, so they refer only
            // to the most recent list.
            rv_color_list = layout.findViewById(R.id.rv_palette_viewer);
            llm_color_list = new LinearLayoutManager(context);
            llm_color_list.setOrientation(LinearLayoutManager.VERTICAL);

            rv_color_list.setLayoutManager(llm_color_list);
            PaletteViewerVAdapter adapter = new PaletteViewerVAdapter(position);
            // An adapter is added here each time a page is instantiated, and destroyItem removes it.
            adapters.add(adapter);
            rv_color_list.setAdapter(adapter);
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        RecyclerView list = ((View) object).findViewById(R.id.rv_palette_viewer);
        // Placeholder pages have no rv_palette_viewer, so findViewById returns null here and no
        // adapter is removed.
        if (list != null) adapters.remove(list.getAdapter());
    }

    public void setMode(MyColor.COLOR_MODE mode) {
        // The mode is stored on the outer adapter and read by every view holder when it binds, so
        // the refresh shows all live lists in the new format.
        this.current_mode = mode;
        refresh();
    }

    public void refresh() {
        for (PaletteViewerVAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public class PaletteViewerVAdapter extends RecyclerView.Adapter<PaletteViewerVAdapter.PaletteViewerVViewHolder> implements ColorAdapter {
        Palette palette;

        PaletteViewerVAdapter(int pos_palette) {
            this.palette = paletteManager.getPalette(pos_palette);
        }

        @NonNull
        @Override
        public PaletteViewerVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new PaletteViewerVViewHolder(inflater.inflate(R.layout.item_color_v, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PaletteViewerVViewHolder holder, int position) {
            holder.bindModel(position);
        }

        @Override
        public int getItemCount() {
            return this.palette.getNColors();
        }

        @Override
        public void addColor(int color) {
            palette.addColor(color);
            // Notifies the last index, so a palette that now holds six colours reports an insert
            // at position 5.
            this.notifyItemInserted(palette.getNColors() - 1);
        }

        @Override
        public void removeColor(int position) {
            // The list returned by getColors() is changed directly, and then the removal is
            // reported so that the rows after it shift up.
            palette.getColors().remove(position);
            this.notifyItemRemoved(position);
        }

        class PaletteViewerVViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            RelativeLayout parent;
            TextView tv_color_code;

            public PaletteViewerVViewHolder(@NonNull View itemView) {
                super(itemView);
                parent = itemView.findViewById(R.id.fl_icv_parent);
                tv_color_code = parent.findViewById(R.id.tv_icv_color_code);
                itemView.setOnLongClickListener(this);
            }

            void bindModel(int pos) {
                MyColor myColor = palette.getMyColor(pos);
                int color = myColor.getColor();
                parent.setBackgroundColor(color);
                tv_color_code.setText(myColor.toString(current_mode));
                // Colours whose luminance from ColorUtil is above 95 get black text; all others,
                // including exactly 95, get white text.
                tv_color_code.setTextColor(ColorUtil.getLumFromColor(color) > 95 ? Constants.COLOR_BLACK : Constants.COLOR_WHITE);
            }

            @Override
            public boolean onLongClick(View v) {
                DeleteColorDialog delete = new DeleteColorDialog();
                delete.setAdapter(PaletteViewerVAdapter.this);
                // getLayoutPosition is the row as it is currently laid out, and it becomes the
                // index passed to removeColor when the user confirms.
                delete.setPosition(this.getLayoutPosition());
                delete.show(fragmentManager, DeleteColorDialog.DEL_DIALOG_TAG);
                return true;
            }
        }
    }

    private ArrayList<PaletteViewerVAdapter> adapters = new ArrayList<>();
    private RecyclerView rv_color_list;
    private LinearLayoutManager llm_color_list;
}
