/*
 * Tests once whether BitmapFactory can decode a small embedded WebP image and caches the answer
 * for every later call.
 */
package com.pelmeza.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class WebPSupport {

    /**
     * -1 means not yet tested, 1 supported, 0 not supported.
     */
    private static int webpSupport = -1;

    public static boolean isWebPSupported()
    {
        if (webpSupport == -1) {
            try {
                // raw bytes of a minimal 1x1 lossless WebP image
                byte[] bytes = new byte[] {0x52, 0x49, 0x46, 0x46, 0x1A, 0,
                        0, 0, 0x57, 0x45, 0x42, 0x50, 0x56, 0x50, 0x38, 0x4C,
                        0xD, 0, 0, 0, 0x2F, 0, 0, 0, 0x10, 0x7, 0x10, 0x11,
                        0x11, (byte) 0x88, (byte) 0x88, (byte) 0xFE, 0x7, 0};

                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // A null bitmap or any exception counts as unsupported; a decoded bitmap is
                // recycled at once since only success matters.
                if (bitmap != null) {
                    webpSupport = 1;
                    bitmap.recycle();
                } else {
                    webpSupport = 0;
                }
            } catch (Exception e) {
                webpSupport = 0;
                e.printStackTrace();
            }
        }
        return webpSupport == 1;
    }
}
