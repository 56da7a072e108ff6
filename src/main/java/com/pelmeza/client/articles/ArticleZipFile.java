package com.pelmeza.client.articles;

import com.pelmeza.client.PelmezaClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * A downloaded article archive of an issue (its NNNN.zip in the issue's reader folder), read for the
 * article previews of the article selection dialog.
 */
public class ArticleZipFile {
    private final ZipFile zipFile;

    public ArticleZipFile(String fileName, String issueId) throws ZipException {
        File file = new File(PelmezaClient.getInstance().getReaderSession().getSelectedPath()
                + File.separator + issueId + File.separator + fileName);
        try {
            zipFile = new ZipFile(file);
        } catch (ZipException e) {
            throw e;
        } catch (IOException e) {
            ZipException zipException = new ZipException("cannot open " + file);
            zipException.initCause(e);
            throw zipException;
        }
    }

    /** The entry [name] of the archive, or null when it has none. */
    public InputStream openEntry(String name) throws IOException {
        ZipEntry entry = zipFile.getEntry(name);
        return entry == null ? null : zipFile.getInputStream(entry);
    }
}
