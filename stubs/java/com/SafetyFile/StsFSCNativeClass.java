// Stand-in for the native file-decryption library (libStsFSC) the app links against, which cannot
// be had here. It decodes nothing: getDeCryptData returns the data it is given as it is, so only
// course files that are not encrypted read correctly through it.
package com.SafetyFile;

public class StsFSCNativeClass {

    /** Returns data unchanged (the real library decrypts length bytes of it with key). */
    public static byte[] getDeCryptData(byte[] data, int length, String key) {
        return data;
    }
}
