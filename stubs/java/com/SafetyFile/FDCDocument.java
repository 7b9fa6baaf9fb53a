// Stand-in for the native file-decryption library's document (libStsFSC, beside StsFSCNativeClass),
// which cannot be had here. It decrypts nothing: fileRebirth leaves the body file as it is (the
// data handed back unchanged) and reports success, so only unencrypted book files read correctly.
package com.SafetyFile;

public class FDCDocument {
    private final String path;

    public FDCDocument(String path) {
        this.path = path;
    }

    /** 0 when the body file is there (the real library decrypts it in place with the auth data). */
    public int fileRebirth(byte[] auth, int length) {
        return new java.io.File(path).exists() ? 0 : -1;
    }

    public void freeFildcrypt() {
    }
}
