/*
 * Streams one file's bytes, in 8 KB chunks, into a single zip entry named after the file.
 * Try-with-resources closes both streams on success and on failure.
 */
package com.alvoro.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs one file into a zip archive holding it under its own name. */
public final class FileZipper {

    private FileZipper() {
    }

    public static void zip(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        // The zip output opens before the source, so a missing source throws IOException only
        // after the zip file has been created or emptied.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
             InputStream in = new FileInputStream(source)) {
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.closeEntry();
        }
    }
}
