/*
 * Stand-in for the app's missing "native-lib" JNI library, loaded by
 * com.example.launcher.SplashActivity. The real library's strings are not
 * known; each function here returns one environment variable's value exactly
 * as it is set, or "" when it is unset:
 *   stringFromJNI()   -> NATIVE_LIB_BASE_URL
 *   stringfromwall()  -> NATIVE_LIB_WALL_URL
 * The app then applies its own decoding to the value.
 */
#include <jni.h>
#include <stdlib.h>

static jstring env_string(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_example_launcher_SplashActivity_stringFromJNI(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return env_string(env, "NATIVE_LIB_BASE_URL");
}

JNIEXPORT jstring JNICALL
Java_com_example_launcher_SplashActivity_stringfromwall(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return env_string(env, "NATIVE_LIB_WALL_URL");
}
