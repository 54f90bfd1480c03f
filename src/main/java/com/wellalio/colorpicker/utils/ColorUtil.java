/*
 * Converts packed ARGB ints to and from RGB components and HSL, and builds colour harmony sets by
 * rotating the hue of a base colour while keeping its saturation and lightness. Public HSL values
 * are ints (hue in degrees, saturation and lightness 0–100), and the private float routines work
 * in 0–1 with the int wrappers scaling. Alpha is dropped when reading components, and rebuilt
 * colours are opaque.
 */
package com.wellalio.colorpicker.utils;

public class ColorUtil {

    public static int[] ColorToRGB(int color){
        int[] rgb = new int[3];
        rgb[0] = getRFromColor(color);
        rgb[1] = getGFromColor(color);
        rgb[2] = getBFromColor(color);
        return rgb;
    }

    public static String getHexCode(int color){
        // toHexString omits leading zeros, so an opaque 0xFFFF8C00 gives #FFFF8C00 while a colour
        // with alpha below 0x10 gives fewer than eight digits.
        String hex = Integer.toHexString(color);
        return ("#"+hex).toUpperCase();
    }

    public enum COLOR_HARMONY {
        COMPLEMENTARY,
        RECTANGLE,
        SQUARE,
        SPLIT_COMPLEMENTARY,
        ANALOGOUS,
        TRIADIC,
        QUATERNARY_1,
        QUATERNARY_2
    }

    public static void HSLToRGB(float []hsl, int[] rgb) {
        int color = HSLToColor(hsl[0], hsl[1], hsl[2]);
        rgb[0] = getRFromColor(color);
        rgb[1] = getGFromColor(color);
        rgb[2] = getBFromColor(color);
    }

    public static int[] ColorToHSL(int color) {
        float hsl[] = _ColorToHSL(color);
        // The casts truncate rather than round, so a hue of 0.9999 becomes 359.
        return new int[]{(int)(hsl[0] * 360), (int)(hsl[1] * 100), (int)(hsl[2] * 100)};
    }

    public static int getHueFromColor(int color){
        float hsl[] = _ColorToHSL(color);
        return (int)(hsl[0] * 360);
    }

    public static int getSatFromColor(int color){
        float hsl[] = _ColorToHSL(color);
        return (int)(hsl[1] * 100);
    }

    public static int getLumFromColor(int color){
        float hsl[] = _ColorToHSL(color);
        return (int)(hsl[2] * 100);
    }

    private static float[] _ColorToHSL(int color){
        float hsl[] = new float[3];
        float fr = getRFromColor(color) / 255f;
        float fg = getGFromColor(color)/ 255f;
        float fb = getBFromColor(color) / 255f;

        float max = maxOf(fr, fg, fb);
        float min = minOf(fr, fg, fb);
        float diff = max - min;
        float h = 0;
        float s = 0;
        float l = (max + min) / 2;

        if (max == min) {
            s = h = 0;
        } else {
            // The spread is divided by the distance of the extremes from black or white. For r=1,
            // g=0.5, b=0, l is 0.5 and s is 1/1 = 1.
            s = diff / (l > 0.5f ? (2 - max - min) : (max + min));
            if (max == fr) {
                // For that example red is the maximum, so h = 0.5/1 = 0.5 and, after dividing by
                // 6, 0.0833, which is 30 degrees. When blue exceeds green the value is negative,
                // so 6 is added to keep the hue in one turn.
                h = (fg - fb) / diff + (fg < fb ? 6 : 0);
            } else if (max == fg) {
                h = (fb - fr) / diff + 2;
            } else if (max == fb) {
                h = (fr - fg) / diff + 4;
            }
            h /= 6;
        }
        hsl[0] = h;
        hsl[1] = s;
        hsl[2] = l;
        return hsl;
    }

    public static int HSLToColor(int h, int s, int l) {
        return HSLToColor(h/360f, s/100f, l/100f);
    }

