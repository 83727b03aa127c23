/*
 * Stand-in for the native library cartoonfilterdecrypt, which this tree does not hold.
 * Its signature check always refuses: it hands back no key, so DecryptGpuImageFilter keeps its
 * pass-through shader.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_valberex_photomaker_editor_android_filter_filters_artfilter_common_DecryptGpuImageFilter_checkSignInfoValidity(
        JNIEnv *env, jclass cls, jstring sha1) {
    return NULL;
}
