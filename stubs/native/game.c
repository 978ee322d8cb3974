/* Stand-in for the game's native libraries (libddtank, libgame, libBugly: the same file under the
 * three names that MainActivity.loadCLib loads). Every native method the Java code declares prints
 * its name and arguments as one line through Java's System.out, so a test can capture it.
 * AppJniHelper.getLogUploadUrl answers the LOG_UPLOAD_URL environment variable ("" when unset). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void println_java(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return;
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    if (outField == NULL) return;
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    if (println == NULL) return;
    jstring text = (*env)->NewStringUTF(env, line);
    if (text == NULL) return;
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, printStream);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, system);
}

/* Returns a malloc'd UTF-8 copy of s ("null" for a null reference). */
static char *dup_jstring(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("null");
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    if (utf == NULL) return strdup("null");
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

/* Prints "name(a0, a1, ...)" and frees the arguments. */
static void print_call(JNIEnv *env, const char *name, int argc, char **argv) {
    size_t len = strlen(name) + 3;
    for (int i = 0; i < argc; i++) len += strlen(argv[i]) + 2;
    char *line = malloc(len);
    if (line != NULL) {
        strcpy(line, name);
        strcat(line, "(");
        for (int i = 0; i < argc; i++) {
            if (i > 0) strcat(line, ", ");
            strcat(line, argv[i]);
        }
        strcat(line, ")");
        println_java(env, line);
        free(line);
    }
    for (int i = 0; i < argc; i++) free(argv[i]);
}

static char *dup_bool(jboolean b) {
    return strdup(b ? "true" : "false");
}

#define JNI_CALLBACK(name) JNIEXPORT void JNICALL Java_com_fenvotix_gamesdk_JniCallback_##name

JNI_CALLBACK(nativeLoginCallback)(JNIEnv *env, jclass c, jboolean ok, jstring userId, jstring token,
                                  jstring platformToken) {
    char *argv[] = {dup_bool(ok), dup_jstring(env, userId), dup_jstring(env, token),
                    dup_jstring(env, platformToken)};
    print_call(env, "nativeLoginCallback", 4, argv);
}

JNI_CALLBACK(nativeLogoutSdkCallback)(JNIEnv *env, jclass c, jboolean ok) {
    char *argv[] = {dup_bool(ok)};
    print_call(env, "nativeLogoutSdkCallback", 1, argv);
}

JNI_CALLBACK(nativePayCallback)(JNIEnv *env, jclass c, jboolean ok) {
    char *argv[] = {dup_bool(ok)};
    print_call(env, "nativePayCallback", 1, argv);
}

JNI_CALLBACK(nativeGetProductDetailsCallback)(JNIEnv *env, jclass c, jboolean ok, jstring details) {
    char *argv[] = {dup_bool(ok), dup_jstring(env, details)};
    print_call(env, "nativeGetProductDetailsCallback", 2, argv);
}

JNI_CALLBACK(nativeBindingToPlatformCallback)(JNIEnv *env, jclass c, jboolean ok, jstring info) {
    char *argv[] = {dup_bool(ok), dup_jstring(env, info)};
    print_call(env, "nativeBindingToPlatformCallback", 2, argv);
}

JNI_CALLBACK(nativeSwitchAccountCallback)(JNIEnv *env, jclass c) {
    print_call(env, "nativeSwitchAccountCallback", 0, NULL);
}

JNI_CALLBACK(nativeQueryBindedAccountCallback)(JNIEnv *env, jclass c, jboolean ok, jstring accounts) {
    char *argv[] = {dup_bool(ok), dup_jstring(env, accounts)};
    print_call(env, "nativeQueryBindedAccountCallback", 2, argv);
}

JNI_CALLBACK(nativeUnBindAccountCallback)(JNIEnv *env, jclass c, jboolean ok) {
    char *argv[] = {dup_bool(ok)};
    print_call(env, "nativeUnBindAccountCallback", 1, argv);
}

JNIEXPORT void JNICALL
Java_com_peldenia_ddtank_localNotification_LocalNotificationHelper_nativeLocalPushNotifications(JNIEnv *env,
                                                                                             jclass c) {
    print_call(env, "nativeLocalPushNotifications", 0, NULL);
}

JNIEXPORT void JNICALL
Java_com_sdk_common_FacebookSocialService_nativeGetAccessTokenAndUserId(JNIEnv *env, jclass c, jstring token,
                                                                       jstring userId) {
    char *argv[] = {dup_jstring(env, token), dup_jstring(env, userId)};
    print_call(env, "nativeGetAccessTokenAndUserId", 2, argv);
}

JNIEXPORT void JNICALL
Java_com_sdk_common_FacebookSocialService_nativeSendRequestCallback(JNIEnv *env, jclass c, jstring info) {
    char *argv[] = {dup_jstring(env, info)};
    print_call(env, "nativeSendRequestCallback", 1, argv);
}

JNIEXPORT jstring JNICALL Java_utils_common_AppJniHelper_getLogUploadUrl(JNIEnv *env, jclass c) {
    const char *url = getenv("LOG_UPLOAD_URL");
    print_call(env, "getLogUploadUrl", 0, NULL);
    return (*env)->NewStringUTF(env, url == NULL ? "" : url);
}
