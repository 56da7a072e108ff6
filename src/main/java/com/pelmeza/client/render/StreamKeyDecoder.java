/*
 * Glide decoder for encrypted image streams. It reads the key from the request's options, wraps
 * the source stream in a KeyedStreamFetcher with that key and gives the wrapped stream to Glide's
 * Downsampler for normal bitmap decoding. Whether it handles a source depends only on the key
 * option, not on the stream's contents.
 */
package com.pelmeza.client.render;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;
import java.io.InputStream;

import crypto.KeyedStreamFetcher;

public class StreamKeyDecoder implements com.bumptech.glide.load.ResourceDecoder {

    private final Downsampler downsampler;

    public StreamKeyDecoder(Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource decode(Object source, int width, int height, com.bumptech.glide.load.Options options) throws IOException {
        // Glide hands sources in untyped, so they are cast to InputStream here.
        return decodeStream((InputStream) source, width, height, options);
    }

    public com.bumptech.glide.load.engine.Resource decodeStream(InputStream source, int width,
        int height, com.bumptech.glide.load.Options options) throws IOException {
        String key = (String) options.get(EncryptionKeyOptions.ENCRYPTION_KEY);
        // A null or empty key fails with an unchecked RuntimeException, not an IOException.
        if (key == null || key.length() == 0)
            throw new RuntimeException("StreamDecoder: invalid key.");
        return downsampler.decode(new KeyedStreamFetcher(source, key), width, height, options);
    }

    @Override
    public boolean handles(Object source, com.bumptech.glide.load.Options options) {
        return canDecodeStream((InputStream) source, options);
    }

    // Only streams that come with an encryption key option are handled.
    public boolean canDecodeStream(InputStream source, com.bumptech.glide.load.Options options) {
        return options.get(EncryptionKeyOptions.ENCRYPTION_KEY) != null;
    }
}
