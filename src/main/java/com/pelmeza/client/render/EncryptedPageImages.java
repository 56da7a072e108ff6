package com.pelmeza.client.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.InputStream;

/**
 * Registers StreamKeyDecoder with the app's Glide, so that page images requested with
 * EncryptionKeyOptions.ENCRYPTION_KEY (the issue id) are decrypted before decoding. (Done at run time
 * instead of through an @GlideModule, whose generated code this build has no annotation processor for.)
 */
public final class EncryptedPageImages {

    private static boolean registered;

    private EncryptedPageImages() {
    }

    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        Glide glide = Glide.get(context.getApplicationContext());
        Registry registry = glide.getRegistry();
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                context.getResources().getDisplayMetrics(), glide.getBitmapPool(), glide.getArrayPool());
        registry.prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, new StreamKeyDecoder(downsampler));
        registered = true;
    }
}
