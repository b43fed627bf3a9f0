/*
 * Encrypts and decrypts byte arrays with Triple DES (DESede) in ECB mode with PKCS5 padding, and
 * generates keys for it. Both directions take the raw key bytes as signature. A null argument or
 * any failure yields null, and failures are logged through CryptoLogger under TAG with the
 * operation name.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDesCipher {
    private static final String TAG = "qy3";


    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private TripleDesCipher() {

    }


    /**
     * Uses the same key handling and mode as encrypt, so it reverses it. A wrong key or altered
     * input typically fails the padding check and returns null.
     */
    public static byte[] decrypt(final byte[] input, final byte[] signature) {
        byte[] result;
        if (input != null && signature != null) {
            try {
                // SecretKeySpec does not check the key length; a key of the wrong size is rejected
                // by init and ends in the catch.
                SecretKeySpec secretKey = new SecretKeySpec(signature, "DESede");
                final Cipher cipherInstance = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipherInstance.init(Cipher.DECRYPT_MODE, secretKey);
                result = cipherInstance.doFinal(input);
            } catch (Exception exception) {
                CryptoLogger.logError(TAG, exception, "decrypt");
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    public static byte[] generateKey() {
        byte[] result;
        try {
            KeyGenerator generator = KeyGenerator.getInstance("DESede");
            // 168 is the effective DESede key strength; the encoded key is the byte form that
            // encrypt and decrypt take as signature.
            generator.init(168);
            result = generator.generateKey().getEncoded();
        } catch (Exception exception) {
            CryptoLogger.logError(TAG, exception, "initKey");
            result = null;
        }
        return result;
    }


    public static byte[] encrypt(final byte[] input, final byte[] signature) {
        byte[] result;
        if (input != null && signature != null) {
            try {
                final SecretKeySpec secretKey = new SecretKeySpec(signature, "DESede");
                final Cipher cipherInstance = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipherInstance.init(Cipher.ENCRYPT_MODE, secretKey);
                // PKCS5 padding always adds 1 to 8 bytes, so 5 bytes of input give 8 bytes out and
                // 8 bytes give 16.
                result = cipherInstance.doFinal(input);
            } catch (Exception exception) {
                CryptoLogger.logError(TAG, exception, "encrypt");
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }
}
