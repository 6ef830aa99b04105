/*
 * Checks the key, byte and DER-encoding helpers. Each test builds its inputs directly, then
 * compares either the produced value or the exact text of the exception. Failures are compared as
 * the single string "SimpleName: message" that err builds, so a change to an exception's type or
 * wording breaks the matching assertion. Two tests touch shared static state, the template
 * registry and the installed security providers, and remove what they added. ParamsBuilder is
 * reused with differently typed fields: hmac fills its four slots with HMAC settings, and key
 * fills them with AES-CTR-HMAC key parts.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AlarmReminders.*;
import static unnamed.HashType.*;
import static unnamed.ParametersVariant.*;

import java.io.*;
import java.nio.ByteBuffer;
import java.security.*;
import java.security.spec.MGF1ParameterSpec;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;
import org.junit.Test;

public class KeysAndEncodingsTest {
    /**
     * Short alias for the companion instance that holds the helper functions, so calls read
     * H.name(...).
     */
    static final CommonHelpers.Companion H = CommonHelpers.Companion;
    /**
     * Prefix of err's output for a GeneralSecurityException; subclasses such as
     * InvalidAlgorithmParameterException print their own simple name instead.
     */
    static final String GSE = "GeneralSecurityException: ";

    /**
     * Each int is cast to byte, keeping only its low 8 bits, so 0xff becomes -1 and tests can
     * write unsigned byte values without casts.
     */
    static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    /**
     * Like Runnable, but it may throw checked exceptions, so lambdas can call throwing helpers
     * directly.
     */
    interface Body { void run() throws Exception; }

    /**
     * Returns null when the body finishes normally. Otherwise it returns the simple class name, ":
     * " and the message, so a null message yields "...: null". Only Exception is caught, so an
     * Error still fails the test.
     */
    static String err(Body body) {
        try {
            body.run();
        } catch (Exception e) {
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
        return null;
    }

    /**
     * Comparing the whole string checks the exception type and the message wording in one
     * assertion.
     */
    static void fails(String expected, Body body) {
        assertEquals(expected, err(body));
    }

    // registry set-up from one type URL, templates by name, RegistryEntry copies
    @Test
    public void keyTemplates() throws Exception {
        // assertSame checks that template and registration hold the very same typeUrl object, not
        // merely equal bytes.
        assertSame(AesEaxRegistry.aesEaxKeyTemplate.typeUrl, AesEaxRegistry.aesEaxKeyTemplateRegistration.typeUrl);
        assertEquals("type.googleapis.com/google.crypto.tink.AesEaxKey", new String(AesEaxRegistry.aesEaxKeyTemplate.typeUrl.data, "US-ASCII"));
        KeyTemplateSpec spec = new KeyTemplateSpec("t", b(1));
        // The templates map is static and shared across tests, so the entry is removed again right
        // after the lookup.
        KeyRegistry.templates.put("EAX", spec);
        assertSame(spec, getKeyTemplate("EAX"));
        KeyRegistry.templates.remove("EAX");
        // Once the name is gone, lookup throws a GeneralSecurityException that names the missing
        // template.
        fails(GSE + "cannot find key template: EAX", () -> getKeyTemplate("EAX"));
        RegistryEntry entry = new RegistryEntry(spec);
        // clone gives a new RegistryEntry but keeps the same template object, as the two
        // assertions check.
        RegistryEntry copy = (RegistryEntry) entry.clone();
        assertNotSame(entry, copy);
        assertSame(spec, copy.getKeyTemplate());
    }

    /**
     * Slot mapping: params is the key size, keyMaterial the tag size, auxiliary the hash and extra
     * the variant; a null leaves that setting unset.
     */
    static ParamsBuilder hmac(Integer key, Integer tag, HashType hash, ParametersVariant v) {
        ParamsBuilder p = new ParamsBuilder();
        p.params = key;
        p.keyMaterial = tag;
        p.auxiliary = hash;
        p.extra = v;
        return p;
    }

    // buildParameters: presence before ranges, tag limit per hash
    @Test
    public void buildParameters() throws Exception {
        HmacParams ok = hmac(32, 32, SHA256, TINK).buildParameters();
        assertEquals(Arrays.asList(32, 32, SHA256, TINK), Arrays.asList(ok.keySizeBytes, ok.tagSizeBytes, ok.hashType, ok.variant));
        // Key size and variant are both missing here, yet only the key size is reported, so
        // presence checks run in that order.
        fails(GSE + "key size is not set", () -> hmac(null, 10, SHA1, null).buildParameters());
        // Key size 8 is below the minimum, but the missing variant is reported first, so presence
        // is checked before ranges.
        fails(GSE + "variant is not set", () -> hmac(8, 10, SHA1, null).buildParameters());
        // The size-range failure is an InvalidAlgorithmParameterException, hence its own prefix;
        // the minimum key size is 16 bytes.
        fails("InvalidAlgorithmParameterException: Invalid key size in bytes 15; must be at least 16 bytes", () -> hmac(15, 10, SHA1, TINK).buildParameters());
        fails(GSE + "Invalid tag size in bytes 9; must be at least 10 bytes", () -> hmac(16, 9, SHA1, TINK).buildParameters());
        // The upper bound on tag size follows the hash: with SHA1 the limit is 20 bytes, the SHA-1
        // digest length, so 21 fails.
        fails(GSE + "Invalid tag size in bytes 21; can be at most 20 bytes for SHA1", () -> hmac(16, 21, SHA1, TINK).buildParameters());
        // A HashType with an unrecognised name is rejected even when both sizes are valid.
        fails(GSE + "unknown hash type; must be SHA256, SHA384 or SHA512", () -> hmac(16, 16, new HashType("MD5"), TINK).buildParameters());
    }

    /**
     * The parameters always expect a 16-byte AES key and a 32-byte HMAC key. The aes and mac
     * arguments only set the lengths of zero-filled keys, so any other length triggers a size
     * mismatch. id is the ID requirement, or null for none.
     */
    static ParamsBuilder key(int aes, int mac, ParametersVariant v, Integer id) {
        ParamsBuilder p = new ParamsBuilder();
        p.params = new AesCtrHmacAeadParameters(16, 32, v);
        p.keyMaterial = new KeyMaterial(new byte[aes]);
        p.auxiliary = new KeyMaterial(new byte[mac]);
        p.extra = id;
        return p;
    }

    // buildKey: key sizes, ID requirement per variant, missing parameters
    @Test
    public void buildKey() {
        ParamsBuilder tink = key(16, 32, TINK, 0x01020304);
        byte[] aes = new byte[16], mac = new byte[32];
        // Distinct patterns (AES 0x10..0x1f, HMAC 0x40..0x5f) let the assertions catch swapped or
        // shifted key bytes.
        for (int i = 0; i < 32; i++) {
            if (i < 16) aes[i] = (byte) (0x10 + i);
            mac[i] = (byte) (0x40 + i);
        }
        tink.keyMaterial = new KeyMaterial(aes);
        tink.auxiliary = new KeyMaterial(mac);
        AesCtrHmacAeadKey k = tink.buildKey();
        assertArrayEquals(aes, k.aesKey.bytes.data);
        assertArrayEquals(mac, k.hmacKey.bytes.data);
        // TINK prefix: byte 0x01 followed by the ID in big-endian order, so 0x01020304 gives
        // 1,1,2,3,4.
        assertArrayEquals(b(1, 1, 2, 3, 4), k.outputPrefix.data);
        // LEGACY uses a leading 0x00 instead, so ID 5 gives 0,0,0,0,5; NO_PREFIX gives an empty
        // prefix.
        assertArrayEquals(b(0, 0, 0, 0, 5), key(16, 32, LEGACY, 5).buildKey().outputPrefix.data);
        assertArrayEquals(b(), key(16, 32, NO_PREFIX, null).buildKey().outputPrefix.data);
        fails(GSE + "AES key size mismatch", () -> key(32, 32, TINK, 1).buildKey());
        fails(GSE + "HMAC key size mismatch", () -> key(16, 16, TINK, 1).buildKey());
        // TINK parameters demand an ID, and NO_PREFIX parameters refuse one, so each combination
        // has its own message.
        fails(GSE + "Cannot create key without ID requirement with parameters with ID requirement", () -> key(16, 32, TINK, null).buildKey());
        fails(GSE + "Cannot create key with ID requirement with parameters without ID requirement", () -> key(16, 32, NO_PREFIX, 1).buildKey());
        // An unknown variant name surfaces as IllegalStateException rather than a
        // GeneralSecurityException.
        fails("IllegalStateException: Unknown AesCtrHmacAeadParameters.Variant: CRUNCHY", () -> key(16, 32, new ParametersVariant("CRUNCHY"), 1).buildKey());
        ParamsBuilder p = key(16, 32, TINK, 1);
        p.params = null;
        fails(GSE + "Cannot build without parameters", p::buildKey);
    }

    // named providers in order; only variant 0 falls back to the default
    @Test
    public void providers() throws Exception {
        // addProvider returns -1 when a provider of that name is already installed. The flags
        // record whether this test added each one, so the finally block removes only those.
        boolean gms = Security.addProvider(new Provider("GmsCore_OpenSSL", "1", "t") { }) > 0;
        boolean ssl = Security.addProvider(new Provider("AndroidOpenSSL", "1", "t") { }) > 0;
        try {
            // Test engine that throws when the requested algorithm equals the provider's name, and
            // otherwise returns the provider name, or "default" for a null provider. Requesting
            // "GmsCore_OpenSSL" therefore makes the first named provider fail.
            ProviderEngine names = (a, p) -> {
                if (p != null && a.equals(p.getName())) throw new NoSuchAlgorithmException(a);
                return p == null ? "default" : p.getName();
            };
            assertEquals("GmsCore_OpenSSL", new SecurityProviderFactory(names, 0).createWithProviders("X"));
            // The first provider throws, so the factory moves on to AndroidOpenSSL in order.
            assertEquals("AndroidOpenSSL", new SecurityProviderFactory(names, 1).createWithProviders("GmsCore_OpenSSL"));
            // The named providers here are empty subclasses without services, so variant 0 reaches
            // the default provider for HmacSHA256.
            assertEquals("HmacSHA256", ((Mac) new SecurityProviderFactory(ProviderEngine.MAC, 0).createWithProviders("HmacSHA256")).getAlgorithm());
            // Variant 1 has no default fallback, so when every named provider fails the factory
            // throws "No good Provider found.".
            fails(GSE + "No good Provider found.", () -> new SecurityProviderFactory(ProviderEngine.MAC, 1).createWithProviders("NoSuchMac"));
        } finally {
            if (gms) Security.removeProvider("GmsCore_OpenSSL");
            if (ssl) Security.removeProvider("AndroidOpenSSL");
        }
    }

    // byte helpers and their error paths
    @Test
    public void bytes() throws Exception {
        assertArrayEquals(b(0x0f, 0xf0), xor(b(0xff, 0x0f), b(0xf0, 0xff)));
        // Offset form: x from index 1 and y from index 1 for 2 bytes, giving 1^4=5 and 2^3=1.
        assertArrayEquals(b(5, 1), xor(b(9, 1, 2), 1, b(4, 4, 3), 1, 2));
        String iae = "IllegalArgumentException: ";
        fails(iae + "The lengths of x and y should match.", () -> xor(b(1), b(1, 2)));
        String oob = iae + "That combination of buffers, offsets and length to xor result in out-of-bond accesses.";
        // Offset 1 plus length 2 runs past the 2-byte array.
        fails(oob, () -> xor(b(1, 2), 1, b(1, 2), 0, 2));
        ByteBuffer out = ByteBuffer.allocate(3), x = ByteBuffer.wrap(b(1, 2, 3)), y = ByteBuffer.wrap(b(3, 3));
        // Only 2 bytes are combined (1^3=2, 2^3=1), so the third byte of out stays 0.
        xor(out, x, y, 2);
        assertArrayEquals(b(2, 1, 0), out.array());
        // The second call is expected to fail with only one byte requested, because the first call
        // left y with no remaining bytes.
        fails(oob, () -> xor(out, x, y, 1));
        assertArrayEquals(b(1, 2, 3), concat2(b(1), b(), b(2, 3)));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        writeLittleEndian(buf, 0x1234, 2);
        // writeUInt16 keeps the low 16 bits of 0x12345, writing 0x2345 little-endian as 45 23
        // after the earlier 34 12.
        writeUInt16(buf, 0x12345);
        assertArrayEquals(b(0x34, 0x12, 0x45, 0x23), buf.toByteArray());
        // Reads two bytes little-endian: 1 + 2*256 = 513; the third byte is left unread.
        assertEquals(513, readLittleEndianLong(new ByteArrayInputStream(b(1, 2, 3)), 2));
        fails("IllegalStateException: Not enough bytes to read: 4", () -> readFully(new ByteArrayInputStream(b(1, 2, 3)), 4));
        // gfDouble shifts the 16-byte block left by one bit. Byte 0 becomes 0x01 from byte 1's
        // carry, byte 1 becomes 0, and byte 15 becomes 2. The top bit of byte 0 was set, so 0x87
        // is XORed into the last byte, giving 2^0x87.
        byte[] block = new byte[16];
        block[0] = block[1] = (byte) 0x80;
        block[15] = 1;
        assertArrayEquals(b(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2 ^ 0x87), H.gfDouble(block));
        // Only full 16-byte blocks are accepted.
        fails(iae + "value must be a block.", () -> H.gfDouble(new byte[15]));
        byte[] w = new byte[6];
        // Writes big-endian at offset 1, leaving the first and last bytes zero.
        H.writeInt(w, 0x01020304, 1);
        assertArrayEquals(b(0, 1, 2, 3, 4, 0), w);
    }

    /**
     * Writes the first n bytes of z to a temporary file, deleted at JVM exit, and opens it.
     * Inflation then reads from a real file stream, and a small n gives a truncated stream.
     */
    static FileInputStream file(byte[] z, int n) throws IOException {
        File f = File.createTempFile("zip", null);
        f.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(z, 0, n);
        }
        return new FileInputStream(f);
    }

    // deflate / inflateStream round trip; compressed size too large, stream too short
    @Test
    public void inflate() throws Exception {
        byte[] data = new byte[5000];
        // i*i % 251 gives varied but compressible bytes; 5000 is the uncompressed size passed to
        // inflateStream.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * i % 251);
        byte[] z = deflate(data);
        int n = z.length;
        assertArrayEquals(data, inflateStream(file(z, n), n, 5000));
        String ise = "IllegalStateException: ";
        // Claiming one more compressed byte than the file holds makes the error report both the
        // expected and the actual count.
        fails(ise + "Didn't read enough bytes during decompression. expected=" + (n + 1) + " actual=" + n, () -> inflateStream(file(z, n), n + 1, 5000));
        // The file lacks its last 4 bytes, so the stream ends after n-4 of the n bytes declared.
        fails(ise + "Invalid zip data. Stream ended after " + (n - 4) + " bytes. Expected " + n + " bytes", () -> inflateStream(file(z, n - 4), n, 5000));
    }

    // RSA-OAEP unwrap; a wrong key or bad parameters give UnwrapException
    @Test
    public void unwrapKey() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair pair = g.generateKeyPair();
        // SHA-256 with MGF1-SHA-256 matches the transformation string below; PSpecified.DEFAULT is
        // the empty label.
        OAEPParameterSpec oaep = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
        String rsa = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
        Cipher c = Cipher.getInstance(rsa);
        c.init(Cipher.WRAP_MODE, pair.getPublic(), oaep);
        byte[] aes = "0123456789abcdef".getBytes();
        byte[] wrapped = c.wrap(new SecretKeySpec(aes, "AES"));
        Descriptor aesKind = new Descriptor(new KeyKind("AES"), null);
        ParamsBuilder p = new ParamsBuilder();
        // params pairs the transformation with its parameter spec, keyMaterial supplies the
        // Cipher, and extra holds the private key used for unwrapping.
        p.params = new Descriptor(new KeyKind(rsa), oaep);
        p.keyMaterial = new CipherFactory();
        p.extra = pair.getPrivate();
        assertArrayEquals(aes, (byte[]) p.unwrapKey(aesKind, wrapped).value);
        // With a different private key the OAEP decoding fails. Only the "bad padding" prefix is
        // checked, because the message of the underlying cause varies.
        p.extra = g.generateKeyPair().getPrivate();
        assertTrue(err(() -> p.unwrapKey(aesKind, wrapped)).startsWith("UnwrapException: bad padding: "));
        // PKCS1 padding combined with an EmptyAlgorithmParams spec is reported as invalid
        // algorithm parameters.
        p.params = new Descriptor(new KeyKind("RSA/ECB/PKCS1Padding"), new EmptyAlgorithmParams());
        assertTrue(err(() -> p.unwrapKey(aesKind, wrapped)).startsWith("UnwrapException: invalid algorithm parameters: "));
    }

    // UTCTime: tag 0x17, definite length, byte-for-byte equality, digit check
    @Test
    public void utcTime() throws Exception {
        DerUtcTime time = new DerUtcTime("230102030405Z".getBytes());
        byte[] enc = time.encoded();
        // Tag 0x17, length 0x0d (13), then the 13 ASCII characters unchanged.
        assertEquals("17 0d 230102030405Z", String.format("%02x %02x ", enc[0], enc[1]) + new String(enc, 2, 13));
        // 15 = one tag byte + one length byte + 13 content bytes.
        assertEquals(15, time.encodedLength(true));
        assertEquals(time, DerValue.fromByteArray(enc));
        // Equality compares the content bytes, so the form without seconds differs.
        assertNotEquals(time, new DerUtcTime("2301020304Z".getBytes()));
        // "2x0" is also short, yet the character error is reported, so this input fails on its
        // digits before any length check.
        fails("IllegalArgumentException: illegal characters in UTCTime string", () -> new DerUtcTime(b('2', 'x', '0')));
        fails("IllegalArgumentException: UTCTime string too short", () -> new DerUtcTime(b('2')));
    }

    // raw false wraps the input as octets (64: application-tagged), raw true nests elements
    @Test
    public void tagged() throws Exception {
        // Class 128 with tag 0, not constructed, gives identifier 0x80, then length 3 and the raw
        // input bytes.
        assertArrayEquals(b(0x80, 3, 1, 2, 3), new ModeStreamReader(128, 0, false, new Decoder(b(1, 2, 3))).getValue().encoded());
        // Class 64 with tag 5 gives 0x40|5 = 0x45.
        assertArrayEquals(b(0x45, 1, 9), new ModeStreamReader(64, 5, false, new Decoder(b(9))).getValue().encoded());
        // With raw true the constructed bit 0x20 is added (0x80|0x20|1 = 0xa1), and the content is
        // the nested octet string 04 01 07.
        DerValue nested = new ModeStreamReader(128, 1, true, new Decoder(b(4, 1, 7))).getValue();
        assertArrayEquals(b(0xa1, 3, 4, 1, 7), nested.encoded());
        assertEquals(nested, DerValue.fromByteArray(b(0xa1, 3, 4, 1, 7)));
        // Both nested elements go inside one constructed tag 2 (0xa2) of total length 6.
        assertArrayEquals(b(0xa2, 6, 4, 1, 7, 4, 1, 8), new ContextDecoder(128, 2, new Decoder(b(4, 1, 7, 4, 1, 8))).getValue().encoded());
        // The inner element declares length 5, but only one byte follows it.
        fails("DecodeException: length out of bounds: 5", () -> new ContextDecoder(128, 2, new Decoder(b(4, 5, 1))).getValue());
    }

    /**
     * The X.520 OIDs for commonName and organizationName.
     */
    static final AttributeType CN = new AttributeType("2.5.4.3"), O = new AttributeType("2.5.4.10");

    static NameComponent rdn(AttributeType t, String v) {
        return new NameComponent(new TypeAndValue(t, new DerString(v)));
    }

    // escaping, canonical form, "name=value", name comparison in any order
    @Test
    public void names() {
        assertEquals("a\\,b", H.encodeName(new DerString("a,b")));
        // Leading and trailing spaces are escaped; the inner one is not.
        assertEquals("\\ x\\ ", H.encodeName(new DerString(" x ")));
        assertEquals("\\#a\\=b", H.encodeName(new DerString("#a=b")));
        // Non-string values become '#' followed by the hex of their DER encoding: octet-string tag
        // 04, length 02, bytes 01 02.
        assertEquals("#04020102", H.encodeName(new OctetValue(b(1, 2))));
        // Canonical form trims, lower-cases and collapses runs of inner spaces to one.
        assertEquals("ab c", H.canonicalName(new DerString("  Ab  c ")));
        // Tag 12 (UTF8String) is treated as text, while the default octet tag below falls back to
        // the hex form.
        assertEquals("ab c", H.canonicalName(new OctetValue(12, "AB C".getBytes())));
        assertEquals("#04024142", H.canonicalName(new OctetValue("AB".getBytes())));
        StringBuffer sb = new StringBuffer();
        Hashtable<AttributeType, String> names = new Hashtable<>();
        names.put(CN, "CN");
        // A distinct AttributeType with the same OID still finds "CN" in the table, so the lookup
        // relies on OID equality; '+' is escaped.
        H.appendEntry(sb, new AttributeEntry(new AttributeType("2.5.4.3"), new DerString("a+b")), names);
        // O has no short name in the table, so its dotted OID is written; entries are appended
        // with no separator.
        H.appendEntry(sb, new AttributeEntry(O, new DerString("x")), names);
        assertEquals("CN=a\\+b2.5.4.10=x", sb.toString());
        DistinguishedName a = new DistinguishedName(rdn(CN, "Ab"), rdn(O, "x  y"));
        // RDN order does not matter, and values compare in canonical form, so "x  y" matches "X
        // Y".
        assertTrue(matchesKeysets(a, new DistinguishedName(rdn(O, "X Y"), rdn(CN, "ab"))));
        assertTrue(matchesKeysets(a, new DistinguishedName(rdn(CN, "ab"), rdn(O, "X Y"))));
        // Same count of RDNs, but the types differ, so no match.
        assertFalse(matchesKeysets(a, new DistinguishedName(rdn(CN, "ab"), rdn(CN, "x y"))));
        // A two-valued RDN is not equivalent to a single-valued one, even when one pair matches.
        assertFalse(equivalentKeys(new NameComponent(new TypeAndValue(CN, new DerString("a")), new TypeAndValue(O, new DerString("b"))), rdn(CN, "a")));
    }

    // named and octal escapes; uniName padding
    @Test
    public void escaping() {
        // Bytes 7..13, quote, apostrophe and backslash get named escapes, and printable 'z' and
        // '~' pass through. Other bytes are written as three-digit octal: 0xff as 377, 27 as 033,
        // 0 as 000.
        assertEquals("\\a\\b\\t\\n\\v\\f\\r\\\"\\'\\\\z~\\377\\033\\000",
                escapeBytes(new CodedInput(b(7, 8, 9, 10, 11, 12, 13, '"', '\'', '\\', 'z', '~', 0xff, 27, 0))));
        // The code point is padded to at least four upper-case hex digits; 0x1F600 keeps all five.
        assertEquals("uni0041", H.uniName(0x41));
        assertEquals("uni1F600", H.uniName(0x1F600));
    }
}
