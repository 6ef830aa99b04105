package unnamed;

/** Hex codec. */
public final class Encoders {
    public static final HexEncoder hexEncoder = new HexEncoder();

    /** Lower-case hex digits of the first length bytes, as ASCII bytes. */
    public static byte[] encode(byte[] data, int length) {
        byte[] out = new byte[2 * length];
        for (int i = 0; i < length; i++) {
            out[2 * i] = (byte) HexUtil.DIGITS.charAt(data[i] >> 4 & 15);
            out[2 * i + 1] = (byte) HexUtil.DIGITS.charAt(data[i] & 15);
        }
        return out;
    }
}
