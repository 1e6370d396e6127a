package com.dalviza.tensorflow;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the Unity side's part under Robolectric, on the points given as x,y,pen triples:
 * mvn -q test -Dtest=ClassifyExample -Dpoints="0.1,0.2,1 0.4,0.1,1 0.9,0.8,0"
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyExample {
    @Test
    public void classify() throws Exception {
        String[] points = System.getProperty("points", "0.1,0.2,1 0.4,0.1,1 0.9,0.8,0").trim().split("\\s+");
        float[] stroke = new float[points.length * 3];
        for (int i = 0; i < stroke.length; i++) {
            stroke[i] = Float.parseFloat(points[i / 3].split(",")[i % 3]);
        }
        int[] results = classifyDraw(stroke, 5);
        for (int i = 0; i < results.length; i += 2) {
            System.out.println("class " + results[i] + ": " + results[i + 1] + "/1000");
        }
    }

    /** Loads the model with the zero key and classifies stroke as Unity does, returning the top nn. */
    static int[] classifyDraw(float[] stroke, int nn) throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TensorRun.LoadModel(new byte[10]);
        Method classify = TensorRun.class.getDeclaredMethod("ClassifyDraw", float[].class, int.class, int[].class, int.class);
        classify.setAccessible(true);
        return (int[]) classify.invoke(null, stroke, stroke.length, new int[2 * nn], nn);
    }
}
