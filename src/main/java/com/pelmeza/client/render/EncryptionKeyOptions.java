package com.pelmeza.client.render;

public abstract class EncryptionKeyOptions {

    public static final B3.c_2 ENCRYPTION_KEY = B3.c_2.f("com.pelmeza.client.encryption_key", "");
}
