/*
 * An image view that flips between a normal and a selected drawable on each click and reports its
 * view id to one SIVOnTouchListener. The normal drawable is the XML src and the selected one comes
 * from selected_src. Only the constructor that takes attributes reads these drawables. select and
 * deselect swap only the drawable; the state field that isSelected reports changes only on a
 * click.
 */
package com.wellalio.colorpicker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.wellalio.colorpicker.R;

/**
 * This is a view that lets you switch between two backgrounds
 */
public class SwitchableImageView extends AppCompatImageView implements View.OnClickListener {
    final int NORMAL = 0;
    final int SELECTED = 1;
    private Drawable drwbl_normal;
    private Drawable drwbl_selected;
    private SIVOnTouchListener listener;
    int state = NORMAL;

    /**
     * This constructor registers no click handler and reads no drawables, so the view never
     * switches on a click.
     */
    public SwitchableImageView(Context context) {
        super(context);
    }

    public SwitchableImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.setOnClickListener(this);
        drwbl_normal = getDrawable();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchableImageView,0,0);
        try{
            // Reads the selected drawable from the selected_src attribute. If that attribute is
            // not set, the drawable is null.
            drwbl_selected = attributes.getDrawable(R.styleable.SwitchableImageView_selected_src);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            attributes.recycle();
        }
    }

    // Manage the switch
    private void switch_bg() {

        state = (state == NORMAL) ? SELECTED : NORMAL;
        if (state == NORMAL) {
            deselect();
        } else {
            select();
        }
        // Runs after the drawable swap, so the listener decides what is finally shown; setListener
        // must be called before the first click, or this throws a NullPointerException.
        listener.onSelected(this.getId());
    }

    public void deselect() {
        setImageDrawable(drwbl_normal);
        invalidate();
    }

    public void select() {
        setImageDrawable(drwbl_selected);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        switch_bg();
    }

    @Override
    public boolean isSelected() {
        return this.state == SELECTED;
    }

    /**
     * Callback interface for selection changes
     */
    public interface SIVOnTouchListener {
        void onSelected(int viewId);
    }

    public void setListener(SIVOnTouchListener listener) {
        this.listener = listener;
    }
}
