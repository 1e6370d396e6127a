package com.dalviza.tensorflow;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import org.tensorflow.Graph;
import org.tensorflow.Operand;
import org.tensorflow.ndarray.Shape;
import org.tensorflow.op.Ops;
import org.tensorflow.op.core.Placeholder;
import org.tensorflow.types.TFloat32;
import org.tensorflow.types.TInt64;

/**
 * Writes src/main/assets/graph.pb, the placeholder for the game's trained model, with the nodes
 * TensorRun uses: the 345 logits are the mean fed point times fixed weights, plus a fixed bias.
 * Not run by the build: README.md gives its command.
 */
public class PlaceholderModel {
    public static void main(String[] args) throws Exception {
        Random random = new Random(345);
        float[][] weights = new float[3][345];
        float[] bias = new float[345];
        for (int c = 0; c < 345; c++) {
            for (int j = 0; j < 3; j++) {
                weights[j][c] = (float) (2.0 * random.nextGaussian());
            }
            bias[c] = (float) (0.1 * random.nextGaussian());
        }
        try (Graph graph = new Graph()) {
            Ops tf = Ops.create(graph);
            Operand<TFloat32> points = tf.withName("Reshape").placeholder(TFloat32.class,
                    Placeholder.shape(Shape.of(8, -1, 3)));
            Operand<TInt64> lengths = tf.withName("Squeeze").placeholder(TInt64.class,
                    Placeholder.shape(Shape.of(8)));
            Operand<TFloat32> mean = tf.math.div(tf.reduceSum(points, tf.constant(1)),
                    tf.expandDims(tf.dtypes.cast(lengths, TFloat32.class), tf.constant(1)));
            Operand<TFloat32> logits = tf.withSubScope("dense").withName("BiasAdd")
                    .nn.biasAdd(tf.linalg.matMul(mean, tf.constant(weights)), tf.constant(bias));
            tf.withName("ArgMax").math.argMax(logits, tf.constant(1));
            Files.write(Paths.get("src/main/assets/graph.pb"), graph.toGraphDef().toByteArray());
        }
    }
}
