/*
 * Encrypts and decrypts strings with DES and carries the ciphertext as Base64 text. Each public
 * encode or decode goes through obtainEncode or obtainDecode, which get a key from obtainKey, run
 * a Cipher in the matching mode and rethrow any failure as IllegalStateException. A null secret
 * selects the shared DEFAULT_KEY, built once when the class loads.
 */
package com.garletix.lianfirecontrol.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AppCryptoUtil {

    public static final String DEFAULT_SECRET_KEY = "YOUR_DES_SECRET_KEY";

    /**
     * Built during class initialization from DEFAULT_SECRET_KEY; the one-argument encode and
     * decode reach it by passing a null secret.
     */
    public static Key DEFAULT_KEY = obtainKey(DEFAULT_SECRET_KEY);
    public static final String DES = "DES";

    /**
     * A null secret returns DEFAULT_KEY; otherwise the key comes from the secret's UTF-8 bytes, of
     * which DESKeySpec needs at least 8. Any exception, such as a shorter secret, is printed and
     * yields null.
     */
    private static Key obtainKey(String key){
        try {

            if (key == null) {
                return DEFAULT_KEY;
            }

            SecretKeyFactory factory = SecretKeyFactory.getInstance(DES);
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("utf-8"));
            factory.generateSecret(desKeySpec);
            return factory.generateSecret(desKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encode(String source) {
        return encode(null, source);
    }

    public static String encode(String secretKey, String source) {
        // Base64.DEFAULT wraps long output with line breaks, which Base64.decode in decode
        // accepts.
        return Base64.encodeToString(obtainEncode(secretKey, source.getBytes()), Base64.DEFAULT);
    }

    public static String decode(String target) {
        return decode(null, target);
    }

    public static String decode(String secretKey, String target) {
        return new String(obtainDecode(secretKey, Base64.decode(target, Base64.DEFAULT)));
    }

    private static byte[] obtainEncode(String secretKey, byte[] source) {
        byte[] encodeBytes = null;
        try {
            Key key = obtainKey(secretKey);
            // The bare "DES" transformation leaves mode and padding to the provider default, so
            // encryption and decryption must run on the same provider setup.
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encodeBytes = cipher.doFinal(source);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Encryption failed", e);
        }
        return encodeBytes;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private static byte[] obtainDecode(String secretKey, byte[] source) {
        byte[] decodeBytes = null;
        try {
            Key key = obtainKey(secretKey);
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decodeBytes = cipher.doFinal(source);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Decryption failed", e);
        }
        return decodeBytes;
    }

}
