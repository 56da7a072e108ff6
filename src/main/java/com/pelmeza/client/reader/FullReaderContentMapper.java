/*
 * Converts a content snapshot into FullReaderContent, carrying over its content, ads, links and
 * timestamp.
 */
package com.pelmeza.client.reader;

public abstract class FullReaderContentMapper {
    public static final FullReaderContent toFullReaderContent(ReaderContentSnapshot readerContentSnapshot) {
        // Returns null unless the snapshot and its content, ads and links are all non-null, so
        // callers get either a complete object or null.
        if (readerContentSnapshot != null && readerContentSnapshot.content != null && readerContentSnapshot.ads != null && readerContentSnapshot.links != null) {
            return new FullReaderContent(readerContentSnapshot.content, readerContentSnapshot.ads, readerContentSnapshot.links, readerContentSnapshot.timestamp);
        }
        return null;
    }
}
