/*
 * Tests c, which keeps one set of settings both in the app's SharedPreferences named "settings"
 * and in a copy file "draw/settings" on external storage. local() and copy() read each side
 * directly, copy() the way c reaches it through d. writeCopy plants values with a chosen "t" or
 * "t2" timestamp, so that one side looks newer or older. The tests then check which side wins when
 * c opens, on reads and on commit.
 */
package com.ta.utdid2.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class cTest {
    @Before
    public void mountExternalStorage() {
        // Runs before each test, so Environment reports external storage as mounted to the code
        // under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static c open(boolean videoMaster) {
        return new c(RuntimeEnvironment.getApplication(), "draw", "settings", false, videoMaster);
    }

    private static SharedPreferences local() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    /** The copy on external storage, reached as c reaches it. */
    private static b copy() {
        File folder = new File(Environment.getExternalStorageDirectory(), "draw");
        // Creates the folder so that d can write the file before c has created it.
        folder.mkdirs();
        return new d(folder.getPath()).a("settings", 0);
    }

    private static void writeCopy(String key, String value, String timeKey, long time) {
        b.a editor = copy().a();
        editor.a(key, value);
        editor.a(timeKey, time);
        assertTrue(editor.commit());
    }

    @Test
    public void committedValuesAreReadBackAndStandInTheCopy() {
        c settings = open(false);
        settings.putString("player", "Ann");
        assertTrue(settings.commit());
        // A new c has to get the value from storage, not from the memory of the first object.
        assertEquals("Ann", open(false).getString("player"));
        assertEquals("Ann", copy().getString("player", ""));
    }

    @Test
    public void reservedAndEmptyKeysAreIgnored() {
        c settings = open(false);
        settings.putString("player", "Ann");
        settings.putString("t", "x");
        settings.putString("", "x");
        settings.remove("t");
        settings.commit();
        // Putting and removing "t" were both ignored, so the entry there is still the Long
        // timestamp that c keeps.
        assertTrue(local().getAll().get("t") instanceof Long);
        assertFalse(local().contains(""));
        assertFalse(copy().getAll().containsKey(""));
    }

    @Test
    public void removeDropsTheKeyHereAndInTheCopy() {
        c settings = open(false);
        settings.putString("player", "Ann");
        settings.commit();
        settings.remove("player");
        settings.commit();
        assertFalse(local().contains("player"));
        assertFalse(copy().getAll().containsKey("player"));
    }

    @Test
    public void theSideWithTheLargerTWinsWhenOpened() {
        // The copy carries t = 5 before c opens, and opening takes its player over into the local
        // preferences.
        writeCopy("player", "Ann", "t", 5L);
        open(false);
        assertEquals("Ann", local().getString("player", ""));
        // The copy now has the lower t, so the local side wins when c opens and level is not taken
        // over. A missing key reads as "".
        writeCopy("level", "3", "t", 1L);
        assertEquals("", open(false).getString("level"));
    }

    @Test
    public void readsFallBackToTheCopyAndADeletedCopyIsWrittenAgain() {
        c settings = open(false);
        // This copy is written after c opened and carries only t2, yet the read below still finds
        // level in it.
        writeCopy("level", "3", "t2", 1L);
        assertEquals("3", settings.getString("level"));
        settings.putString("player", "Ann");
        settings.commit();
        // Once the copy file is gone, the next read through c writes it again from the values c
        // holds.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "draw/settings").delete());
        settings.getString("player");
        assertEquals("Ann", copy().getString("player", ""));
    }

    @Test
    public void videoMasterTakesTheSideWithTheOlderT2() {
        // Local t2 = 10 is newer than the copy's 5. With videoMaster true, the older side wins, so
        // the copy's player and t2 replace the local ones.
        local().edit().putString("player", "Local").putLong("t2", 10L).commit();
        writeCopy("player", "Copy", "t2", 5L);
        open(true);
        assertEquals("Copy", local().getString("player", ""));
        assertEquals(5L, local().getLong("t2", 0L));
    }
}
