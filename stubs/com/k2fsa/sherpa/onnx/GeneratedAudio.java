/*
 * STAND-IN for sherpa-onnx's GeneratedAudio (com.k2fsa.sherpa.onnx; no reachable registry serves
 * the engine): the samples and sample rate one generate() call produced.
 */
package com.k2fsa.sherpa.onnx;

public class GeneratedAudio {
    public final float[] samples;
    public final int sampleRate;

    public GeneratedAudio(float[] samples, int sampleRate) {
        this.samples = samples;
        this.sampleRate = sampleRate;
    }
}
