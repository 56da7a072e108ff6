package com.pelmeza.client.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.InputStream;

/**
 * Registers {@link StreamKeyDecoder} ahead of Glide's own decoders: an image requested with
 * {@link EncryptionKeyOptions#ENCRYPTION_KEY} (an encrypted page) is decrypted with that key while decoded.
 * Named in the manifest (meta-data value "GlideModule").
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class PelmezaGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                context.getResources().getDisplayMetrics(), glide.getBitmapPool(), glide.getArrayPool());
        registry.prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, new StreamKeyDecoder(downsampler));
    }
}
