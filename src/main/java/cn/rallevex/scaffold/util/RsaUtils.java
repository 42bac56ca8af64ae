/*
 * Builds an RSA public key from hex modulus and exponent strings, then encrypts UTF-8 text with
 * PKCS#1 padding into a lowercase hex string.
 */
package cn.rallevex.scaffold.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密：服务端下发公钥的模数和指数（十六进制），密文以十六进制返回
 */
public class RsaUtils {

    public static RSAPublicKey getRSAPublidKey(String modulus, String exponent) {
        try {
            // Both strings are read as base-16 numbers.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
            // Any parse or key error is printed and gives null, so callers must check the key
            // before encrypting.
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密失败时返回空串
     */
    public static String encrypt(PublicKey publicKey, String data) {
        try {
            // With PKCS#1 v1.5 padding, the plaintext can be at most the key size in bytes minus
            // 11; longer data fails and gives "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bytes = cipher.doFinal(data.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 becomes "ff" and 10 becomes
                // "0a". Each byte always gives exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
