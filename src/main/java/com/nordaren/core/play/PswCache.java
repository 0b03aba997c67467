/*
 * Holds per-camera password, token and code strings in static maps that are shared process-wide
 * and keyed by camera id; a get returns null for an id that was never stored.
 */
package com.nordaren.core.play;

import android.util.SparseArray;

public class PswCache {
    /**
     * Android's SparseArray is not synchronized, so access from several threads needs outside
     * locking.
     */
    static SparseArray<String> passwords;
    static SparseArray<String> tokens;
    static SparseArray<String> codes;

    static {
        passwords = new SparseArray<>();
        tokens = new SparseArray<>();
        codes = new SparseArray<>();
    }

    public PswCache() {
    }

    public static String getPassword(int cameraId) {
        return passwords.get(cameraId);
    }

    public static void putPassword(int cameraId, String value) {
        passwords.put(cameraId, value);
    }

    public static String getToken(int cameraId) {
        return tokens.get(cameraId);
    }

    public static void putToken(int cameraId, String value) {
        tokens.put(cameraId, value);
    }

    public static void putCode(int cameraId, String value) {
        codes.put(cameraId, value);
    }

    /**
     * Empties all three maps together.
     */
    public static void clearAll() {
        passwords.clear();
        tokens.clear();
        codes.clear();
    }
}
