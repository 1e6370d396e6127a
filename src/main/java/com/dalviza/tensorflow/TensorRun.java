package com.dalviza.tensorflow;

import android.content.res.AssetManager;
import android.util.Pair;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class TensorRun {
    private static final int BATCH_SIZE = 8;
    private static final int CLASSES_COUNT = 345;
    private static String[] mClasses = new String[CLASSES_COUNT];
    private static TensorFlowInferenceInterface mInferenceInterface;
    private static int mNumberResults = 5;
    private static final String INPUT_NODE1 = "Reshape";
    private static final String INPUT_NODE2 = "Squeeze";
    private static final String OUTPUT_NODE1 = "dense/BiasAdd";
    private static final String OUTPUT_NODE2 = "ArgMax";

    /**
     * Writes the top nn classes into inferenceResults as pairs, so it needs at least 2 * nn
     * entries, with nn at most 345. count is the number of floats in stroke, three per point. For
     * example, count 300 feeds 100 points per batch entry.
     */
    private static int[] ClassifyDraw(float[] stroke, int count, int[] inferenceResults, int nn) {
        double exp_x_sum = 0.0d;
        int maxStrokes = count / 3;
        // The same stroke is repeated for every entry of the batch.
        float[] data = new float[count * BATCH_SIZE];
        for (int i = 0; i < count; i++) {
            for (int k = 0; k < BATCH_SIZE; k++) {
                // Entry-major layout: batch entry k occupies data[count * k] through data[count *
                // k + count - 1].
                data[(count * k) + i] = stroke[i];
            }
        }
        long[] lnumsStroke = new long[BATCH_SIZE];
        for (int i = 0; i < BATCH_SIZE; i++) {
            // Every batch entry reports the same length, to match the identical copies above.
            lnumsStroke[i] = maxStrokes;
        }
        mInferenceInterface.feed(INPUT_NODE1, data, BATCH_SIZE, maxStrokes, 3);
        mInferenceInterface.feed(INPUT_NODE2, lnumsStroke, BATCH_SIZE);
        float[] LabelResult = new float[CLASSES_COUNT * BATCH_SIZE];
        float[] outputs = new float[CLASSES_COUNT * BATCH_SIZE];
        mInferenceInterface.run(new String[]{OUTPUT_NODE1, OUTPUT_NODE2}, false);
        mInferenceInterface.fetch(OUTPUT_NODE1, LabelResult);
        mInferenceInterface.fetch(OUTPUT_NODE1, outputs);
        // Softmax over the first batch entry.
        for (int i = 0; i < CLASSES_COUNT; i++) {
            exp_x_sum += Math.exp(LabelResult[i]);
        }
        ArrayList<Pair<Integer, Float>> probabilities = new ArrayList<>();
        for (int i = 0; i < CLASSES_COUNT; i++) {
            probabilities.add(new Pair<>(i, (float) (Math.exp(LabelResult[i]) / exp_x_sum)));
        }
        Collections.sort(probabilities, new Comparator<Pair<Integer, Float>>() {
            @Override
            public int compare(Pair<Integer, Float> lhs, Pair<Integer, Float> rhs) {
                // Sorts in descending order of probability. Collections.sort is stable, so equal
                // probabilities keep ascending class order.
                return lhs.second.floatValue() > rhs.second.floatValue() ? -1 : lhs.second.floatValue() == rhs.second.floatValue() ? 0 : 1;
            }
        });
        // Result layout: class index followed by probability in thousandths.
        for (int i = 0; i < nn; i++) {
            inferenceResults[i * 2] = probabilities.get(i).first;
            // The cast truncates, so 0.4567 becomes 456.
            inferenceResults[(i * 2) + 1] = (int) (probabilities.get(i).second * 1000.0f);
        }
        return inferenceResults;
    }

    /**
     * Only the first 10 bytes of MyKey are read, and it needs at least that many. This must run
     * after UnityPlayer.currentActivity is set and before ClassifyDraw.
     */
    public static void LoadModel(byte[] MyKey) {
        AssetManager assetManager = UnityPlayer.currentActivity.getApplicationContext().getAssets();
        byte[] buffer = new byte[0];
        int SizeRead = 0;
        try (InputStream fin = assetManager.open("graph.pb")) {
            int size = fin.available();
            buffer = new byte[size];
            // A single read may return fewer bytes than the asset holds, so read until it is full.
            for (int n; SizeRead < size && (n = fin.read(buffer, SizeRead, size - SizeRead)) > 0; ) {
                SizeRead += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The model asset is XOR-ed with a repeating 10-byte key.
        int j = 0;
        // Only the bytes actually read are XOR-ed. If the open or the first read throws, SizeRead
        // stays 0 and the buffer is passed on unchanged.
        for (int i = 0; i < SizeRead; i++) {
            buffer[i] = (byte) (MyKey[j] ^ buffer[i]);
            j++;
            // j cycles 0 to 9, so buffer[i] is XOR-ed with MyKey[i % 10].
            j %= 10;
        }
        mInferenceInterface = new TensorFlowInferenceInterface(new ByteArrayInputStream(buffer));
    }
}
