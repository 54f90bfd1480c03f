/*
 * Holds a named list of colors that is parsed from, and written back to, one comma-separated line:
 * the name first, then each color in hex. addColor keeps duplicate color ints out of the list. Two
 * palettes count as equal when their names match.
 */
package com.wellalio.colorpicker.models;

import android.graphics.Color;

import java.util.ArrayList;

public class Palette {

	private String mName;
	private ArrayList<MyColor> colors;
	private int palette_theme;
	
	public Palette(String str) {
		colors = new ArrayList<MyColor>();
		// For "Warm,ffff0000,ff00ff00" the name is "Warm" and two colors follow; the name ends at
		// the first comma.
		String[] sp = str.split(",");
		mName = sp[0];
		for (int i = 1; i < sp.length; i++) {
			colors.add(new MyColor(Color.parseColor("#"+sp[i])));
		}
	}
	
	public boolean addColor(int color){
		for (MyColor myColor : colors) {
			if (myColor.getColor() == color)
				return false;
		}
		colors.add(new MyColor(color));
		return true;
	}
	
	public boolean addColor(MyColor c){
		return addColor(c.getColor());
	}
	
	public String getName(){
		return mName;
	}
	
	public ArrayList<MyColor> getColors(){
		return colors;
	}
	
	public int getNColors(){
		return colors.size();
	}
	
	public boolean isEmpty(){
		return colors.isEmpty();
	}
	
	public int getColor(int pos){
		return colors.get(pos).getColor();
	}
	
	public MyColor getMyColor(int pos){
		return colors.get(pos);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(mName);
		for (int i = 0; i<colors.size(); i++){
			MyColor c = colors.get(i);
			builder.append(',');
			// toHexString gives the bare hex form that the constructor parses back after prefixing
			// "#".
			builder.append(Integer.toHexString(c.getColor()));
		}
		return builder.toString();
	}

	public boolean equals(Palette palette) {
		return mName.equals(palette.mName);
	}
}
