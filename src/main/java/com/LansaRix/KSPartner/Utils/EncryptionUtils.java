package com.LansaRix.KSPartner.Utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies and decrypts response bodies with AES in CBC mode and PKCS5 padding.
 * The key string's UTF-8 bytes are the AES key, so a 32-character key gives AES-256. Every
 * message gets a fresh random 16-byte IV, which is put in front of the ciphertext; the whole is
 * Base64 text without line breaks so it fits in a JSON string. The stub server uses this same
 * class, so both ends agree on the format.
 */
public class EncryptionUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    public EncryptionUtils() {
    }

    /**
     * Returns Base64(IV + AES-CBC(UTF-8 bytes of plain)). The exceptions listed are the ones
     * RequestResponseDataUtil.encryptedData catches.
     */
    public String encrypt(String plain, String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));

        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt: the first 16 decoded bytes are the IV, the rest the ciphertext, and the
     * plaintext is read as UTF-8. Text that is not Base64 makes Base64.decode throw
     * IllegalArgumentException; a wrong key or damaged text usually ends in BadPaddingException.
     * The declared exceptions are an IOException and GeneralSecurityExceptions, the types
     * RequestResponseDataUtil.decryptResponse catches.
     */
    public String decrypt(String cipherText, String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, "UTF-8");
    }

    private static SecretKeySpec keySpec(String key) throws UnsupportedEncodingException {
        return new SecretKeySpec(key.getBytes("UTF-8"), "AES");
    }
}
