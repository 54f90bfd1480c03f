/*
 * Keeps the app-wide list of palettes in one lazily created instance, which loads the list from
 * MyBundle when it is built. Adding and deleting change only the in-memory list.
 * savePalettesToBundle writes the whole list back as one string and asks the bundle to persist it.
 */
package com.wellalio.colorpicker.models;

import com.wellalio.colorpicker.utils.Constants;
import com.wellalio.colorpicker.utils.MyBundle;

import java.util.ArrayList;

public class PaletteManager {
	
	private final String PALETTE_SEPARATOR = Constants.PALETTE_SEPARATOR;
	private ArrayList<Palette> palettes;
	private MyBundle palette_bundle;
	
	private PaletteManager(){
		palette_bundle = MyBundle.getInstance();
		getPalettesFromBundle();
	}
	
	private static PaletteManager INSTANCE = null;
	private final String BUNDLE_KEY = "palettes_list"; 
	
	public static PaletteManager getInstance(){
		if (INSTANCE == null)
			INSTANCE = new PaletteManager();
		return INSTANCE;
	}
	
	/**
	 * The stored value is each Palette.toString joined by PALETTE_SEPARATOR. A missing key, or the
	 * empty value saved for no palettes, leaves the list empty.
	 */
	private void getPalettesFromBundle(){
		palettes = new ArrayList<Palette>();
		if (palette_bundle.getString(BUNDLE_KEY) != null && !palette_bundle.getString(BUNDLE_KEY).isEmpty()) {
			String[] sp = palette_bundle.getString(BUNDLE_KEY).split(PALETTE_SEPARATOR);
			for (int i = 0; i < sp.length; i++) {
				palettes.add(new Palette(sp[i]));
			}
		}
	}
	
	public Palette getPalette(int location){
		return palettes.get(location);
	}
	
	/**
	 * Refuses a palette whose name matches one already held, because Palette.equals compares names
	 * only.
	 */
	public boolean addPalette(Palette palette){
		for (Palette p : palettes){
			if (p.equals(palette))
				return false;
		}
		palettes.add(palette);
		return true;
	}
	
	/**
	 * Matches by reference, not by name, and returns -1 when this exact object is not in the list.
	 */
	public int getPosition(Palette palette){
		for (int i = 0; i < palettes.size(); i++) {
			if (palettes.get(i) == palette)
				return i;
		}
		return -1;
	}
	
	public int getSize(){
		return palettes.size();
	}
	
	public void savePalettesToBundle(){
		StringBuilder builder = new StringBuilder();
		// Separators go only between entries, so two palettes give "A,ff000000", then the
		// separator, then "B". An empty list saves the empty string, which loading reads as no
		// palettes.
		for (int i = 0; i < palettes.size(); i++) {
			builder.append(palettes.get(i).toString());
			if (i < palettes.size() - 1)
				builder.append(PALETTE_SEPARATOR);
		}
		palette_bundle.putString(BUNDLE_KEY, builder.toString());
		palette_bundle.saveBundle();
	}
	
	public ArrayList<Palette> getPalettes(){
		return palettes;
	}

	public void deletePalette(int i) {
		palettes.remove(i);
	}
	
}
