/*
 * Keeps each named store as a properties file in one folder, with every value written as its type
 * letter followed by its text. d.a opens a FileStore that reads the file once into a snapshot, and
 * the getters decode from that snapshot only. An editor buffers puts, removals and a clear until
 * commit, which builds the new contents from the snapshot, rewrites the whole file and makes what
 * it wrote the new snapshot. isSynced reads the file again and compares it with the snapshot.
 */
package com.ta.utdid2.c.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The holder of one folder on external storage. Each store in it is a properties file whose values
 * start with a letter for their type: s String, i Integer, l Long, f Float, z Boolean.
 */
public class d {
    private final String folderPath;

    public d(String folderPath) {
        this.folderPath = folderPath;
    }

    /** The store kept in the file name, as the file holds it now. mode is not used. */
    public b a(String name, int mode) {
        // Each call builds a new store that reads the file at that moment, so two stores on the
        // same file do not share their snapshots.
        return new FileStore(new File(this.folderPath, name));
    }

    private static class FileStore implements b {
        private final File file;
        /** The file's values as this store last read or wrote them. */
        private Properties values;

        FileStore(File file) {
            this.file = file;
            // Reads happen here and in isSynced only, so changes others make to the file are not
            // seen through this store after it is built.
            this.values = read();
        }

        /** The file's values now: none when it is missing or can't be read. */
        private Properties read() {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(this.file)) {
                props.load(in);
            } catch (IOException e) {
            }
            return props;
        }

        /**
         * The first character picks the type and the rest is the value: "l42" gives Long 42 and
         * "sAnn" gives "Ann". Any other letter, such as the s for strings, returns the text after
         * it.
         */
        private static Object value(String stored) {
            String text = stored.substring(1);
            switch (stored.charAt(0)) {
                case 'i':
                    return Integer.valueOf(text);
                case 'l':
                    return Long.valueOf(text);
                case 'f':
                    return Float.valueOf(text);
                case 'z':
                    return Boolean.valueOf(text);
                default:
                    return text;
            }
        }

        @Override
        public b.a a() {
            return new FileEditor();
        }

        @Override
        public long getLong(String key, long defValue) {
            String stored = this.values.getProperty(key);
            // The cast needs the stored letter to match, so a key saved as "sAnn" throws
            // ClassCastException here instead of returning defValue.
            return stored == null ? defValue : (Long) value(stored);
        }

        @Override
        public String getString(String key, String defValue) {
            String stored = this.values.getProperty(key);
            return stored == null ? defValue : (String) value(stored);
        }

        @Override
        public Map<String, ?> getAll() {
            Map<String, Object> all = new HashMap<>();
            // Every value is decoded, so the map holds Integer, Long, Float, Boolean or String
            // objects rather than the prefixed text.
            for (String key : this.values.stringPropertyNames()) {
                all.put(key, value(this.values.getProperty(key)));
            }
            return all;
        }

        @Override
        public boolean isSynced() {
            // Compares keys and stored texts only, so the comment line that store writes makes no
            // difference. A deleted file reads as empty and counts as synced only if the snapshot
            // is empty too.
            return read().equals(this.values);
        }

        private class FileEditor implements b.a {
            /** Stored values by key; null removes the key. */
            private final Map<String, String> edits = new HashMap<>();
            /**
             * Set by b(). Commit then starts from an empty set instead of the snapshot, so a clear
             * drops the old keys but keeps this batch's puts, in whichever order they were called.
             */
            private boolean clear = false;

            @Override
            public void a(String key, String value) {
                // A null string is recorded like a removal. A later call for the same key replaces
                // the pending one.
                this.edits.put(key, value == null ? null : "s" + value);
            }

            @Override
            public void a(String key, int value) {
                this.edits.put(key, "i" + value);
            }

            @Override
            public void a(String key, long value) {
                this.edits.put(key, "l" + value);
            }

            @Override
            public void a(String key, float value) {
                this.edits.put(key, "f" + value);
            }

            @Override
            public void a(String key, boolean value) {
                this.edits.put(key, "z" + value);
            }

            @Override
            public void a(String key) {
                this.edits.put(key, null);
            }

            @Override
            public void b() {
                this.clear = true;
            }

            @Override
            public boolean commit() {
                Properties props = new Properties();
                // Starts from the snapshot, not from the file as it is now, so keys someone else
                // wrote after this store read the file are lost by the rewrite.
                if (!this.clear) {
                    props.putAll(values);
                }
                // Removing a key that is not there does nothing.
                this.edits.forEach((key, stored) -> {
                    if (stored == null) {
                        props.remove(key);
                    } else {
                        props.setProperty(key, stored);
                    }
                });
                try (OutputStream out = new FileOutputStream(file)) {
                    props.store(out, null);
                } catch (IOException e) {
                    // The edits and the clear flag stay pending, so a later commit tries them
                    // again.
                    return false;
                }
                // The snapshot becomes exactly what was written, so isSynced stays true until the
                // file changes.
                values = props;
                this.edits.clear();
                this.clear = false;
                return true;
            }
        }
    }
}
