/*
 * Small working replacement for libBrireVia, an outside NV21 decoder that can't be had here:
 * edu.brirevia.BrireVia.decode(Bitmap, byte[]) turns an NV21 camera frame (the Y plane, then
 * interleaved V/U at half resolution) into the ARGB pixels of a bitmap of the frame's size, with
 * the usual BT.601 formulas. Returns 0 on success, non-zero when the bitmap or frame is missing
 * or the frame is shorter than width*height*3/2.
 */
#include <jni.h>

static int clamp(int v) {
	return v < 0 ? 0 : v > 255 ? 255 : v;
}

JNIEXPORT jint JNICALL Java_edu_brirevia_BrireVia_decode(JNIEnv *env, jclass c, jobject bitmap, jbyteArray nv21) {
	if (bitmap == NULL || nv21 == NULL)
		return 1;
	jclass type = (*env)->GetObjectClass(env, bitmap);
	jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getWidth", "()I"));
	jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getHeight", "()I"));
	if ((*env)->GetArrayLength(env, nv21) < width * height * 3 / 2)
		return 2;
	jintArray array = (*env)->NewIntArray(env, width * height);
	if (array == NULL)
		return 3;
	jint *argb = (*env)->GetIntArrayElements(env, array, NULL);
	jbyte *frame = (*env)->GetByteArrayElements(env, nv21, NULL);
	for (jint y = 0; y < height; y++) {
		const unsigned char *vu = (const unsigned char *) frame + width * height + (y / 2) * width;
		for (jint x = 0; x < width; x++) {
			int luma = 298 * (((const unsigned char *) frame)[y * width + x] - 16);
			int v = vu[x & ~1] - 128, u = vu[(x & ~1) + 1] - 128;
			int r = clamp((luma + 409 * v + 128) >> 8);
			int g = clamp((luma - 100 * u - 208 * v + 128) >> 8);
			int b = clamp((luma + 516 * u + 128) >> 8);
			argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
		}
	}
	(*env)->ReleaseByteArrayElements(env, nv21, frame, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, array, argb, 0);
	(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, type, "setPixels", "([IIIIIII)V"), array, 0,
			width, 0, 0, width, height);
	return (*env)->ExceptionCheck(env) ? 4 : 0;
}
