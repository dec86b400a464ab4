package com.alvoro.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file to another path, making the target's folder. */
public final class FileCopier {

    private FileCopier() {
    }

    /** Copies {@code from} to {@code to}; the source is deleted after when {@code deleteSource}. */
    public static boolean copy(String from, String to, boolean deleteSource) {
        File source = new File(from);
        File target = new File(to);
        if (!source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        if (deleteSource) {
            source.delete();
        }
        return true;
    }
}
