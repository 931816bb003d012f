/*
 * Stand-in for the vendor's native "comm" library (libcomm.so), which cannot be had: the JNI
 * natives of com.calvatra.securestorage.SecureStorage that the app calls (InitializeEnv, Init,
 * CreateEntry, SetItem, GetItem). Entries and their items live in memory for the life of the
 * process. CreateEntry and GetItem return a String[2]: [0] a status ("0" = success), [1] the new
 * entry's handle or the stored value (null when nothing is found).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct item {
    char *signature;
    char *value;
    struct item *next;
};

struct entry {
    jlong handle;
    char *name;
    struct item *items;
    struct entry *next;
};

static struct entry *entries = NULL;
static jlong next_handle = 1;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *copy_string(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static jobjectArray result(JNIEnv *env, const char *status, const char *value) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray array = (*env)->NewObjectArray(env, 2, string_class, NULL);
    (*env)->SetObjectArrayElement(env, array, 0, (*env)->NewStringUTF(env, status));
    if (value != NULL) {
        (*env)->SetObjectArrayElement(env, array, 1, (*env)->NewStringUTF(env, value));
    }
    return array;
}

/* The entry with this handle, provided it was created under this name. Call with lock held. */
static struct entry *find_entry(jlong handle, const char *name) {
    for (struct entry *e = entries; e != NULL; e = e->next) {
        if (e->handle == handle) {
            return (name != NULL && strcmp(e->name, name) == 0) ? e : NULL;
        }
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_calvatra_securestorage_SecureStorage_InitializeEnv(JNIEnv *env, jclass cls, jobject context) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_calvatra_securestorage_SecureStorage_Init(JNIEnv *env, jclass cls, jint timeout) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_calvatra_securestorage_SecureStorage_CreateEntry(JNIEnv *env, jclass cls, jstring entry_name, jstring login, jstring password) {
    if (entry_name == NULL) {
        return result(env, "1", NULL);
    }
    struct entry *e = calloc(1, sizeof(struct entry));
    e->name = copy_string(env, entry_name);
    char handle[32];
    pthread_mutex_lock(&lock);
    e->handle = next_handle++;
    e->next = entries;
    entries = e;
    snprintf(handle, sizeof handle, "%lld", (long long) e->handle);
    pthread_mutex_unlock(&lock);
    return result(env, "0", handle);
}

JNIEXPORT jint JNICALL Java_com_calvatra_securestorage_SecureStorage_SetItem(JNIEnv *env, jclass cls, jlong handle, jstring entry_name, jint mode, jstring signature, jstring value, jint protection) {
    char *name = copy_string(env, entry_name);
    char *sig = copy_string(env, signature);
    char *val = copy_string(env, value);
    jint status = 1;
    pthread_mutex_lock(&lock);
    struct entry *e = find_entry(handle, name);
    if (e != NULL && sig != NULL) {
        struct item *it = e->items;
        while (it != NULL && strcmp(it->signature, sig) != 0) {
            it = it->next;
        }
        if (it == NULL) {
            it = calloc(1, sizeof(struct item));
            it->signature = sig;
            it->next = e->items;
            e->items = it;
            sig = NULL;
        }
        free(it->value);
        it->value = val;
        val = NULL;
        status = 0;
    }
    pthread_mutex_unlock(&lock);
    free(name);
    free(sig);
    free(val);
    return status;
}

JNIEXPORT jobjectArray JNICALL Java_com_calvatra_securestorage_SecureStorage_GetItem(JNIEnv *env, jclass cls, jlong handle, jstring entry_name, jstring signature) {
    char *name = copy_string(env, entry_name);
    char *sig = copy_string(env, signature);
    char *found = NULL;
    pthread_mutex_lock(&lock);
    struct entry *e = find_entry(handle, name);
    if (e != NULL && sig != NULL) {
        for (struct item *it = e->items; it != NULL; it = it->next) {
            if (strcmp(it->signature, sig) == 0) {
                found = it->value != NULL ? strdup(it->value) : NULL;
                break;
            }
        }
    }
    pthread_mutex_unlock(&lock);
    free(name);
    free(sig);
    jobjectArray array = result(env, found != NULL ? "0" : "1", found);
    free(found);
    return array;
}
