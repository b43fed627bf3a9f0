/*
 * Static helpers around two operations: TextCodec encryption and an MD5 hex digest of UTF-8 bytes.
 * encrypt, encode and convertText all return the same TextCodec output. signRequestBody,
 * encodeJson and convertPlain all return the digest of their input text, while convertEncrypted
 * digests the encrypted text instead.
 */
package com.talratra.guang.convert;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import unnamed.HashUtils;
import unnamed.TextCodec;

/**
 * The SDK's request codec: a body or a value is encrypted and decrypted with {@link TextCodec} (the
 * SDK's own cipher), and signed with its MD5 digest in hex.
 */
public final class Convert {
    /**
     * The constructor is private because the class holds only static methods.
     */
    private Convert() {
    }

    public static String encrypt(String text) {
        return TextCodec.encrypt(text);
    }

    public static String decrypt(String text) {
        return TextCodec.decrypt(text);
    }

    public static String encode(String text) {
        return TextCodec.encrypt(text);
    }

    public static String convertText(String text) {
        return TextCodec.encrypt(text);
    }

    public static String digest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HashUtils.bytesToHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // The exception is rethrown unchecked, because every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }

    public static String signRequestBody(String body) {
        return digest(body);
    }

    public static String encodeJson(JSONObject json) {
        return digest(json.toString());
    }

    public static String convertPlain(JSONObject data) {
        return digest(data.toString());
    }

    public static String convertEncrypted(JSONObject data) {
        String encrypted = encrypt(data.toString());
        // If encryption returns null, the result is null rather than a digest.
        return encrypted == null ? null : digest(encrypted);
    }
}
