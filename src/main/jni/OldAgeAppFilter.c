/*
 * libOldAgeAppFilter: the filters of com.solvonex.apps.camera.OldAgeAppFilter.
 *
 * Each filter works in place on the ARGB_8888 bitmap it gets, through the Bitmap's own Java
 * methods (getWidth, getHeight, getPixels, setPixels), and keeps each pixel's alpha. A filter is a
 * colour tone (a 3x3 matrix and an offset, clamped to 0-255), then up to two textures blended
 * over it. Returns 0 on success, non-zero when a bitmap is null or a texture's size differs from
 * the picture's.
 */
#include <jni.h>

typedef struct {
	float m[9];
	float add[3];
} Tone;

enum { INVERT, GRAY, SEPIA, FADED, YELLOWED, CONTRAST_GRAY, CYANOTYPE, BROWN, GREEN_FILM, RED_FADED };
enum { NONE, MULTIPLY, SCREEN, OVERLAY };

static const Tone tones[] = {
	[INVERT] = { { -1, 0, 0, 0, -1, 0, 0, 0, -1 }, { 255, 255, 255 } },
	[GRAY] = { { .299f, .587f, .114f, .299f, .587f, .114f, .299f, .587f, .114f }, { 0, 0, 0 } },
	[SEPIA] = { { .393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f }, { 0, 0, 0 } },
	[FADED] = { { .7f, .1f, .1f, .1f, .7f, .1f, .1f, .1f, .6f }, { 40, 38, 35 } },
	[YELLOWED] = { { .9f, .1f, 0, .05f, .85f, .05f, 0, .1f, .55f }, { 20, 15, 0 } },
	[CONTRAST_GRAY] = { { .45f, .88f, .17f, .45f, .88f, .17f, .45f, .88f, .17f }, { -64, -64, -64 } },
	[CYANOTYPE] = { { .1f, .2f, .05f, .2f, .4f, .1f, .25f, .5f, .15f }, { 10, 40, 90 } },
	[BROWN] = { { .5f, .4f, .1f, .35f, .35f, .1f, .2f, .25f, .1f }, { 20, 5, 0 } },
	[GREEN_FILM] = { { .8f, .2f, 0, .1f, .9f, .1f, .1f, .2f, .5f }, { 0, 10, 10 } },
	[RED_FADED] = { { .9f, .2f, .1f, .1f, .6f, .1f, .1f, .2f, .6f }, { 25, 10, 20 } },
};

static int clamp(float v) {
	return v < 0 ? 0 : v > 255 ? 255 : (int) (v + .5f);
}

static int blend(int mode, int a, int b) {
	switch (mode) {
	case MULTIPLY:
		return a * b / 255;
	case SCREEN:
		return 255 - (255 - a) * (255 - b) / 255;
	case OVERLAY:
		return a < 128 ? 2 * a * b / 255 : 255 - 2 * (255 - a) * (255 - b) / 255;
	}
	return a;
}

typedef struct {
	jobject bitmap;
	jint width, height;
	jintArray array;
	jint *pixels;
} Pixels;

static jmethodID method(JNIEnv *env, jobject bitmap, const char *name, const char *signature) {
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), name, signature);
}

/* Reads the bitmap's pixels; non-zero when it is null or they cannot be read. */
static int readPixels(JNIEnv *env, jobject bitmap, Pixels *p) {
	if (bitmap == NULL)
		return 1;
	p->bitmap = bitmap;
	p->width = (*env)->CallIntMethod(env, bitmap, method(env, bitmap, "getWidth", "()I"));
	p->height = (*env)->CallIntMethod(env, bitmap, method(env, bitmap, "getHeight", "()I"));
	p->array = (*env)->NewIntArray(env, p->width * p->height);
	if (p->array == NULL)
		return 1;
	(*env)->CallVoidMethod(env, bitmap, method(env, bitmap, "getPixels", "([IIIIIII)V"), p->array, 0,
			p->width, 0, 0, p->width, p->height);
	if ((*env)->ExceptionCheck(env))
		return 1;
	p->pixels = (*env)->GetIntArrayElements(env, p->array, NULL);
	return p->pixels == NULL;
}

