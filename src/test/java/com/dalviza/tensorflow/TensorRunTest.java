/*
 * Tests the classifier through ClassifyExample.classifyDraw, asking for all 345 classes. The
 * results come back as pairs of class index and thousandths of probability. classifyAll checks
 * that each class appears once, in falling order, with a plausible sum, and the test then checks
 * that two different strokes rank different top classes.
 */
package com.dalviza.tensorflow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TensorRunTest {
    /** Every class, ranked by falling probability; the thousandths add up to 1000 less truncation. */
    private static int[] classifyAll(float[] stroke) throws Exception {
        int[] results = ClassifyExample.classifyDraw(stroke, 345);
        boolean[] seen = new boolean[345];
        int sum = 0;
        for (int i = 0; i < 345; i++) {
            assertFalse(seen[results[2 * i]]);
            seen[results[2 * i]] = true;
            sum += results[2 * i + 1];
            if (i > 0) {
                assertTrue(results[2 * i + 1] <= results[2 * i - 1]);
            }
        }
        // Truncating each of the 345 values loses less than one thousandth, so the sum lies above
        // 655 and at most 1000.
        assertTrue(sum > 1000 - 345 && sum <= 1000);
        return results;
    }

    @Test
    public void classifiesDrawingsAsUnityCallsIt() throws Exception {
        int[] first = classifyAll(new float[] {0.1f, 0.2f, 1, 0.4f, 0.1f, 1, 0.9f, 0.8f, 0});
        int[] second = classifyAll(new float[] {0.9f, 0.1f, 0, 0.8f, 0.3f, 0});
        // Index 0 holds the top-ranked class of each stroke.
        assertNotEquals(first[0], second[0]);
    }
}
