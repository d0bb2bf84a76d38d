package com.bridetra.platform.single.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileMd5Util {
    private FileMd5Util() {
    }

    /** 文件内容的 MD5（小写十六进制），读不了时为 null。 */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return Codec.hex(md.digest(), false);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
