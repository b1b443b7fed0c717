/*
 * Stand-in for the native game library libgame (the Cocos2d-x game itself is not rebuilt): it logs
 * every message that Java sends it, and gives StreamSound a short tone to play once the title
 * screen is up (Send_Login_Address) until Game_Quit.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

#define Game_Quit 100
#define Send_Login_Address 101
/* half a second of 44.1 kHz stereo: shorts, two a frame */
#define TONE_SHORTS (44100 / 2 * 2)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int tonePos = TONE_SHORTS;

static void logText(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "libgame"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_dalsalio_ddd_DDD_nativeSendMessage(JNIEnv *env, jclass cls, jint id, jstring str) {
	char line[512];
	const char *text = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
	snprintf(line, sizeof line, "nativeSendMessage %d %s", id, text ? text : "");
	if (text)
		(*env)->ReleaseStringUTFChars(env, str, text);
	logText(env, line);
	pthread_mutex_lock(&lock);
	if (id == Send_Login_Address)
		tonePos = 0;
	else if (id == Game_Quit)
		tonePos = TONE_SHORTS;
	pthread_mutex_unlock(&lock);
	if (id == Send_Login_Address)
		logText(env, "tone started");
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lib_StreamSound_isPlaying(JNIEnv *env, jclass cls) {
	return tonePos < TONE_SHORTS;
}

/* Hands out the next samples of the tone, a 441 Hz square wave; returns how many shorts. */
JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_StreamSound_getDecodeData(JNIEnv *env, jclass cls, jshortArray samples) {
	jsize max = (*env)->GetArrayLength(env, samples);
	jshort *out = (*env)->GetShortArrayElements(env, samples, NULL);
	int n = 0;
	pthread_mutex_lock(&lock);
	for (; n < max && tonePos < TONE_SHORTS; n++, tonePos++)
		out[n] = (tonePos / 2 / 50) % 2 ? 8000 : -8000;
	int ended = n > 0 && tonePos == TONE_SHORTS;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseShortArrayElements(env, samples, out, 0);
	if (ended)
		logText(env, "tone ended");
	return n;
}
