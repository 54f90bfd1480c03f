/*
 * A RecyclerView adapter that also receives chosen colours. onColorChosen does nothing with the
 * colour it receives.
 */
package com.wellalio.colorpicker.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellalio.colorpicker.colorView.OnColorChosenListener;
import com.wellalio.colorpicker.models.MyColor;

public class ColorSchemeListAdapter extends RecyclerView.Adapter<ColorSchemeListAdapter.ColorSchemeListViewHolder> implements OnColorChosenListener {
    @NonNull
    @Override
    public ColorSchemeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorSchemeListViewHolder holder, int position) {
        holder.bindModel(position);
    }

    @Override
    public int getItemCount() {
        // Reporting zero items means RecyclerView never calls onCreateViewHolder or
        // onBindViewHolder, so the null holder and the empty bindModel are never reached.
        return 0;
    }

    @Override
    public void onColorChosen(MyColor c) {

    }


    public class ColorSchemeListViewHolder extends RecyclerView.ViewHolder{
        public ColorSchemeListViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindModel(int pos){

        }
    }
}
