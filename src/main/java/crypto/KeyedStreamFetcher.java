package crypto;

import java.io.InputStream;

import scrambling.ScrambledInputStream;

/**
 * The decrypted stream of an encrypted page image, keyed with its issue id (see
 * render/StreamKeyDecoder and render/EncryptionKeyOptions): the pages are scrambled the same way as
 * the article zip.
 */
public class KeyedStreamFetcher extends ScrambledInputStream {

    public KeyedStreamFetcher(InputStream source, String key) {
        super(source, key);
    }
}
