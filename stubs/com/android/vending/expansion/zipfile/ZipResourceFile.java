/*
 * Small working replacement for the APK expansion zip library, which no registry here serves,
 * written from its caller MainActivity: it opens an expansion (OBB) file as a zip and reads its
 * entries with java.util.zip.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    /** The opened zip files by path; an entry is looked up in each of them. */
    public HashMap<String, ZipFile> mZipFiles = new HashMap<String, ZipFile>();

    /** Throws an IOException when the file is missing or isn't a zip. */
    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFiles.put(zipFileName, new ZipFile(zipFileName));
    }

    /** The entry's bytes; null when no opened zip has it. */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (ZipFile zip : mZipFiles.values()) {
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry != null) {
                return zip.getInputStream(entry);
            }
        }
        return null;
    }
}
