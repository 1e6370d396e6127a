// Replacement for TensorFlow's Android inference interface, whose native libraries load on Android
// only: the members TensorRun calls, handing the work on to TensorFlow Java.
package org.tensorflow.contrib.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.tensorflow.Graph;
import org.tensorflow.Result;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.ndarray.Shape;
import org.tensorflow.ndarray.buffer.DataBuffers;
import org.tensorflow.proto.GraphDef;
import org.tensorflow.types.TFloat32;
import org.tensorflow.types.TInt64;

public class TensorFlowInferenceInterface {
    private final Graph graph = new Graph();
    private final Session session;
    private final Map<String, Tensor> feeds = new LinkedHashMap<>();
    private Result outputs;

    /** Reads a GraphDef; an empty one stands for an empty graph, which has no node to run. */
    public TensorFlowInferenceInterface(InputStream model) {
        try {
            byte[] bytes = model.readAllBytes();
            if (bytes.length > 0) {
                graph.importGraphDef(GraphDef.parseFrom(bytes));
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from the stream", e);
        }
        session = new Session(graph);
    }

    public void feed(String inputName, float[] src, long... dims) {
        feeds.put(inputName, TFloat32.tensorOf(Shape.of(dims), DataBuffers.of(src)));
    }

    public void feed(String inputName, long[] src, long... dims) {
        feeds.put(inputName, TInt64.tensorOf(Shape.of(dims), DataBuffers.of(src)));
    }

    /** Runs the graph on what was fed since the last run, keeping the outputs for fetch. */
    public void run(String[] outputNames, boolean enableStats) {
        Session.Runner runner = session.runner();
        feeds.forEach(runner::feed);
        for (String name : outputNames) {
            runner.fetch(name);
        }
        if (outputs != null) {
            outputs.close();
            outputs = null;
        }
        try {
            outputs = runner.run();
        } finally {
            feeds.values().forEach(Tensor::close);
            feeds.clear();
        }
    }

    public void fetch(String outputName, float[] dst) {
        ((TFloat32) outputs.get(outputName).get()).copyTo(DataBuffers.of(dst, false, false));
    }
}
