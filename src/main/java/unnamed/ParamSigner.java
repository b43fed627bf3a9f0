/*
 * Signs a map of string parameters into one string result. The nested ParamKeys holds five key
 * names, each resolved through KeyedTextHelper when the interface is initialized.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ParamSigner {

    String signParams(@NonNull Map<String, String> paramsMap);

    interface ParamKeys {
        String keyA = KeyedTextHelper.resolveText("");

        String keyB = KeyedTextHelper.resolveText("");

        String keyC = KeyedTextHelper.resolveText("");

        String keyD = KeyedTextHelper.resolveText("");

        String keyE = KeyedTextHelper.resolveText("");

    }
}
