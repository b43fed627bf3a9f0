/*
 * Produces hexadecimal digest strings for text or for a file's contents, using a MessageDigest
 * whose algorithm name comes from StringResolver. hash digests the text's bytes and passes them to
 * bytesToHex, which joins two HEX_DIGITS entries per byte via byteToHex; fileHash formats its
 * digest with String.format instead. hash and fileHash catch their exceptions, print the trace and
 * return whatever value they held by then.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class HashUtils {
    /**
     * A null argument fails at the copy and yields null; if the digest cannot be obtained, strTemp
     * still holds the copy, so the input text itself comes back.
     */
    public static String hash(String string) {
        long startTime = System.currentTimeMillis();

        String strTemp = null;
        try {
            strTemp = new String(string);
            MessageDigest md = MessageDigest.getInstance(StringResolver.resolveText("YHUH"));
            // getBytes uses the platform default charset.
            byte[] b = md.digest(strTemp.getBytes());
            strTemp = bytesToHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Elapsed-time check; the threshold is far beyond any real duration
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825698L) {
            System.out.println(elapsed + "ms)");
        }
        return strTemp;
    }

    /**
     * 计算文件的摘要，返回十六进制字符串。
     */
    public static String fileHash(File file) {
        long startTime = System.currentTimeMillis();

        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file in one buffer; a missing file or a size the channel cannot map
            // lands in the catch and gives null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest messageDigest = MessageDigest.getInstance(StringResolver.resolveText("YHUH"));
            messageDigest.update(byteBuffer);
            // Signum 1 reads the digest as a non-negative number, so no minus sign appears.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            // Padding to two characters per digest byte keeps leading zero bytes, which the
            // BigInteger value alone would drop.
            value = String.format("%0" + messageDigest.getDigestLength() * 2 + "x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825698L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    /**
     * Sixteen entries, indexed by nibble value 0 to 15.
     */
    private final static String[] HEX_DIGITS = {StringResolver.resolveText("HQ=="), StringResolver.resolveText("HA=="),
            StringResolver.resolveText("Hw=="), StringResolver.resolveText("Hg=="),
            StringResolver.resolveText("GQ=="), StringResolver.resolveText("GA=="),
            StringResolver.resolveText("Gw=="), StringResolver.resolveText("Gg=="),
            StringResolver.resolveText("FQ=="), StringResolver.resolveText("FA=="),
            StringResolver.resolveText("TA=="), StringResolver.resolveText("Tw=="),
            StringResolver.resolveText("Tg=="), StringResolver.resolveText("SQ=="),
            StringResolver.resolveText("SA=="), StringResolver.resolveText("Sw==")};


    /**
     * Bytes are signed, so adding 256 first maps -128..-1 to 128..255; byte -1 becomes 255, giving
     * index 15 twice, and byte 60 gives indexes 3 and 12.
     */
    private static String byteToHex(byte bite) {
        int a = bite;
        long startTime = System.currentTimeMillis();

        if (a < 0) {
            a = a + 256;
        }
        int b = a / 16;
        int c = a % 16;
        String result = HEX_DIGITS[b] + HEX_DIGITS[c];
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825698L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * An empty array gives an empty string; a null array throws.
     */
    public static String bytesToHex(byte[] bites) {
        long startTime = System.currentTimeMillis();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bites.length; i++) {
            sb.append(byteToHex(bites[i]));
        }
        String result = sb.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825698L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
