// Stand-in for the app's backend (see StandInServer): its side of the wire format. It reads a
// request as app.json.ApiParams builds it and writes a reply as app.json.ResponseParser.decodeResponse
// reads it, with the same digests and cipher as the DemoTool stand-in (stubs/java/com/android/
// awsomedemo), in plain JDK code so it runs with or without Robolectric.
package standin;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {

    /** The X-AT / X-CT markers of a signed request and of an encrypted body (DemoTool's values). */
    static final String SIGNED = "1";
    static final String ENCRYPTED = "1";

    private Wire() {
    }

    /** The form fields of a Volley POST body (application/x-www-form-urlencoded, UTF-8). */
    static Map<String, String> formFields(byte[] body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** DemoTool.socialESona: lower-case SHA-256 hex over each part followed by '|'. */
    static String sign(String... parts) {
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

    /** ApiParams.signRequest over the request's own headers: the body and reply key. */
    static String key(Map<String, String> h) {
        return sign(h.get("X-TK"), h.get("X-NO"), "1", h.get("X-TS"), h.get("X-APPID"), h.get("X-UID"), h.get("X-VER"), "2", h.get("X-MK"));
    }

    /** ApiParams.buildSecondarySign: X-AS, over the digest of the app's package name. */
    static String secondarySign(Map<String, String> h, String packageName) {
        return sign(sign(packageName), h.get("X-NO"), "vvportal-as", h.get("X-TS"), h.get("X-APPID"), h.get("X-UID"), h.get("X-VER"), "2", h.get("X-MK"));
    }

    /** The JSON body: X-DT as sent, or (X-CT encrypted) URL-decoded once more and deciphered. */
    static String body(Map<String, String> h) throws Exception {
        String dt = h.get("X-DT");
        return ENCRYPTED.equals(h.get("X-CT")) ? decrypt(h, URLDecoder.decode(dt, "UTF-8")) : dt;
    }

    /** What decodeResponse reads: zlib-deflated UTF-8, Base64, then encrypted under the key. */
    static String encodeReply(Map<String, String> h, String json) throws GeneralSecurityException {
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buf, 0, deflater.deflate(buf));
        }
        return encrypt(h, Base64.getEncoder().encodeToString(zipped.toByteArray()));
    }

    /** DemoTool.socialECaitlyn: Base64 of a random IV and the AES/CBC cipher text. */
    static String encrypt(Map<String, String> h, String text) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key(h)), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** DemoTool.socialEJinx. */
    static String decrypt(Map<String, String> h, String data) throws GeneralSecurityException {
        byte[] in = Base64.getMimeDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key(h)), new IvParameterSpec(Arrays.copyOf(in, 16)));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    /** JSON text with every non-ASCII character as a \\uXXXX escape, as PHP's json_encode sends it. */
    static String asciiJson(String json) {
        // Only chars from 0x80 up are escaped, each UTF-16 unit on its own, so a surrogate pair
        // gives two escapes as in PHP; unlike json_encode's default, a '/' is left as it is rather
        // than written as '\/'.
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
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
