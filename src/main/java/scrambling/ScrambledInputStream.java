package scrambling;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file scrambled with a key (an issue's article zip): each byte is XOR-ed with the key's
 * UTF-8 bytes, repeated from the start of the file. unscrambleChunk restores a chunk read at a
 * known offset of the file (ScrambledZipIndex reads the zip's directory that way).
 */
public class ScrambledInputStream extends FilterInputStream {

    private final byte[] keyBytes;
    private long position;

    public ScrambledInputStream(InputStream source, String key) {
        this(source, key, 0);
    }

    /** A stream whose first byte is at the given offset of the scrambled file. */
    public ScrambledInputStream(InputStream source, String key, long offset) {
        super(source);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("ScrambledInputStream: invalid key.");
        }
        this.keyBytes = key.getBytes(StandardCharsets.UTF_8);
        this.position = offset;
    }

    public static void unscrambleChunk(byte[] buf, int offset, String key) {
        unscramble(buf, 0, buf.length, offset, key.getBytes(StandardCharsets.UTF_8));
    }

    private static void unscramble(byte[] buf, int start, int length, long fileOffset, byte[] keyBytes) {
        for (int i = 0; i < length; i++) {
            buf[start + i] ^= keyBytes[(int) ((fileOffset + i) % keyBytes.length)];
        }
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b == -1) {
            return -1;
        }
        int plain = (b ^ keyBytes[(int) (position % keyBytes.length)]) & 0xFF;
        position++;
        return plain;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            unscramble(b, off, n, position, keyBytes);
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        if (skipped > 0) {
            position += skipped;
        }
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readlimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }
}
