/*
 * Geometry and unit helpers: dp-to-pixel conversion using the context's display density, distance
 * from the origin, a point-in-circle test, and degree and radian conversion.
 */
package com.wellalio.colorpicker.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.io.FileOutputStream;

public class Util {

    public static float dpToPx(Context context, int dp){
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,r.getDisplayMetrics());
    }

    public static double dist(float x, float y){
        return Math.sqrt(x*x+y*y);
    }

    /**
     * x and y are offsets from the circle's centre, and a point on the edge counts as inside.
     */
    public static boolean isInCircle(float x, float y, float radius){
        if(dist(x,y)<=radius){
            return true;
        }
        return false;
    }

    public static float degToRadians(int degrees){
        // Dividing by 180.0f forces float maths, so 90 gives about 1.5708 rather than an integer
        // quotient of 0.
        return (float)(degrees/180.0f*Math.PI);
    }

    public static float radTodegree(float radians){
        return radians/(float)Math.PI*180.0f;
    }

    public static void saveFile(FileOutputStream outputStream, String content){

    }

}
