package com.pelmeza.client.render;

import com.bumptech.glide.load.resource.bitmap.d_2;

import java.io.IOException;
import java.io.InputStream;

import crypto.KeyedStreamFetcher;

public class StreamKeyDecoder implements B3.e_2 {

    private final d_2 downsampler;

    public StreamKeyDecoder(d_2 downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public D3.c_2 a(Object source, int width, int height, B3.d_2 options) throws IOException {
        return decodeStream((InputStream) source, width, height, options);
    }

    public D3.c_2 decodeStream(InputStream source, int width,
        int height, B3.d_2 options) throws IOException {
        String key = (String) options.c(EncryptionKeyOptions.ENCRYPTION_KEY);
        if (key == null || key.length() == 0)
            throw new RuntimeException("StreamDecoder: invalid key.");
        return downsampler.c(new KeyedStreamFetcher(source, key), width, height, options);
    }

    @Override
    public boolean b(Object source, B3.d_2 options) {
        return canDecodeStream((InputStream) source, options);
    }

    // Only streams that come with an encryption key option are handled.
    public boolean canDecodeStream(InputStream source, B3.d_2 options) {
        return options.c(EncryptionKeyOptions.ENCRYPTION_KEY) != null;
    }
}
