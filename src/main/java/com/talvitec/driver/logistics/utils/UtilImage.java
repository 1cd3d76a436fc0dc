/*
 * Prepares photos for upload. Each revitionImageSize overload reads a photo file twice, first for
 * its size and then downsampled so neither side exceeds 1000 pixels, and writes the result as a
 * JPEG through saveBitmapFile. The four-argument overload first passes the bitmap through
 * addTextWatermark, which stamps a vehicle line, the current time and the stored location address.
 * The remaining methods convert bitmaps to and from Base64 text.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Base64;

import com.portal.common.util.UtilTime;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilImage {

    /**
     * 根据车辆信息添加水印图片
     *
     * @param context
     * @param photoFile
     * @param index
     * @param taxNumber
     * @return
     * @throws IOException
     */
    public static File revitionImageSize(Context context, File photoFile, int index, String taxNumber) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(photoFile));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode reads bounds only: it returns no bitmap and just fills outWidth and
        // outHeight, which is why the file is opened a second time below.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Finds the smallest shift i at which both sides fit in 1000 pixels. For 4000x3000, i=0
        // gives 4000 and i=1 gives 2000, while i=2 gives 1000 and 750, so the loop stops at 2.
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i++;
        }
        in = new BufferedInputStream(new FileInputStream(photoFile));
        // The sample size is 2^i, so the 4000x3000 example decodes at 4 and gives about 1000x750.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // addTextWatermark recycles the decoded bitmap and returns a new one, so only the returned
        // value is usable from here on.
        bitmap = addTextWatermark(context, bitmap, "车辆：" + taxNumber);
        return saveBitmapFile(context, bitmap, index);
    }

    /**
     * 根据图片保存文件格式
     *
     * @param context
     * @param photoFile
     * @param index
     * @return
     * @throws IOException
     */
    public static File revitionImageSize(Context context, File photoFile, int index) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(photoFile));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i++;
        }
        in = new BufferedInputStream(new FileInputStream(photoFile));
        // This is the same power-of-two downsampling as in the watermarking overload, without the
        // text stamp.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return saveBitmapFile(context, bitmap, index);
    }

    /**
     * 图片存储为jpg格式
     *
     * @param context
     * @param bitmap
     * @param index
     * @return
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap, int index) {
        try {
            // The name depends only on index, so a later call with the same index replaces the
            // earlier file.
            File file = new File(context.getExternalCacheDir(), "/str + " + index + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The JPEG is written at quality 100. Any IOException from creating or writing the
            // file is caught below, and the method then returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 添加图片水印
     *
     * @param context
     * @param src
     * @param mark
     * @return
     */
    public static Bitmap addTextWatermark(Context context, Bitmap src, String mark) {

        // Drawing needs a mutable bitmap, so the method works on a copy. The source is recycled at
        // the end, so callers must not use it afterwards.
        Bitmap marked = src.copy(src.getConfig(), true);
        Canvas canvas = new Canvas(marked);
        String time = "时间：" + UtilTime.formatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        // The address comes from the location_address preference. UtilLocation's listener fills it
        // from province, city and district and empties it when a fix is not usable.
        String address = "地点：" + ShareDate.getShare(context, "location_address", "");
        int w = marked.getWidth(); // 取背景的宽
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#4DFFFFFF")); // 画笔颜色
        paint.setAntiAlias(true);// 去除锯齿
        // 遮盖一个透明的矩形
        RectF r = new RectF(0, 0, w, 100);
        canvas.drawRect(r, paint);

        // The offsets 0, 30 and 60 give text baselines at 25, 55 and 85 pixels, all inside the
        // band. The address line is left out when the stored address is empty.
        drawText(mark, marked, canvas, 0);
        drawText(time, marked, canvas, 30);
        if (!ShareDate.getShare(context, "location_address", "").equals("")) {
            drawText(address, marked, canvas, 60);
        }
        if (!src.isRecycled()) {
            src.recycle();
        }
        return marked;
    }

    /**
     * 画文字
     *
     * @param mark
     * @param canvas
     * @param height
     */
    private static void drawText(String mark, Bitmap bitmap, Canvas canvas, int height) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(20);// 字体大小
        canvas.drawText(mark, 10, height + 25, textPaint);
    }

    /**
     * 图片转base64字符串
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // The result stays null for a null bitmap or when an IOException is caught.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT breaks long output into lines, so whoever reads the string must
                // accept wrapped text.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
