/*
 * Stand-in for the app's native library "startup", which cannot be had.
 * BaseActivity.encryptMessage(token, json) is its only entry; it hands the
 * encryption on to the app's own com.ixdera.util.DesCipher: the token, when
 * given, is the key, else DesCipher's default key.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ixdera_share_activity_base_BaseActivity_encryptMessage(JNIEnv *env, jobject self,
		jstring token, jstring json)
{
	jclass cipher = (*env)->FindClass(env, "com/ixdera/util/DesCipher");
	if (cipher == NULL)
		return NULL;
	jbyteArray key = NULL;
	if (token != NULL && (*env)->GetStringLength(env, token) > 0) {
		jclass string = (*env)->GetObjectClass(env, token);
		jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "()[B");
		key = (jbyteArray) (*env)->CallObjectMethod(env, token, getBytes);
	}
	jmethodID encrypt = (*env)->GetStaticMethodID(env, cipher, "encryptWithKey",
			"(Ljava/lang/String;[B)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, cipher, encrypt, json, key);
}
