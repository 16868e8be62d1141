/* The app's native library: splashLog writes one line to the log through android.util.Log. */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_dravoza_instashape_Splash_1Activity_splashLog(JNIEnv *env, jobject thiz) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return;
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (i == NULL) return;
    jstring tag = (*env)->NewStringUTF(env, "pson");
    jstring msg = (*env)->NewStringUTF(env, "Splash finished, opening Home");
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
}
