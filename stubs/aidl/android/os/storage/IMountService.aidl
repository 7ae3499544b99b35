/*
 * Stand-in: the old platform's mount service interface (android.os.storage.IMountService), which
 * ExStorageManager uses and SDK 35 no longer has. Only the call the code makes is declared.
 */
package android.os.storage;

interface IMountService {
    void unmountVolume(String mountPoint, boolean force, boolean removeEncryption);
}
