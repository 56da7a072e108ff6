/*
 * Declares a Glide in-memory option that carries the encryption key for a single image load.
 */
package com.pelmeza.client.render;

public abstract class EncryptionKeyOptions {

    public static final com.bumptech.glide.load.Option<String> ENCRYPTION_KEY = com.bumptech.glide.load.Option.memory("com.pelmeza.client.encryption_key", "");
}
