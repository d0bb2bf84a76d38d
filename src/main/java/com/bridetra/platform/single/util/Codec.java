package com.bridetra.platform.single.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的 MD5 摘要，输出 32 位十六进制串。
 */
public final class Codec {
    private Codec() {
    }

    public static String digest(byte[] data, boolean upperCase) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data), upperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] data, boolean upperCase) {
        return digest(data, upperCase);
    }

    static String hex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
