package com.ta.utdid2.c.a;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: with external storage mounted, puts the key=value pairs given with one c, commits,
 * then prints each key's value from a new c on the same names:
 * mvn -q test -Dtest=SettingsExample -Dpairs="player=Ann level=3"
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExample {
    @Test
    public void putThenReadBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] pairs = System.getProperty("pairs", "player=Ann level=3").trim().split("\\s+");
        c settings = new c(RuntimeEnvironment.getApplication(), "draw", "settings", false, false);
        for (String pair : pairs) {
            String[] keyValue = pair.split("=", 2);
            settings.putString(keyValue[0], keyValue[1]);
        }
        settings.commit();
        c reopened = new c(RuntimeEnvironment.getApplication(), "draw", "settings", false, false);
        for (String pair : pairs) {
            String key = pair.split("=", 2)[0];
            System.out.println(key + "=" + reopened.getString(key));
        }
    }
}
