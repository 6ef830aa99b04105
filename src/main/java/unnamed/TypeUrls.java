package unnamed;

/** Type-URL helpers. */
public final class TypeUrls {
    /** The bytes of a printable-ASCII type URL; any other character throws IllegalArgumentException. */
    public static ByteStrings toBytes(String url) {
        byte[] bytes = new byte[url.length()];
        for (int i = 0; i < bytes.length; i++) {
            char c = url.charAt(i);
            if (c < '!' || c > '~') {
                throw new IllegalArgumentException("Not a printable ASCII character: " + c);
            }
            bytes[i] = (byte) c;
        }
        return new ByteStrings(bytes);
    }
}
