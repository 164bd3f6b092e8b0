/*
 * Converts images between Bitmap, byte array, Drawable and Base64 string forms. Each method
 * returns null for null input, or empty input where it takes bytes or a string, rather than
 * throwing, and the decode paths return whatever BitmapFactory yields, which is null for data it
 * cannot decode.
 */
package com.pelvino.recruit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转换工具类
 */
public class ImageCoverUtils {
    /**
     * byte数组转bitmap
     *
     * @param data
     * @return
     */
    public static Bitmap btyeToBitMap(byte[] data) {
        if (data != null && data.length != 0) {
            // BitmapFactory returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * bitmap转byte数组
     *
     * @return
     */
    public static byte[] bitMapToByte(Bitmap bitMap) {
        byte[] bytes = null;
        if (bitMap == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so pixel values and alpha are kept for a
        // later btyeToBitMap.
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bytes = baos.toByteArray();

        return bytes;
    }

    /**
     * bitmap转drawable
     *
     * @param bitMap
     * @return
     */
    public static Drawable bitMapToDrawable(Bitmap bitMap) {
        if (bitMap == null) {
            return null;
        }

        // Wraps the bitmap without a Resources object, so the drawable does not take its target
        // density from the display.
        return new BitmapDrawable(bitMap);
    }

    /**
     * drawable转bitap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitMap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }


        // Sizes are clamped to at least 1 because drawables without an intrinsic size report -1
        // and createBitmap rejects non-positive sizes; opaque drawables use RGB_565 at 2 bytes per
        // pixel instead of 4.
        Bitmap bitmap =
                Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                        Math.max(1, drawable.getIntrinsicHeight()),
                        drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the bitmap before draw, otherwise the drawable renders at its previous
        // bounds.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap转为base64字符串
     * @param bitMap
     * @return
     */
    public static String bitMapToBase64(Bitmap bitMap){
        String reslut = null;
        if(bitMap == null)
            return null;

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG has no alpha channel, so transparent areas are not preserved in the string.
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after it.
            baos.flush();
            baos.close();

            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks in long output; base64ToBitMap decodes with the
            // same flag, which accepts them.
            reslut = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            return reslut;
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                if(baos != null){
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reslut;
    }

    public static Bitmap base64ToBitMap(String base64){
        if(TextUtils.isEmpty(base64)){
            return null;
        }else{
            // Malformed Base64 makes decode throw IllegalArgumentException; valid Base64 that is
            // not an image yields null from decodeByteArray.
            byte[] bitmapArr = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArr, 0, bitmapArr.length);
            return bmp;
        }
    }
}
