/*
 * Stand-in: the platform's AIDL declaration of Bundle, which the aidl tool needs to read the
 * interfaces that pass one. No code is generated from it.
 */
package android.os;

parcelable Bundle;
