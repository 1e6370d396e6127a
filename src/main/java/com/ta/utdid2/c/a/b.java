package com.ta.utdid2.c.a;

import java.util.Map;

/**
 * The copy of a settings file on external storage, opened by d. Keys "t" and "t2" hold the
 * timestamps that c keeps.
 */
public interface b {
    a a();

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    Map<String, ?> getAll();

    /** False when the file on storage is no longer as this store last read or wrote it. */
    boolean isSynced();

    /** The editor. Edits wait for commit, and a clear is applied before the puts. */
    interface a {
        void a(String key, String value);

        void a(String key, int value);

        void a(String key, long value);

        void a(String key, float value);

        void a(String key, boolean value);

        /** Removes key. */
        void a(String key);

        /** Clears every key. */
        void b();

        /** Returns whether the file was written. */
        boolean commit();
    }
}
