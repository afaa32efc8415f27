/*
 * Derives a hex-encoded PBKDF2-HMAC-SHA1 hash of a password from a hex-encoded salt, and creates
 * random hex salts for use with it. Reproducing a hash requires passing in the same salt string,
 * so callers must keep the salt alongside the hash.
 */
package com.huawei.wings.ota.ui.utils;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordHasher {

    public static String hashPassword(String password, String salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        /* 迭代次数 */
        int iterations = 1000;
        /* 生成的hash值的位数 */
        int keySize = 64;
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] saltBytes = hexToBytes(salt);
        // keySize is given in bits, so 64 yields an 8-byte key, which becomes 16 hex characters.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, iterations, keySize);
        byte[] secretKey = keyFactory.generateSecret(spec).getEncoded();
        return bytesToHex(secretKey);
    }

    /**
     * @return a 16 bytes salt
     * @throws NoSuchAlgorithmException
     */
    public static String generateSalt() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        byte[] salt = new byte[16];
        secureRandom.nextBytes(salt);

        // The 16 random bytes become 32 hex characters, which hexToBytes turns back into the same
        // bytes.
        return bytesToHex(salt);
    }

    private static byte[] hexToBytes(String hex) {
        // Each byte is read from two characters, so an odd trailing character is ignored and a
        // non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String bytesToHex(byte[] bytes) {
        // BigInteger drops leading zero bytes, so the text is left-padded to two characters per
        // byte. For example, bytes 00 0F give "f", which is padded to "000f".
        String string = new BigInteger(1, bytes).toString(16);
        int requiredLength = bytes.length * 2;
        if (requiredLength - string.length() > 0) {
            return String.format("%0" + (requiredLength - string.length()) + "d", 0) + string;
        }
        return string;
    }
}
