package androidx.core.text.util;

import unnamed.KeyedTextHelper;

/**
 * The app's request-body encoder (not an androidx class): {@link #aEn3} encrypts a JSON body with
 * {@link AESUtils}' cipher under the body key, one of the hidden strings that stays hidden.
 */
public final class EncodeUtils {
    private static final String BODY_KEY = KeyedTextHelper.resolveText("");

    private EncodeUtils() {
    }

    public static String aEn3(String text) {
        return AESUtils.encrypt(text, BODY_KEY);
    }
}
