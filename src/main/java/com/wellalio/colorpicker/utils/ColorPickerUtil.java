/*
 * Captures screen frames at the display's real size into an RGBA ImageReader that holds one image,
 * and exposes the reader's Surface as the frame target. Each frame is copied into a reused bitmap,
 * and the pixel at the service's point location is reported back through setPickedColor. Callbacks
 * run on the service's handler. After the first frame, width includes any row padding, and
 * getWidth returns that padded value.
 */
package com.wellalio.colorpicker.utils;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.Image;
import android.media.ImageReader;
import android.view.Display;
import android.view.Surface;

import com.wellalio.colorpicker.services.ColorPickerService;

import java.nio.ByteBuffer;

public class ColorPickerUtil implements ImageReader.OnImageAvailableListener {

    private ImageReader reader;
    private int width;
    private int height;
    private Bitmap latestBitmap;
    private ColorPickerService cpService;

    public ColorPickerUtil(final ColorPickerService cpService){
        this.cpService = cpService;
        Display display = cpService.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        width = size.x;
        height = size.y;
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(this, cpService.getHandler());
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Image image = imageReader.acquireLatestImage();
        if(image != null) {
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Buffer rows can be longer than the image, and widening width by the padding in
            // pixels lets copyPixelsFromBuffer follow the buffer's row layout. For example, width
            // 1080, pixelStride 4 and rowStride 4352 give a padding of 32 bytes and a width of
            // 1088, and later frames then compute a padding of 0.
            int rowPadding = rowStride - pixelStride * width;
            width = width + (rowPadding / pixelStride);
            // The bitmap is sized from the first frame only, and every later frame overwrites it
            // in place.
            if (latestBitmap == null) {
                latestBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            latestBitmap.copyPixelsFromBuffer(buffer);
            image.close();
        }
        int pixel = 0x0FFFFFFF;//making transparent pixel when error occured
        // getPixel throws IllegalArgumentException for a point outside the bitmap, and in that
        // case the fallback value above is reported instead.
        try{
            pixel = latestBitmap.getPixel(cpService.getPointLocation().x, cpService.getPointLocation().y);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        cpService.setPickedColor(pixel);
    }

    public Surface getSurface() {
        return reader.getSurface();
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

}
