/*
 * JNI library "keyvault": the NV21 to RGB565 conversion with rotation behind
 * com.fenvevia.launcher.camera.NativeYuvConverter. TurnSignalCamera.nv21ToRgb565Rotated is the
 * same conversion in Java and must give the same pixels.
 *
 * Output pixel (ox, oy) of an outWidth x outHeight frame comes from source pixel (sx, sy):
 *   rotation   0: sx = startX + ox,                 sy = oy
 *   rotation  90: sx = startX + oy,                 sy = height - 1 - ox   (clockwise)
 *   rotation 180: sx = startX + outWidth - 1 - ox,  sy = height - 1 - oy
 *   rotation 270: sx = startX + outHeight - 1 - oy, sy = ox
 * A source pixel outside the frame gives black. Colours use integer BT.601 (video range).
 */
#include <jni.h>
#include <stdint.h>

static int clamp8(int v) {
    if (v < 0) return 0;
    v >>= 8;
    return v > 255 ? 255 : v;
}

static uint16_t pixel(const uint8_t *nv21, int width, int height, int sx, int sy) {
    if (sx < 0 || sy < 0 || sx >= width || sy >= height) return 0;
    int c = nv21[sy * width + sx] - 16;
    int uv = width * height + (sy >> 1) * width + (sx & ~1);
    int e = nv21[uv] - 128;
    int d = nv21[uv + 1] - 128;
    int r = clamp8(298 * c + 409 * e + 128);
    int g = clamp8(298 * c - 100 * d - 208 * e + 128);
    int b = clamp8(298 * c + 516 * d + 128);
    return (uint16_t) (((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3));
}

JNIEXPORT void JNICALL
Java_com_fenvevia_launcher_camera_NativeYuvConverter_nv21ToRgb565Rotated(JNIEnv *env, jclass cls,
        jbyteArray nv21, jint width, jint height, jint rotation, jint startX, jshortArray out,
        jint outWidth, jint outHeight) {
    jsize inLen = (*env)->GetArrayLength(env, nv21);
    jsize outLen = (*env)->GetArrayLength(env, out);
    if (inLen < width * height * 3 / 2 || outLen < outWidth * outHeight) return;
    jbyte *src = (*env)->GetPrimitiveArrayCritical(env, nv21, NULL);
    jshort *dst = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
    if (src != NULL && dst != NULL) {
        for (int oy = 0; oy < outHeight; oy++) {
            for (int ox = 0; ox < outWidth; ox++) {
                int sx, sy;
                switch (rotation) {
                    case 90: sx = startX + oy; sy = height - 1 - ox; break;
                    case 180: sx = startX + outWidth - 1 - ox; sy = height - 1 - oy; break;
                    case 270: sx = startX + outHeight - 1 - oy; sy = ox; break;
                    default: sx = startX + ox; sy = oy; break;
                }
                dst[oy * outWidth + ox] = (jshort) pixel((const uint8_t *) src, width, height, sx, sy);
            }
        }
    }
    if (dst != NULL) (*env)->ReleasePrimitiveArrayCritical(env, out, dst, 0);
    if (src != NULL) (*env)->ReleasePrimitiveArrayCritical(env, nv21, src, JNI_ABORT);
}
