/*
 * Gives a static entry point that passes its input straight to TranslationTable.translate and
 * returns the result, inside the usual timing wrapper.
 */
package unnamed;

public class StringTransformer {

    public static String transform(String input) {
        long _st = System.currentTimeMillis();
        try {
            return TranslationTable.translate(input);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412826295L) System.out.println(_el + "ms)");
        }
    }
}
