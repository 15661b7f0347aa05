/*
 * STAND-IN for sherpa-onnx's OfflineTtsConfig (com.k2fsa.sherpa.onnx; no reachable registry serves
 * the engine): the model settings plus the rule FST / FAR paths, as the launcher passes them.
 */
package com.k2fsa.sherpa.onnx;

import app.launcher.OfflineTtsModelConfig;

public class OfflineTtsConfig {
    public final OfflineTtsModelConfig model;
    public final String ruleFsts;
    public final String ruleFars;

    public OfflineTtsConfig(OfflineTtsModelConfig model, String ruleFsts, String ruleFars) {
        this.model = model;
        this.ruleFsts = ruleFsts;
        this.ruleFars = ruleFars;
    }
}
