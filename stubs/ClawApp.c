/*
 * Stand-in for the native engine library ClawApp, which is not part of this project.
 * It runs no game and calls nothing back: each native method only logs its name and arguments
 * through android.util.Log with the tag "ClawApp", so a run shows what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <unistd.h>

static void engineLog(JNIEnv *env, const char *format, ...)
{
	char text[512];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof text, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "ClawApp"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeKeyEvent(JNIEnv *env,
		jclass cls, jint down_up, jint key)
{
	engineLog(env, "nativeKeyEvent %d %d", down_up, key);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativePause(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativePause");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeResume(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativeResume");
}

/* Reads the asset's bytes at offset and length from the descriptor, to show which data arrived. */
JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeFillAndroidFD(JNIEnv *env,
		jclass cls, jobject fd, jint offset, jint length)
{
	jclass fdClass = (*env)->GetObjectClass(env, fd);
	int handle = (*env)->GetIntField(env, fd, (*env)->GetFieldID(env, fdClass, "fd", "I"));
	char data[256];
	ssize_t read = pread(handle, data, length < (jint) sizeof data ? length : (jint) sizeof data,
			offset);
	engineLog(env, "nativeFillAndroidFD %d %d %.*s", offset, length, (int) (read < 0 ? 0 : read), data);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeStylusEvent(JNIEnv *env,
		jclass cls, jint marker, jint x, jint y, jint pointerId)
{
	engineLog(env, "nativeStylusEvent %d %d %d %d", marker, x, y, pointerId);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeAccelerometerEvent(
		JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	engineLog(env, "nativeAccelerometerEvent %g %g %g", x, y, z);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeInit(JNIEnv *env, jclass cls,
		jstring path, jint w, jint h)
{
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
	engineLog(env, "nativeInit %s %d %d", chars, w, h);
	(*env)->ReleaseStringUTFChars(env, path, chars);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeResize(JNIEnv *env, jclass cls,
		jint w, jint h)
{
	engineLog(env, "nativeResize %d %d", w, h);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeRender(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativeRender");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeRedraw(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativeRedraw");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeRestoreGL(JNIEnv *env,
		jclass cls)
{
	engineLog(env, "nativeRestoreGL");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawAudio_nativeFillAudioBuffer(JNIEnv *env,
		jclass cls, jshortArray data, jint size)
{
	engineLog(env, "nativeFillAudioBuffer %d", size);
}

JNIEXPORT void JNICALL Java_com_norlania_imustrun_free_Game_endlessModeActivate(JNIEnv *env,
		jclass cls)
{
	engineLog(env, "endlessModeActivate");
}
