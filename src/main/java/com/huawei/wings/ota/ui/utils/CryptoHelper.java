package com.huawei.wings.ota.ui.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.huawei.wings.ota.report.AppContextHolder;

/**
 * Builds two AES/CBC keys from a salt and an IV kept in PrefsStore. Values encrypted with one key
 * decrypt only with that same key.
 */
public class CryptoHelper {

    private final String transformation = "AES/CBC/PKCS5Padding";

    private static String ivText = "";

    private static CryptoHelper instance;
    String encodedKey = "";

    private SecretKeySpec secretKey = null;
    private IvParameterSpec ivSpec;
    private byte[] ivBytes;

    /**
     * The constructor is public, so other instances with the same stored salt and IV can still be
     * made.
     */
    public static CryptoHelper getInstance() {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null)
                    instance = new CryptoHelper();
            }
        }


        return instance;
    }

    /**
     * Needs AppContextHolder.getContext() to be available. The order is salt, then IV, then the first
     * key, then the second key encrypted with the first.
     */
    public CryptoHelper() {
        byte[] b = null;
        String pwh = "";  // result of password hashed
        String key = "";  // hashed key material for storage
        String seed1 = PrefsStore.getPrefValue2(AppContextHolder.getContext());
        String seed2 = PrefsStore.getPrefValue3(AppContextHolder.getContext());
        String seed = "";
        // The salt is stored as two 8-character halves. If either half is missing or the wrong
        // length, a new salt replaces both, which changes both keys and makes earlier ciphertexts
        // undecryptable. generateSalt must return at least 16 characters or substring throws.
        if (seed1 == null || seed1.length() != 8 || seed2 == null || seed2.length() != 8) {
            try {
                seed = PasswordHasher.generateSalt();
                PrefsStore.setPrefValue2(AppContextHolder.getContext(), seed.substring(0, 8));
                PrefsStore.setPrefValue3(AppContextHolder.getContext(), seed.substring(8, 16));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            seed = seed1 + seed2;
        }

        // Initialize the Initialization Vector from storage, or randomly generate it if it doesn't exist.
        ivText = PrefsStore.getPrefValue1(AppContextHolder.getContext());
        // The IV is created once and reused for every encryption.
        if (ivText == null) {
            ivText = randomString(16);
            PrefsStore.setPrefValue1(AppContextHolder.getContext(), ivText);
        }
        // These characters are one byte each, so 16 characters give the 16-byte IV that AES/CBC
        // needs. Any other length makes cipher init fail, and run* then returns null.
        ivBytes = ivText.getBytes();
        ivSpec = new IvParameterSpec(ivBytes);
        try {
            // The ASCII bytes of the hash become the AES key, so their length must be 16, 24 or 32
            // for Cipher.init to accept it.
            pwh = PasswordHasher.hashPassword(keyMaterialA(), seed);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        try {
            b = pwh.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If b is still null here, this constructor throws.
        secretKey = new SecretKeySpec(b, "AES");

        try {
            // The second key is held only in encrypted form in encodedKey, and deriveKey recovers
            // it on each use.
            key = PasswordHasher.hashPassword(keyMaterialB(), seed); // Generate first key for storage
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        try {
            b = key.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        encodedKey = encryptBytes(b);
    }

    /**
     * Decrypts encodedKey on every call. If decryptString returns null, getBytes throws
     * NullPointerException.
     */
    private SecretKeySpec deriveKey() {
        try {
            byte[] bt = decryptString(encodedKey).getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(bt, "AES");
            return skeySpec;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * key material
     *
     * @return key material
     */
    private String keyMaterialA() {
        // The order of the parts is part of the key: swapping them changes the key and breaks
        // existing ciphertexts.
        String km = keyPartC();
        km = km + keyPartA();
        return km;
    }

    /**
     * component of key material
     *
     * @return component
     */
    private String keyPartA() {
        StringBuilder kma = new StringBuilder();
        String s = null;
        kma.append(0x03).append(0x02).append(0x01);
        s = kma.toString();
        return s;
    }

    /**
     * component of key material
     *
     * @return component
     */
    private String keyPartB() {
        StringBuilder kma = new StringBuilder();
        kma.append(0x04).append(0x05).append(0x06);
        String s = kma.toString();
        return s;
    }

    /**
     * component of key material
     *
     * @return component
     */
    private String keyPartC() {
        StringBuilder kma = new StringBuilder();
        kma.append(0x06).append(0x05).append(0x04);
        String s = kma.toString();
        return s;
    }


    /**
     * component of key material
     *
     * @return component
     */
    private String keyPartD() {
        StringBuilder kma = new StringBuilder();
        kma.append(0x01).append(0x02).append(0x03);
        String s = kma.toString();
        return s;
    }


    /**
     * key material
     *
     * @return key material
     */
    private String keyMaterialB() {
        // Same rule as keyMaterialA: the part order is fixed.
        String km = keyPartD();
        km = km + keyPartB();
        return km;
    }


    /**
     * Only lowercase letters and digits, 36 symbols, each one byte in ASCII or UTF-8.
     */
    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(random.nextInt(str.length())));
        }
        return sb.toString();
    }

    /**
     * Any failure returns null instead of throwing, and that null is passed on to Base64Encoder.
     */
    private byte[] runEncrypt(String transform, SecretKey skey, IvParameterSpec ivspec, byte[] payload) {
        byte[] encrypted = null;
        try {
            Cipher c = Cipher.getInstance(transform);
            c.init(Cipher.ENCRYPT_MODE, skey, ivspec);
            encrypted = c.doFinal(payload);
        } catch (Exception e) {
            return null;
        }
        return encrypted;
    }

    /**
     * Encrypt bytes using the key decrypted from the stored encoded key
     *
     * @param clear The bytes to be encrypted
     * @return Encrypted bytes of payload, base64encoded
     */
    public String encryptWithDerivedKey(byte[] clear) {
        // Output decrypts only with decryptWithDerivedKey.
        byte[] encrypted = runEncrypt(transformation, deriveKey(), ivSpec, clear);
        return Base64Encoder.encode(encrypted);
    }

    /**
     * Encrypt bytes using the shared hashed key (handy for storing payload)
     *
     * @param clear The clear-text bytes to be encrypted
     * @return Payload, encrypted and base64encoded
     */
    public String encryptBytes(byte[] clear) {
        // Output decrypts only with decryptString.
        byte[] encrypted = runEncrypt(transformation, secretKey, ivSpec, clear);
        return Base64Encoder.encode(encrypted);
    }

    /**
     * Decrypt a base64 string using the key decrypted from the stored encoded key.
     *
     * @param enc Base64encoded payload encrypted with that key
     * @return clear text string or null if the operation failed
     */
    public String decryptWithDerivedKey(String enc) {
        if (enc == null) return null;

        byte[] encrypted = Base64Decoder.decode(enc);
        byte[] clear = runDecrypt(transformation, deriveKey(), ivSpec, encrypted);
        if (clear == null) return null;
        // Decodes with the platform default charset.
        return new String(clear);
    }

    /**
     * Decrypt a base64 string using the shared hashed key.
     *
     * @param enc Base64 string to Decrypt
     * @return clear-text string or null if the operation failed
     */
    public String decryptString(String enc) {
        if (enc == null) return null;

        byte[] encrypted = Base64Decoder.decode(enc);
        byte[] clear = runDecrypt(transformation, secretKey, ivSpec, encrypted);
        if (clear == null) return null;
        // Decodes with the platform default charset.
        return new String(clear);
    }

    private byte[] runDecrypt(String transform, SecretKey skey, IvParameterSpec ivspec,
                              byte[] encryptedString) {
        byte[] decrypted = null;
        try {
            Cipher c = Cipher.getInstance(transform);
            c.init(Cipher.DECRYPT_MODE, skey, ivspec);
            decrypted = c.doFinal(encryptedString);
        } catch (Exception e) {
            // handle but do not use e.printStackTrace(); Don't log.
            return null;
        }
        return decrypted;
    }
}
