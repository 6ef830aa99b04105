package unnamed;

/** Decodes hex text. */
public class HexEncoder {
    /** The n hex digits after the first character of s (the '#' of a name value). */
    public byte[] decode(String s, int n) {
        if (n % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[n / 2];
        for (int i = 0; i < n; i++) {
            int d = HexUtil.DIGITS.indexOf(Character.toLowerCase(s.charAt(i + 1)));
            if (d < 0) {
                throw new IllegalArgumentException("invalid hex digit: " + s.charAt(i + 1));
            }
            out[i / 2] |= d << (i % 2 == 0 ? 4 : 0);
        }
        return out;
    }
}
