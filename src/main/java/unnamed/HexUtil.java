package unnamed;

import java.nio.charset.StandardCharsets;

/** Hex table and byte-to-text helpers. */
public final class HexUtil {
    /** The lower-case hex digits used by Encoders and HexEncoder. */
    public static final String DIGITS = "0123456789abcdef";

    /** One char per byte, e.g. ASCII hex digits. */
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** The text of ASCII content bytes, e.g. a UTCTime "230102030405Z". */
    public static String format(byte[] bytes) {
        return fromBytes(bytes);
    }
}
