package com.fenvevia.launcher.utils;

/**
 * Native 密钥保险柜 — JNI 桥接
 */
public class KeyVault {

    static {
        // The library loads on first use of this class; a load failure surfaces there.
        System.loadLibrary("keyvault");
    }

    /**
     * 获取 HMAC 签名种子
     */
    public static native String getHmacSeed();

    /**
     * 获取密钥的十六进制表示
     */
    public static native String deriveKeyHex();
}
