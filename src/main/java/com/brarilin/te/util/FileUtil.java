package com.brarilin.te.util;

/**
 * File names and paths.
 */
public class FileUtil {

    /**
     * The part of a path or address after its last "/", without a query.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
