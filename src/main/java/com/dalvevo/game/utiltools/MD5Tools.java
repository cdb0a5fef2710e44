/*
 * Builds lowercase hex MD5 digests and request signatures. For a signature, the values are ordered
 * by key name, joined and followed by the client key, and the result is hashed.
 */
package com.dalvevo.game.utiltools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class MD5Tools {
    public static String md5Sign(String sourceStr) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            md.update(sourceStr.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                int ochar = b[i];
                // Java bytes are signed, so adding 256 maps -1 to 255; padding keeps two digits
                // per byte, so -1 becomes ff and 10 becomes 0a.
                if (ochar < 0) {
                    ochar += 256;
                }
                if (ochar < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(ochar));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMd5Sign(Map<String, String> requestMap, String clientKey) {
        Object[] keys = requestMap.keySet().toArray();
        // Keys are sorted as strings and only the values are joined, with no keys or separators,
        // so {b=2, a=1} with key s hashes "12s".
        Arrays.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (Object obj : keys) {
            // A null value is appended as the text "null".
            sb.append(requestMap.get(obj));
        }
        return md5Sign(sb + clientKey);
    }
}
