/* Stand-in for the game's native library: prints the push token. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_DalbeVel_lib_MainActivity_nativeOnReceivePushToken(JNIEnv *env, jclass cls, jstring token) {
	const char *text = (*env)->GetStringUTFChars(env, token, NULL);
	printf("push token: %s\n", text);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, token, text);
}
