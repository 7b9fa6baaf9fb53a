// Stand-in for the app's native signing library (libawsomedemo and its JNI class, not available):
// the same members, with values of its own. A signature is a SHA-256 hex digest over the parts in
// order; socialECaitlyn/socialEJinx are a reversible AES cipher (key from the SHA-256 of the given
// key, random IV in front, Base64 text); the version and marker strings are fixed. Nothing here
// reproduces the real library's secrets, so a real server would reject what this signs.
package com.android.awsomedemo;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DemoTool {

    /** Signature over the parts, in order (a null part counts as "null"): lower-case SHA-256 hex. */
    public static String socialESona(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part).append('|');
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(sb.toString())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Encrypts body under key; Base64 text of IV followed by the AES/CBC cipher text. */
    public static String socialECaitlyn(String key, String body) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(body.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses socialECaitlyn with the same key. */
    public static String socialEJinx(String key, String data) {
        try {
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Version of the signing scheme, one of the signed parts. */
    public static String socialEQuinn() {
        return "1";
    }

    /** The app version: X-VER, the body's "v", and the local version the update check compares. */
    public static String socialETeemo() {
        return "1.0.0";
    }

    /** Fixed part of the secondary signature. */
    public static String socialEVayne() {
        return "vvportal-as";
    }

    /** X-AT marker of a request without a secondary signature. */
    public static String socialESivir() {
        return "0";
    }

    /** X-CT marker of a request whose body is sent as plain JSON. */
    public static String socialELux() {
        return "0";
    }

    /** X-AT marker of a request carrying a secondary signature (X-AS). */
    public static String socialEMissFortune() {
        return "1";
    }

    /** X-CT marker of a request whose body is encrypted into X-DT. */
    public static String socialEAshe() {
        return "1";
    }

    /** A key of its own for the given codes: their digest (the codes are not read as text). */
    public static String socialEIrelia(int[] codes) {
        return socialESona(new String[]{Arrays.toString(codes)});
    }

    /** The value of this install's app that the secondary signature mixes in. */
    public static String socialECassiopeia(Context context) {
        return socialESona(new String[]{context.getPackageName()});
    }

    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(Arrays.copyOf(sha256(key), 16), "AES");
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
