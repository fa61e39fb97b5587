package com.qualeria.culturalShanghai.util;

import java.io.File;

public class DataCleanManager {

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getFileSize(File file) throws Exception {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }
}
