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
    private String f;
    private SharedPreferences a = null;
    private b a_3 = null;
    private String e = "";
    private SharedPreferences.Editor a_4 = null;
    private b.a a_6 = null;
    private boolean g = false;
    private boolean h = false;
    private boolean i_3 = false;
    private Context mContext = null;
    private d a_7 = null;
    private boolean j = false;

    public c(Context context, String SDCardDir, String sharedPrefName, boolean multiProcess, boolean videoMaster) {
        long localTs = 0;
        this.f = "";
        this.g = multiProcess;
        this.j = videoMaster;
        this.e = sharedPrefName;
        this.f = SDCardDir;
        this.mContext = context;
        if (this.mContext != null) {
            this.a = this.mContext.getSharedPreferences(sharedPrefName, 0);
            localTs = this.a.getLong("t", 0L);
        }
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "mounted" sets both flags and "mounted_ro" sets only h. i_3 later decides whether an
        // external editor is opened at all.
        if (i.a(externalStorageState)) {
            this.i_3 = false;
            this.h = false;
        } else if (externalStorageState.equals("mounted")) {
            this.i_3 = true;
            this.h = true;
        } else if (externalStorageState.equals("mounted_ro")) {
            this.h = true;
            this.i_3 = false;
        } else {
            this.i_3 = false;
            this.h = false;
        }
        long externalTs = 0;
        if ((this.h || this.i_3) && this.mContext != null && !i.a(SDCardDir)) {
            this.a_7 = a(SDCardDir);
            if (this.a_7 != null) {
                try {
                    this.a_3 = this.a_7.a(sharedPrefName, 0);
                    externalTs = this.a_3.getLong("t", 0L);
                    if (!this.j) {
                        // Outside videoMaster mode the larger "t" wins. On a tie the local prefs
                        // overwrite the external copy. After each copy the destination is reopened
                        // so the field holds what was just written.
                        if (localTs > externalTs) {
                            a(this.a, this.a_3);
                            this.a_3 = this.a_7.a(sharedPrefName, 0);
                        } else if (localTs < externalTs) {
                            a(this.a_3, this.a);
                            this.a = this.mContext.getSharedPreferences(sharedPrefName, 0);
                        } else if (localTs == externalTs) {
                            a(this.a, this.a_3);
                            this.a_3 = this.a_7.a(sharedPrefName, 0);
                        }
                    } else {
                        // In this mode the "t2" timestamps decide the sync direction.
                        localTs = this.a.getLong("t2", 0L);
                        externalTs = this.a_3.getLong("t2", 0L);
                        if (localTs < externalTs && localTs > 0) {
                            a(this.a, this.a_3);
                            this.a_3 = this.a_7.a(sharedPrefName, 0);
                        } else if (localTs > externalTs && externalTs > 0) {
                            a(this.a_3, this.a);
                            this.a = this.mContext.getSharedPreferences(sharedPrefName, 0);
                        } else if (localTs == 0 && externalTs > 0) {
                            a(this.a_3, this.a);
                            this.a = this.mContext.getSharedPreferences(sharedPrefName, 0);
                        } else if (externalTs == 0 && localTs > 0) {
                            a(this.a, this.a_3);
                            this.a_3 = this.a_7.a(sharedPrefName, 0);
                        } else if (localTs == externalTs) {
                            a(this.a, this.a_3);
                            this.a_3 = this.a_7.a(sharedPrefName, 0);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
        // Stamps "t2" when the timestamps differ or both are zero. In videoMaster mode it stamps
        // only when both are zero, so an existing "t2" is never moved there.
        if (localTs != externalTs || (localTs == 0 && externalTs == 0)) {
            long curTs = System.currentTimeMillis();
            if (!this.j || (this.j && localTs == 0 && externalTs == 0)) {
                if (this.a != null) {
                    SharedPreferences.Editor editor = this.a.edit();
                    editor.putLong("t2", curTs);
                    editor.commit();
                }
                try {
                    if (this.a_3 != null) {
                        b.a editor2 = this.a_3.a();
                        editor2.a("t2", curTs);
                        editor2.commit();
                    }
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Also caches the holder in a_7, which commit() later reopens from. Returns null when there is
     * no external storage directory.
     */
    private d a(String SDCardDir) {
        File extDir = a_3(SDCardDir);
        if (extDir != null) {
            this.a_7 = new d(extDir.getAbsolutePath());
            return this.a_7;
        }
        return null;
    }

    private File a_3(String dirName) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir != null) {
            File extDir = new File(String.format("%s%s%s", sdCardDir.getAbsolutePath(), File.separator, dirName));
            // The File is returned whether or not mkdirs succeeds.
            if (!extDir.exists()) {
                extDir.mkdirs();
                return extDir;
            }
            return extDir;
        }
        return null;
    }

    /**
     * Copies every local entry into extStore, then commits. Only String, int, long, float and
     * boolean values are carried over; other types, such as string sets, are skipped.
     */
    private void a(SharedPreferences localPrefs, b extStore) {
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
                        editor.a(key, ((Integer) val).intValue());
                    } else if (val instanceof Long) {
                        editor.a(key, ((Long) val).longValue());
                    } else if (val instanceof Float) {
                        editor.a(key, ((Float) val).floatValue());
                    } else if (val instanceof Boolean) {
                        editor.a(key, ((Boolean) val).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Clears the local prefs and refills them from extStore. SharedPreferences applies clear()
     * before the puts on commit, so the local file ends up holding only the copied entries. The
     * same type rule applies.
     */
    private void a(b extStore, SharedPreferences localPrefs) {
        if (extStore != null && localPrefs != null) {
            SharedPreferences.Editor edit = localPrefs.edit();
            if (edit != null) {
                edit.clear();
                Map<String, ?> all = extStore.getAll();
                for (String key : all.keySet()) {
                    Object val = all.get(key);
                    if (val instanceof String) {
                        edit.putString(key, (String) val);
                    } else if (val instanceof Integer) {
                        edit.putInt(key, ((Integer) val).intValue());
                    } else if (val instanceof Long) {
                        edit.putLong(key, ((Long) val).longValue());
                    } else if (val instanceof Float) {
                        edit.putFloat(key, ((Float) val).floatValue());
                    } else if (val instanceof Boolean) {
                        edit.putBoolean(key, ((Boolean) val).booleanValue());
                    }
                }
                edit.commit();
            }
        }
    }

    /**
     * Returns false when there is no external copy. When a_3.a_3() returns false, pending edits
     * are committed before returning.
     */
    private boolean b() {
        if (this.a_3 != null) {
            boolean isSynced = this.a_3.a_3();
            if (!isSynced) {
                commit();
            }
            return isSynced;
        }
        return false;
    }

    /**
     * Editors are created lazily and reused until commit. The external editor is only created when
     * storage was writable at construction. b() may commit pending edits as a side effect.
     */
    private void c() {
        if (this.a_4 == null && this.a != null) {
            this.a_4 = this.a.edit();
        }
        if (this.i_3 && this.a_6 == null && this.a_3 != null) {
            this.a_6 = this.a_3.a();
        }
        b();
    }

    public void putString(String key, String value) {
        // "t" is reserved for the commit timestamp, so callers cannot write it.
        if (!i.a(key) && !key.equals("t")) {
            c();
            if (this.a_4 != null) {
                this.a_4.putString(key, value);
            }
            if (this.a_6 != null) {
                this.a_6.a(key, value);
            }
        }
    }

    public void remove(String key) {
        // "t" cannot be removed, for the same reason.
        if (!i.a(key) && !key.equals("t")) {
            c();
            if (this.a_4 != null) {
                this.a_4.remove(key);
            }
            if (this.a_6 != null) {
                this.a_6.a(key);
            }
        }
    }

    /**
     * Writes the current time to "t" unless in videoMaster mode, then commits. If the local commit
     * fails, this returns false.
     */
    public boolean commit() {
        boolean retVal = true;
        long curTs = System.currentTimeMillis();
        if (this.a_4 != null) {
            if (!this.j && this.a != null) {
                this.a_4.putLong("t", curTs);
            }
            if (!this.a_4.commit()) {
                boolean retVal2 = false;
                if (this.a != null && this.mContext != null) {
                    this.a = this.mContext.getSharedPreferences(this.e, 0);
                }
                String externalStorageState = null;
                try {
                    externalStorageState = Environment.getExternalStorageState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!i.a(externalStorageState)) {
                    if (externalStorageState.equals("mounted")) {
                        // If the external copy was not opened at construction but storage is now
                        // mounted, it is opened here. Local data is pushed to it, or in
                        // videoMaster mode pulled from it, before a new external editor is
                        // created.
                        if (this.a_3 == null) {
                            d holder = a(this.f);
                            if (holder != null) {
                                this.a_3 = holder.a(this.e, 0);
                                if (!this.j) {
                                    a(this.a, this.a_3);
                                } else {
                                    a(this.a_3, this.a);
                                }
                                this.a_6 = this.a_3.a();
                            }
                        } else if (this.a_6 != null && !this.a_6.commit()) {
                            retVal2 = false;
                        }
                    }
                    if (externalStorageState.equals("mounted") || (externalStorageState.equals("mounted_ro") && this.a_3 != null)) {
                        try {
                            if (this.a_7 != null) {
                                // Reopens the external store so a_3 reflects the committed data.
                                this.a_3 = this.a_7.a(this.e, 0);
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
                return retVal2;
            }
        }
        if (this.a != null && this.mContext != null) {
            this.a = this.mContext.getSharedPreferences(this.e, 0);
        }
        String externalStorageState2 = null;
        try {
            externalStorageState2 = Environment.getExternalStorageState();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        if (!i.a(externalStorageState2)) {
            if (externalStorageState2.equals("mounted")) {
                // Same recovery as the failure path above. The direction depends on videoMaster.
                if (this.a_3 == null) {
                    d holder = a(this.f);
                    if (holder != null) {
                        this.a_3 = holder.a(this.e, 0);
                        if (!this.j) {
                            a(this.a, this.a_3);
                        } else {
                            a(this.a_3, this.a);
                        }
                        this.a_6 = this.a_3.a();
                    }
                } else if (this.a_6 != null && !this.a_6.commit()) {
                    retVal = false;
                }
            }
            if (externalStorageState2.equals("mounted") || (externalStorageState2.equals("mounted_ro") && this.a_3 != null)) {
                try {
                    if (this.a_7 != null) {
                        this.a_3 = this.a_7.a(this.e, 0);
                    }
                } catch (Exception e4) {
                }
            }
        }
        return retVal;
    }

    /**
     * Runs b() first, so reading can commit pending edits. The local value is tried first and the
     * external copy second. "" is returned when there is no external copy.
     */
    public String getString(String key) {
        String retVal = null;
        b();
        if (this.a != null && (retVal = this.a.getString(key, "")) != null && !i.a(retVal)) {
            return retVal;
        }
        if (this.a_3 != null) {
            return this.a_3.getString(key, "");
        }
        return "";
    }
}
