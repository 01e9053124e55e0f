package com.hm.mylibrary;

import android.content.Context;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodings and digests shared with the backend:
 * <ul>
 * <li>Base64EncodeToString / Base64DecodeToString: standard Base64 (RFC 4648 alphabet, padded, no
 * line breaks) of the UTF-8 text; chat message texts travel this way.</li>
 * <li>EncryptPassword: the 32-character lowercase hex MD5 of the UTF-8 password.</li>
 * <li>paramsEncrypt: the 32-character lowercase hex MD5 of the UTF-8 bytes of the values
 * concatenated in the given order, without separators (sent as the BdyAuthCode header).</li>
 * </ul>
 */
public class EncryptUtils {

    private static Context context;

    /**
     * Keeps the application context for the library.
     */
    public static void initContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String Base64EncodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String Base64DecodeToString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String EncryptPassword(String password) {
        return md5Hex(password);
    }

    public static String paramsEncrypt(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        return md5Hex(sb.toString());
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
