/*
 * Mirrors one SharedPreferences file into a store that lives under a directory on external
 * storage, and keeps the two consistent. The constructor reads the local "t" stamp, checks the
 * external storage state, opens the external store through a d holder, copies whole contents in
 * one direction chosen by comparing stamps, and may stamp "t2" on both sides. putString and remove
 * stage changes on lazily opened editors for both sides, and nothing is visible until commit().
 * commit() stamps "t", writes locally, then commits or attaches the external side and reopens it.
 * getString prefers the local value.
 */
package com.ta.utdid2.c.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.b.a.i;

import java.io.File;
import java.util.Map;

/**
 * Keeps a SharedPreferences file in sync with a copy on external storage.
 * Key "t" holds the last commit time, "t2" a secondary timestamp.
 */
public class c {
    private String mSDCardDir = "";
    private SharedPreferences mLocalPrefs = null;
    private b mExtStore = null;
    private String mSharedPrefName = "";
    private SharedPreferences.Editor mLocalEditor = null;
    private b.a mExtEditor = null;
    private boolean mMultiProcess = false;
    private boolean mExtReadable = false;
    private boolean mExtWritable = false;
    private Context mContext = null;
    private d mExtHolder = null;
    private boolean mVideoMaster = false;

    /**
     * With a null context, mLocalPrefs stays null and localTs stays 0, and the external setup
     * below is skipped because it also requires mContext.
     */
    public c(Context context, String SDCardDir, String sharedPrefName, boolean multiProcess, boolean videoMaster) {
        long localTs = 0;
        this.mMultiProcess = multiProcess;
        this.mVideoMaster = videoMaster;
        this.mSharedPrefName = sharedPrefName;
        this.mSDCardDir = SDCardDir;
        this.mContext = context;
        if (this.mContext != null) {
            this.mLocalPrefs = this.mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
            localTs = this.mLocalPrefs.getLong("t", 0L);
        }
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "mounted" sets both flags and "mounted_ro" sets only mExtReadable. mExtWritable later
        // decides whether an external editor is opened at all.
        if (i.a(externalStorageState)) {
            this.mExtWritable = false;
            this.mExtReadable = false;
        } else if (externalStorageState.equals("mounted")) {
            this.mExtWritable = true;
            this.mExtReadable = true;
        } else if (externalStorageState.equals("mounted_ro")) {
            this.mExtReadable = true;
            this.mExtWritable = false;
        } else {
            this.mExtWritable = false;
            this.mExtReadable = false;
        }
        long externalTs = 0;
        // External sync needs three things: readable or writable storage, a context, and
        // i.a(SDCardDir) being false. Otherwise mExtStore stays null and only the local file is
        // used.
        if ((this.mExtReadable || this.mExtWritable) && this.mContext != null && !i.a(SDCardDir)) {
            this.mExtHolder = getExtHolder(SDCardDir);
            if (this.mExtHolder != null) {
                try {
                    this.mExtStore = this.mExtHolder.a(sharedPrefName, 0);
                    externalTs = this.mExtStore.getLong("t", 0L);
                    // Outside video-master mode the larger "t" wins. For example, local 1000 and
                    // external 2000 copies external into local. Equal stamps copy local outward.
                    // After each copy the target object is fetched again.
                    if (!this.mVideoMaster) {
                        if (localTs > externalTs) {
                            copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                            this.mExtStore = this.mExtHolder.a(sharedPrefName, 0);
                        } else if (localTs < externalTs) {
                            copyExtToLocal(this.mExtStore, this.mLocalPrefs);
                            this.mLocalPrefs = this.mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
                        } else if (localTs == externalTs) {
                            copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                            this.mExtStore = this.mExtHolder.a(sharedPrefName, 0);
                        }
                    } else {
                        // In this mode the "t2" timestamps decide the sync direction.
                        localTs = this.mLocalPrefs.getLong("t2", 0L);
                        externalTs = this.mExtStore.getLong("t2", 0L);
                        // The rule here is the reverse of the "t" rule. A side with a zero "t2"
                        // counts as empty, and between two non-zero values the smaller one wins.
                        // For example, local 500 and external 900 copies local outward, while
                        // local 0 and external 900 copies external inward. Both zero falls to the
                        // last branch and copies local outward.
                        if (localTs < externalTs && localTs > 0) {
                            copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                            this.mExtStore = this.mExtHolder.a(sharedPrefName, 0);
                        } else if (localTs > externalTs && externalTs > 0) {
                            copyExtToLocal(this.mExtStore, this.mLocalPrefs);
                            this.mLocalPrefs = this.mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
                        } else if (localTs == 0 && externalTs > 0) {
                            copyExtToLocal(this.mExtStore, this.mLocalPrefs);
                            this.mLocalPrefs = this.mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
                        } else if (externalTs == 0 && localTs > 0) {
                            copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                            this.mExtStore = this.mExtHolder.a(sharedPrefName, 0);
                        } else if (localTs == externalTs) {
                            copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                            this.mExtStore = this.mExtHolder.a(sharedPrefName, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // These stamps are the pre-copy values: "t" outside video-master mode, or "t2" inside it.
        // For example, "t" values 1000 and 2000 differ, so both sides get a fresh "t2". In
        // video-master mode a new "t2" is written only when both stamps were zero.
        if (localTs != externalTs || (localTs == 0 && externalTs == 0)) {
            long curTs = System.currentTimeMillis();
            if (!this.mVideoMaster || (this.mVideoMaster && localTs == 0 && externalTs == 0)) {
                if (this.mLocalPrefs != null) {
                    SharedPreferences.Editor editor = this.mLocalPrefs.edit();
                    editor.putLong("t2", curTs);
                    editor.commit();
                }
                try {
                    // mExtStore can be set even when storage is read-only, so this write may fail.
                    // The failure is swallowed.
                    if (this.mExtStore != null) {
                        b.a extEditor = this.mExtStore.a();
                        extEditor.a("t2", curTs);
                        extEditor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Also caches the holder in mExtHolder, which commit() later reopens from. Returns null when
     * there is no external storage directory.
     */
    private d getExtHolder(String SDCardDir) {
        File extDir = getExtDir(SDCardDir);
        if (extDir != null) {
            this.mExtHolder = new d(extDir.getAbsolutePath());
            return this.mExtHolder;
        }
        return null;
    }

    /**
     * Builds the path as external storage root, separator, dirName. For dirName "x" under
     * "/sdcard" that gives "/sdcard/x". The File is returned even if mkdirs does not create it.
     */
    private File getExtDir(String dirName) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir != null) {
            File extDir = new File(String.format("%s%s%s", sdCardDir.getAbsolutePath(), File.separator, dirName));
            if (!extDir.exists()) {
                extDir.mkdirs();
            }
            return extDir;
        }
        return null;
    }

    /**
     * Every local key is copied, including "t" and "t2", so the target ends up with the source's
     * stamps. Only String, Integer, Long, Float and Boolean values are carried over. Other types,
     * such as string sets, are skipped.
     */
    private void copyLocalToExt(SharedPreferences localPrefs, b extStore) {
        if (localPrefs != null && extStore != null) {
            b.a editor = extStore.a();
            if (editor != null) {
                editor.b();
                Map<String, ?> all = localPrefs.getAll();
                for (String key : all.keySet()) {
                    Object val = all.get(key);
                    if (val instanceof String) {
                        editor.a(key, (String) val);
                    } else if (val instanceof Integer) {
                        editor.a(key, (Integer) val);
                    } else if (val instanceof Long) {
                        editor.a(key, (Long) val);
                    } else if (val instanceof Float) {
                        editor.a(key, (Float) val);
                    } else if (val instanceof Boolean) {
                        editor.a(key, (Boolean) val);
                    }
                }
                editor.commit();
            }
        }
    }

    private void copyExtToLocal(b extStore, SharedPreferences localPrefs) {
        if (extStore != null && localPrefs != null) {
            SharedPreferences.Editor edit = localPrefs.edit();
            if (edit != null) {
                // clear() removes local keys that the external copy lacks. SharedPreferences
                // applies the clear before the puts in the same commit, so the copied values
                // survive.
                edit.clear();
                Map<String, ?> all = extStore.getAll();
                for (String key : all.keySet()) {
                    Object val = all.get(key);
                    if (val instanceof String) {
                        edit.putString(key, (String) val);
                    } else if (val instanceof Integer) {
                        edit.putInt(key, (Integer) val);
                    } else if (val instanceof Long) {
                        edit.putLong(key, (Long) val);
                    } else if (val instanceof Float) {
                        edit.putFloat(key, (Float) val);
                    } else if (val instanceof Boolean) {
                        edit.putBoolean(key, (Boolean) val);
                    }
                }
                edit.commit();
            }
        }
    }

    /**
     * Returns false when there is no external copy. When mExtStore.isSynced() returns false,
     * pending edits are committed before returning.
     */
    private boolean checkExtStore() {
        if (this.mExtStore != null) {
            boolean isSynced = this.mExtStore.isSynced();
            if (!isSynced) {
                commit();
            }
            return isSynced;
        }
        return false;
    }

    /**
     * Editors are created lazily and reused until commit. The external editor is only created when
     * storage was writable at construction. checkExtStore() may commit pending edits as a side
     * effect.
     */
    private void openEditors() {
        if (this.mLocalEditor == null && this.mLocalPrefs != null) {
            this.mLocalEditor = this.mLocalPrefs.edit();
        }
        if (this.mExtWritable && this.mExtEditor == null && this.mExtStore != null) {
            this.mExtEditor = this.mExtStore.a();
        }
        checkExtStore();
    }

    /**
     * Keys for which i.a is true, and the key "t", are ignored, because commit() alone writes "t".
     * The value goes to both editors but only becomes visible after commit().
     */
    public void putString(String key, String value) {
        if (!i.a(key) && !key.equals("t")) {
            openEditors();
            if (this.mLocalEditor != null) {
                this.mLocalEditor.putString(key, value);
            }
            if (this.mExtEditor != null) {
                this.mExtEditor.a(key, value);
            }
        }
    }

    /**
     * Follows the same key rules as putString. The removal is staged on both sides until commit().
     */
    public void remove(String key) {
        if (!i.a(key) && !key.equals("t")) {
            openEditors();
            if (this.mLocalEditor != null) {
                this.mLocalEditor.remove(key);
            }
            if (this.mExtEditor != null) {
                this.mExtEditor.a(key);
            }
        }
    }

    public boolean commit() {
        // retVal starts true and turns false if either the local or the external commit fails.
        boolean retVal = true;
        long curTs = System.currentTimeMillis();
        if (this.mLocalEditor != null) {
            // In video-master mode "t" is never refreshed, so the constructor's "t" comparison
            // there always sees the value from before that mode was used.
            if (!this.mVideoMaster && this.mLocalPrefs != null) {
                this.mLocalEditor.putLong("t", curTs);
            }
            // When the local commit fails, the same external handling as the success path runs,
            // and then false is returned early.
            if (!this.mLocalEditor.commit()) {
                retVal = false;
                if (this.mLocalPrefs != null && this.mContext != null) {
                    this.mLocalPrefs = this.mContext.getSharedPreferences(this.mSharedPrefName, Context.MODE_PRIVATE);
                }
                String externalStorageState = null;
                try {
                    externalStorageState = Environment.getExternalStorageState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!i.a(externalStorageState)) {
                    if (externalStorageState.equals("mounted")) {
                        // External storage that was missing at construction can be attached late
                        // here. The whole store is copied in the mode's direction, so staged edits
                        // reach it only through that copy, and a fresh editor is opened.
                        if (this.mExtStore == null) {
                            d holder = getExtHolder(this.mSDCardDir);
                            if (holder != null) {
                                this.mExtStore = holder.a(this.mSharedPrefName, 0);
                                if (!this.mVideoMaster) {
                                    copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                                } else {
                                    copyExtToLocal(this.mExtStore, this.mLocalPrefs);
                                }
                                this.mExtEditor = this.mExtStore.a();
                            }
                        } else if (this.mExtEditor != null && !this.mExtEditor.commit()) {
                            retVal = false;
                        }
                    }
                    if (externalStorageState.equals("mounted") || (externalStorageState.equals("mounted_ro") && this.mExtStore != null)) {
                        try {
                            if (this.mExtHolder != null) {
                                // Reopens the external store so mExtStore reflects the committed
                                // data.
                                this.mExtStore = this.mExtHolder.a(this.mSharedPrefName, 0);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                return retVal;
            }
        }
        // Reached when the local commit succeeded or nothing was staged locally. The local prefs
        // object is fetched again.
        if (this.mLocalPrefs != null && this.mContext != null) {
            this.mLocalPrefs = this.mContext.getSharedPreferences(this.mSharedPrefName, Context.MODE_PRIVATE);
        }
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!i.a(externalStorageState)) {
            if (externalStorageState.equals("mounted")) {
                // Same as the failure branch: a missing external store is created and filled by a
                // full copy. Otherwise the staged external edits are committed, and a failed
                // external commit makes the result false.
                if (this.mExtStore == null) {
                    d holder = getExtHolder(this.mSDCardDir);
                    if (holder != null) {
                        this.mExtStore = holder.a(this.mSharedPrefName, 0);
                        if (!this.mVideoMaster) {
                            copyLocalToExt(this.mLocalPrefs, this.mExtStore);
                        } else {
                            copyExtToLocal(this.mExtStore, this.mLocalPrefs);
                        }
                        this.mExtEditor = this.mExtStore.a();
                    }
                } else if (this.mExtEditor != null && !this.mExtEditor.commit()) {
                    retVal = false;
                }
            }
            // A read-only mount reopens only a store that already exists. The reopen runs only if
            // mExtHolder is set, and any failure is ignored.
            if (externalStorageState.equals("mounted") || (externalStorageState.equals("mounted_ro") && this.mExtStore != null)) {
                try {
                    if (this.mExtHolder != null) {
                        this.mExtStore = this.mExtHolder.a(this.mSharedPrefName, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return retVal;
    }

    /**
     * Runs checkExtStore() first, so reading can commit pending edits. The local value is tried
     * first and the external copy second. "" is returned when there is no external copy.
     */
    public String getString(String key) {
        String retVal = null;
        checkExtStore();
        // An empty local value counts as missing here, so the lookup falls through to the external
        // copy with "" as the default.
        if (this.mLocalPrefs != null && (retVal = this.mLocalPrefs.getString(key, "")) != null && !i.a(retVal)) {
            return retVal;
        }
        if (this.mExtStore != null) {
            return this.mExtStore.getString(key, "");
        }
        return "";
    }
}
