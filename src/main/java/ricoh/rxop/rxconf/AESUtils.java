/*
 * Encrypts header values with AES in CBC mode and packs the random IV together with the cipher
 * text into a single Base64 string, so the receiver has everything it needs to decrypt.
 */
package ricoh.rxop.rxconf;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values sent in the settings clients' headers.
 */
class AESUtils {

    /**
     * Encrypts the text with AES/CBC/PKCS5Padding under a fresh random IV.
     *
     * @param key the key; its UTF-8 bytes must be 16, 24 or 32 long
     * @return the IV followed by the cipher text, Base64-encoded
     */
    String encrypt(String key, String text) throws GeneralSecurityException {
        // The 16-byte IV matches the AES block size, and drawing a new one on each call makes two
        // encryptions of the same text differ.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's bytes are used directly; a key whose UTF-8 length is not 16, 24 or 32 makes
        // init throw InvalidKeyException, which is a GeneralSecurityException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is IV then cipher text: a 5-byte text pads to 16 bytes, making 32 bytes in
        // total and 44 Base64 characters.
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(result);
    }
}
