/*
 * Stand-in for the SDK's native audio core (the phone's audio device and the sound modem), which
 * is not rebuilt: the natives of com.zenvotra.datasdk.controllers.CoreWrapper, doing only what
 * their Java callers need. Its "air" is a text file, named by the environment variable
 * NATIVE_LIB_AIR, in which each sound played is one line "<algo> <payload>".
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define DECODER_STATE_DECODED 3
#define DECODING_ERROR (-1966)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int audio_io_on, decoding;
static long heard_up_to;            /* where in the air the next sound starts */
static char heard[4096];            /* the sound heard and not yet decoded */
static int phase;                   /* 0 silence, 1 trigger heard, 2 decoded: silence follows */

static const char *air(void) {
    const char *path = getenv("NATIVE_LIB_AIR");
    return path ? path : "native-lib-air.txt";
}

static void call_back(JNIEnv *env, jobject core, const char *name, const char *sig, ...) {
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, core), name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, core, method, args);
    va_end(args);
}

JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_InitCore(JNIEnv *env, jobject core) {
    pthread_mutex_lock(&lock);
    audio_io_on = decoding = phase = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_start_1audio_1IO(JNIEnv *env, jobject core) {
    pthread_mutex_lock(&lock);
    audio_io_on = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_stop_1audio_1IO(JNIEnv *env, jobject core) {
    pthread_mutex_lock(&lock);
    audio_io_on = 0;
    pthread_mutex_unlock(&lock);
}

/* Listens from the air's end: a sound played before is gone. */
JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_start_1decoding(JNIEnv *env, jobject core) {
    pthread_mutex_lock(&lock);
    FILE *f = fopen(air(), "a");
    heard_up_to = f && fseek(f, 0, SEEK_END) == 0 ? ftell(f) : 0;
    if (f) fclose(f);
    decoding = 1;
    phase = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_stop_1decoding(JNIEnv *env, jobject core) {
    pthread_mutex_lock(&lock);
    decoding = phase = 0;
    pthread_mutex_unlock(&lock);
}

/* A play ends at once, so it is played whole before onPlayingCompleted. */
JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_generate_1samples(JNIEnv *env, jobject core, jstring data, jint algo, jfloat amplitude) {
    pthread_mutex_lock(&lock);
    int played = 0;
    FILE *f = audio_io_on ? fopen(air(), "a") : NULL;
    if (f) {
        const char *payload = (*env)->GetStringUTFChars(env, data, NULL);
        fprintf(f, "%d %s\n", algo, payload);
        (*env)->ReleaseStringUTFChars(env, data, payload);
        fclose(f);
        played = 1;
    }
    pthread_mutex_unlock(&lock);
    if (played)
        call_back(env, core, "onPlayingCompleted", "()V");
}

JNIEXPORT void JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_stop_1generating_1samples(JNIEnv *env, jobject core) {
}

/*
 * Waits for the next audio buffer. A new line in the air while decoding is a trigger (1); the next
 * call decodes it (DECODER_STATE_DECODED, or DECODING_ERROR for an empty payload); then silence (0).
 */
JNIEXPORT jint JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_Process(JNIEnv *env, jobject core) {
    usleep(10000);
    pthread_mutex_lock(&lock);
    int status = 0;
    char payload[sizeof heard] = "";
    if (audio_io_on && decoding) {
        if (phase == 1) {
            char *space = strchr(heard, ' ');
            if (space) strcpy(payload, space + 1);
            status = payload[0] ? DECODER_STATE_DECODED : DECODING_ERROR;
            phase = 2;
        } else if (phase == 2) {
            phase = 0;
        } else {
            FILE *f = fopen(air(), "r");
            if (f && fseek(f, heard_up_to, SEEK_SET) == 0 && fgets(heard, sizeof heard, f)) {
                size_t len = strlen(heard);
                if (heard[len - 1] == '\n') {
                    heard[len - 1] = '\0';
                    heard_up_to += (long) len;
                    status = 1;
                    phase = 1;
                }
            }
            if (f) fclose(f);
        }
    }
    pthread_mutex_unlock(&lock);
    if (status == DECODER_STATE_DECODED) {
        jstring decoded = (*env)->NewStringUTF(env, payload);
        call_back(env, core, "onDecoded", "(Ljava/lang/String;I)V", decoded, (*env)->GetStringLength(env, decoded));
        (*env)->DeleteLocalRef(env, decoded);
    }
    return status;
}

JNIEXPORT jstring JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_CoreVersion(JNIEnv *env, jobject core) {
    return (*env)->NewStringUTF(env, "stand-in-core-1.0");
}

JNIEXPORT jstring JNICALL Java_com_zenvotra_datasdk_controllers_CoreWrapper_AlgoVersion(JNIEnv *env, jobject core) {
    return (*env)->NewStringUTF(env, "stand-in-algo-1.0");
}