/* Gives the pixels back to the bitmap when write is set, and frees them. */
static int releasePixels(JNIEnv *env, Pixels *p, int write) {
	(*env)->ReleaseIntArrayElements(env, p->array, p->pixels, write ? 0 : JNI_ABORT);
	if (write)
		(*env)->CallVoidMethod(env, p->bitmap, method(env, p->bitmap, "setPixels", "([IIIIIII)V"),
				p->array, 0, p->width, 0, 0, p->width, p->height);
	return (*env)->ExceptionCheck(env);
}

static int channel(jint pixel, int shift) {
	return (pixel >> shift) & 0xFF;
}

static int apply(JNIEnv *env, jobject bitmap, jobject texture1, jobject texture2, int tone, int blend1,
		int blend2) {
	Pixels out, tex[2];
	jobject textures[2] = { texture1, texture2 };
	int modes[2] = { blend1, blend2 };
	int count = (blend1 != NONE) + (blend2 != NONE);
	int error = readPixels(env, bitmap, &out);
	if (error)
		return error;
	for (int t = 0; t < count; t++) {
		error = readPixels(env, textures[t], &tex[t]);
		if (!error && (tex[t].width != out.width || tex[t].height != out.height)) {
			releasePixels(env, &tex[t], 0);
			error = 2;
		}
		if (error) {
			while (t-- > 0)
				releasePixels(env, &tex[t], 0);
			releasePixels(env, &out, 0);
			return error;
		}
	}

	const Tone *k = &tones[tone];
	for (jint i = 0; i < out.width * out.height; i++) {
		jint pixel = out.pixels[i];
		float r = channel(pixel, 16), g = channel(pixel, 8), b = channel(pixel, 0);
		int rgb[3];
		for (int c = 0; c < 3; c++)
			rgb[c] = clamp(k->m[3 * c] * r + k->m[3 * c + 1] * g + k->m[3 * c + 2] * b + k->add[c]);
		for (int t = 0; t < count; t++)
			for (int c = 0; c < 3; c++)
				rgb[c] = blend(modes[t], rgb[c], channel(tex[t].pixels[i], 16 - 8 * c));
		out.pixels[i] = (pixel & 0xFF000000) | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
	}

	for (int t = 0; t < count; t++)
		releasePixels(env, &tex[t], 0);
	return releasePixels(env, &out, 1);
}

#define FILTER(name, tone) \
	JNIEXPORT jint JNICALL Java_com_solvonex_apps_camera_OldAgeAppFilter_##name(JNIEnv *env, jclass c, \
			jobject bitmap) { \
		return apply(env, bitmap, NULL, NULL, tone, NONE, NONE); \
	}
#define TEXTURED(name, tone, mode) \
	JNIEXPORT jint JNICALL Java_com_solvonex_apps_camera_OldAgeAppFilter_##name(JNIEnv *env, jclass c, \
			jobject bitmap, jobject texture) { \
		return apply(env, bitmap, texture, NULL, tone, mode, NONE); \
	}

FILTER(Invert, INVERT)
FILTER(GrayScale, GRAY)
FILTER(EffectOne, SEPIA)
FILTER(EffectTwo, FADED)
FILTER(EffectThree, YELLOWED)
FILTER(EffectFour, CONTRAST_GRAY)
FILTER(EffectFive, CYANOTYPE)
FILTER(EffectSix, BROWN)
FILTER(EffectSeven, GREEN_FILM)
FILTER(EffectEight, RED_FADED)
TEXTURED(EffectNine, SEPIA, MULTIPLY)
TEXTURED(EffectTen, FADED, SCREEN)
TEXTURED(EffectEleven, YELLOWED, OVERLAY)
TEXTURED(EffectTwelve, CONTRAST_GRAY, MULTIPLY)
TEXTURED(EffectThirteen, CYANOTYPE, OVERLAY)
TEXTURED(EffectFourteen, BROWN, SCREEN)
TEXTURED(EffectFifteen, GREEN_FILM, MULTIPLY)
TEXTURED(EffectSixteen, RED_FADED, OVERLAY)
TEXTURED(EffectSeventeen, SEPIA, SCREEN)

JNIEXPORT jint JNICALL Java_com_solvonex_apps_camera_OldAgeAppFilter_EffectEighteen(JNIEnv *env, jclass c,
		jobject bitmap, jobject texture, jobject texture2) {
	return apply(env, bitmap, texture, texture2, FADED, MULTIPLY, OVERLAY);
}
