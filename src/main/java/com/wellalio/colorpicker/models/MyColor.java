/*
 * Holds one color both as a packed int and as an HSL triple, and keeps the two in step through
 * paired setters. The HSL setters write one component and rebuild the int from all three. The RGB
 * setters rebuild the int from one new channel plus the current other two, then recompute the
 * triple from the result. The lock flag, described on its field, freezes these updates, and
 * toString renders the int as hex, HSL or RGB text.
 */
package com.wellalio.colorpicker.models;

import com.wellalio.colorpicker.utils.ColorUtil;

public class MyColor {

	public static enum COLOR_MODE {
		HEX(0),
		HSL(1),
		RGB(2);
		
		private final int position;
		private COLOR_MODE(int pos){
			position = pos;
		}
		public int getPosition(){
			return position;
		}
	}
	
	/**
	 * Hue, saturation, lightness; the _f getters treat hue as 0 to 360 and the other two as 0 to
	 * 100.
	 */
	private int[] hsl = {0, 0, 0};
	private int color;
	/**
	 * While true, setColor keeps the current color and the HSL setters keep hsl. The RGB setters
	 * still rebuild hsl, from the unchanged color.
	 */
	private boolean locked;
	
	public MyColor(){
		color = 0;
	}
	
	/**
	 * locked is still false during construction, so the given color is always stored.
	 */
	public MyColor(int _c) {
		if (!locked)
		color = _c;
	}
	
	public void setColor(int _c){
		if (!locked)
		color = _c;
	}
	
	/**
	 * With the lock off, hue 180 is stored and the int is rebuilt from (180, sat, lum); with the
	 * lock on, both the triple and the int stay unchanged.
	 */
	public void setHue(int h){
		if (!locked)
		hsl[0] = h;
		setColor(ColorUtil.HSLToColor(hsl[0], hsl[1], hsl[2]));
	}
	
	public void setSat(int s){
		if (!locked)
		hsl[1] = s;
		setColor(ColorUtil.HSLToColor(hsl[0], hsl[1], hsl[2]));
	}
	
	public void setLum(int l){
		if (!locked)
		hsl[2] = l;
		setColor(ColorUtil.HSLToColor(hsl[0], hsl[1], hsl[2]));
	}
	
	/**
	 * Only red changes, since green and blue are read back from the current int; the triple is
	 * then recomputed from the stored int, so it follows the new color, or the old one when
	 * locked.
	 */
	public void setR(int r){
		setColor(ColorUtil.RGBToColor(r, ColorUtil.getGFromColor(color) , ColorUtil.getBFromColor(color)));
		hsl = ColorUtil.ColorToHSL(ColorUtil.RGBToColor(ColorUtil.getRFromColor(color), ColorUtil.getGFromColor(color) , ColorUtil.getBFromColor(color)));
	}
	
	public void setG(int g){
		setColor(ColorUtil.RGBToColor(ColorUtil.getRFromColor(color), g , ColorUtil.getBFromColor(color)));
		hsl = ColorUtil.ColorToHSL(ColorUtil.RGBToColor(ColorUtil.getRFromColor(color), ColorUtil.getGFromColor(color) , ColorUtil.getBFromColor(color)));
	}
	
	public void setB(int b){
		setColor(ColorUtil.RGBToColor(ColorUtil.getRFromColor(color), ColorUtil.getGFromColor(color) , b));
		hsl = ColorUtil.ColorToHSL(ColorUtil.RGBToColor(ColorUtil.getRFromColor(color), ColorUtil.getGFromColor(color) , ColorUtil.getBFromColor(color)));
	}
	
	public void lock(boolean lock){
		locked = lock;
	}
	
	public int getHue(){
		return hsl[0];
	}
	
	public int getSat(){
		return hsl[1];
	}
	
	public int getLum(){
		return hsl[2];
	}
	
	public float getSat_f(){
		return hsl[1] / 100f;
	}
	
	/**
	 * Normalises to 0..1, e.g. hue 180 gives 0.5, as the RGB _f getters do with 255 giving 1.0.
	 */
	public float getHue_f(){
		return hsl[0] / 360f;
	}
	
	public float getLum_f(){
		return hsl[2] / 100f;
	}
	
	public int getR(){
		return ColorUtil.getRFromColor(color);
	}
	
	public int getG(){
		return ColorUtil.getGFromColor(color);
	}
	
	public int getB(){
		return ColorUtil.getBFromColor(color);
	}
	
	public float getR_f(){
		return getR() / (float)255;
	}
	
	public float getG_f(){
		return getG() / (float)255;
	}
	
	public float getB_f(){
		return getB() / (float)255;
	}
	
	public int getColor(){
		return color;
	}
	
	/**
	 * Compares only the packed int, ignoring hsl and the lock; taking a MyColor, it overloads
	 * Object.equals rather than overriding it.
	 */
	public boolean equals(MyColor c){
		return color == c.getColor();
	}
	
	public String toString(COLOR_MODE mode){
		StringBuilder builder = new StringBuilder();
		switch (mode) {
		case HEX:
			// toHexString adds no padding; an opaque 0xFF3366CC prints as #FF3366CC.
			builder.append("#" + Integer.toHexString(color).toUpperCase());
			break;
		case HSL:
			builder.append("(");
			// These values are derived from the int through ColorUtil, not read from the stored
			// hsl triple.
			builder.append(ColorUtil.getHueFromColor(color));
			builder.append(", ");
			builder.append(ColorUtil.getSatFromColor(color));
			builder.append(", ");
			builder.append(ColorUtil.getLumFromColor(color));
			builder.append(")");
			break;
		case RGB:
			builder.append("(");
			builder.append(ColorUtil.getRFromColor(color));
			builder.append(", ");
			builder.append(ColorUtil.getGFromColor(color));
			builder.append(", ");
			builder.append(ColorUtil.getBFromColor(color));
			builder.append(")");
			break;

		default:
			break;
		}
		return builder.toString();
	}
}
