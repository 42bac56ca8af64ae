/*
 * Builds an HMAC-SHA256 signature over a parameter map. Values are taken in ascending key order,
 * empty ones are skipped, and the rest are joined with "&". The text is signed with the UTF-8
 * bytes of the secret and returned as lowercase hex. Returns null for an empty map, an empty
 * secret, or a MAC that cannot be created.
 */
package com.weltetia.sdk.talos.inner.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    public static String sign(HashMap<String, String> params, String secret) {

        if (params.isEmpty()) {
            return null;
        }

        // 如果无需签名，则直接返回空
        if (TextUtils.isEmpty(secret)) {
            return null;
        }

        // TreeSet sorts the keys in natural String order, so the signature does not depend on
        // HashMap iteration order.
        TreeSet<String> set = new TreeSet<String>();

        for (String name : params.keySet()) {
            set.add(name);
        }

        StringBuffer sb = new StringBuffer();
        for (Object name : set) {
            String value = params.get(name.toString());
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Only values enter the text, not keys: {b=2, a=1, c=""} gives "1&2".
            sb.append(value).append("&");
        }

        String s = sb.toString();
        // Removes the separator left after the last value; if every value was empty the text is
        // "", and its MAC is still computed.
        if (s.endsWith("&") && s.length() > 1) {
            s = s.substring(0, s.length() - 1);
        }

        String sign = null;

        byte[] textBytes = null;
        if (s != null) {
            textBytes = new byte[0];
            try {
                textBytes = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        byte[] keyBytes = null;
        if (secret != null) {
            keyBytes = new byte[0];
            try {
                keyBytes = secret.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(keySpec);
            byte[] msgMac = mac.doFinal(textBytes);
            sign = bytesToHex(msgMac);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Writes each byte as two hex digits and pads a single digit with '0', so 0x0a gives "0a";
     * null or empty input gives "".
     */
    public static String bytesToHex(byte[] bytes) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; null != bytes && i < bytes.length; i++) {

            // The mask keeps the value in the range 0 to 255; without it a byte of -1 would print
            // as "ffffffff".
            int b = bytes[i] & 0xff;

            String str = Integer.toHexString(b);

            if (1 == str.length()) {
                sb.append('0');
            }

            sb.append(str);
        }

        return sb.toString().toLowerCase();
    }
}