    private static int HSLToColor(float h, float s, float l) {

        float r, g, b;
        if (s == 0) {
            r = l;
            g = l;
            b = l;
        } else {
            float rq, rp;
            // rq is the largest channel value and rp the smallest, and each channel is read off
            // the hue shifted by a third of a turn. For h=30/360, s=1, l=0.5 this gives rq=1 and
            // rp=0, and r=1, g=0.5, b=0.
            rq = l < 0.5f ? l * (1 + s) : l + s - l * s;
            rp = 2 * l - rq;
            r = hueToRgb(rp, rq, h + 1f / 3f);
            g = hueToRgb(rp, rq, h);
            b = hueToRgb(rp, rq, h - 1f / 3f);
        }

        return 0xff000000 | (to255(r) << 16) | (to255(g) << 8) | to255(b);
    }

    /**
     * Scales by 256 and clamps, so 1.0 maps to 255 and 0.5 to 128, and the int cast truncates.
     */
    private static int to255(float v) { return (int)Math.min(255, 256 * v); }

    public static int[] getHarmoniesFromColor(int color, COLOR_HARMONY type){
        int hue = getHueFromColor(color);
        switch (type){
            // The low 24 bits come out as 0xFFFFFF minus the RGB part whatever the alpha, so each
            // channel is inverted and the result is opaque. For example, 0xFFFF8C00 gives
            // 0xFF0073FF. This is an RGB inverse, not a hue rotation.
            case COMPLEMENTARY: return new int[]{color, 0xff000000 | (0x00ffffff - color)};

            // For hues below 30, (hue-30)%360 stays negative, for example -20. hueToRgb's wrap by
            // one turn still treats it as 340 degrees.
            case ANALOGOUS: return new int[]{color, HSLToColor((hue-30)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+30)%360,getSatFromColor(color),getLumFromColor(color))};

            case QUATERNARY_1: return new int[]{color, HSLToColor((hue-30)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+60)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+30)%360,getSatFromColor(color),getLumFromColor(color))};

            case QUATERNARY_2: return new int[]{color, HSLToColor((hue+150)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+210)%360,getSatFromColor(color),getLumFromColor(color)), 0xff000000 | (0x00ffffff - color)};

            case RECTANGLE: return new int[]{color, HSLToColor((hue+60)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+180)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+240)%360,getSatFromColor(color),getLumFromColor(color))};

            case SQUARE: return new int[]{color, HSLToColor((hue+90)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+180)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+270)%360,getSatFromColor(color),getLumFromColor(color))};

            case SPLIT_COMPLEMENTARY: return new int[]{color, HSLToColor((hue+210)%360,getSatFromColor(color),getLumFromColor(color)), HSLToColor((hue+150)%360,getSatFromColor(color),getLumFromColor(color))};

            // The result order is base colour, +240 degrees, then +120 degrees.
            case TRIADIC: int comp1 = HSLToColor((hue+120)%360,getSatFromColor(color),getLumFromColor(color));
                int comp2 = HSLToColor((hue+240)%360,getSatFromColor(color),getLumFromColor(color));
                return new int[]{color, comp2, comp1};
            default: return null;
        }
    }

    public static int RGBToColor(int r, int g, int b){
        // Expects each component in 0–255, because larger values are not masked and would overlap
        // the adjacent channel.
        return 0xff000000 | (r<<16) | (g<<8) | b;
    }

    public static int getBFromColor(int color){
        return color & 0x000000ff;
    }

    public static int getGFromColor(int color){
        return (color & 0x0000ff00)>>8;
    }

    public static int getRFromColor(int color){
        return (color & 0x00ff0000) >> 16;
    }

    private static float maxOf(float r, float g, float b) {
        if (r > g) {
            return r > b ? r : b;
        } else {
            return g > b ? g : b;
        }
    }

    private static float minOf(float r, float g, float b) {
        if (r < g) {
            return r < b ? r : b;
        } else {
            return g < b ? g : b;
        }
    }

    private static float hueToRgb(float rp, float rq, float rt) {
        // The ±1/3 offsets can push the hue outside 0–1, so one turn is added or removed first.
        if (rt < 0) {
            rt += 1;
        }
        if (rt > 1) {
            rt -= 1;
        }
        // This is a piecewise ramp over one turn: it rises from rp to rq in the first sixth, stays
        // at rq until a half, falls back until two thirds, and is rp after that.
        if (rt < 1f / 6f) {
            return rp + (rq - rp) * 6 * rt;
        } else if (rt < 1f / 2f) {
            return rq;
        } else if (rt < 2f / 3f) {
            return rp + (rq - rp) * (2f / 3f - rt) * 6;
        }
        return rp;
    }

}
