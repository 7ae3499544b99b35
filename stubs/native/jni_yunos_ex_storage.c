/*
 * Stand-in for the device's native libjni_yunos_ex_storage: ExStorageManager.getInfoByPath writes the
 * volume's label, UUID and device type into the reply Parcel, in that order, worked out from the path:
 * the folder's own name, the device number of the filesystem holding it (stat) as XXXX-XXXX, and
 * SD_CARD for a path under an SD card (it names sdcard or mmc), else USB_DEVICE. The reply is
 * rewound, so the caller reads it from the start.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

static void write_string(JNIEnv *env, jobject reply, jmethodID write, const char *text)
{
	jstring value = text ? (*env)->NewStringUTF(env, text) : NULL;
	(*env)->CallVoidMethod(env, reply, write, value);
}

JNIEXPORT void JNICALL
Java_com_yunos_baseservice_exStorage_ExStorageManager_getInfoByPath(JNIEnv *env, jobject thiz,
		jstring mountPath, jobject reply)
{
	jclass parcel = (*env)->GetObjectClass(env, reply);
	jmethodID write = (*env)->GetMethodID(env, parcel, "writeString", "(Ljava/lang/String;)V");
	const char *path = (*env)->GetStringUTFChars(env, mountPath, NULL);
	char label[256];
	char uuid[16];
	struct stat st;
	size_t end = strlen(path);
	const char *name;

	while (end > 1 && path[end - 1] == '/')
		end--;
	name = path + end;
	while (name > path && name[-1] != '/')
		name--;
	snprintf(label, sizeof(label), "%.*s", (int) (path + end - name), name);

	write_string(env, reply, write, label);
	if (stat(path, &st) == 0) {
		snprintf(uuid, sizeof(uuid), "%04X-%04X", (unsigned) ((st.st_dev >> 16) & 0xFFFF),
				(unsigned) (st.st_dev & 0xFFFF));
		write_string(env, reply, write, uuid);
	} else {
		write_string(env, reply, write, NULL);
	}
	write_string(env, reply, write,
			strstr(path, "sdcard") || strstr(path, "mmc") ? "SD_CARD" : "USB_DEVICE");
	(*env)->CallVoidMethod(env, reply, (*env)->GetMethodID(env, parcel, "setDataPosition", "(I)V"), 0);
	(*env)->ReleaseStringUTFChars(env, mountPath, path);
}
