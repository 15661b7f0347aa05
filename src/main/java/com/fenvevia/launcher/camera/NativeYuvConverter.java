/*
 * Declares a native routine, loaded with its library at class initialisation, that converts NV21
 * frames into rotated RGB565 pixels.
 */
package com.fenvevia.launcher.camera;

/**
 * NV21 (YUV420SP) → RGB565 转换并旋转的原生实现。
 */
public abstract class NativeYuvConverter {
    static { System.loadLibrary("keyvault"); }

    public static native void nv21ToRgb565Rotated(byte[] nv21, int width, int height,
            int rotation, int startX, short[] out, int outWidth, int outHeight);
}
