/*
 * Defers decoding of one tagged value until it is asked for. The tag, length and reader are
 * captured at construction, and each getValue call runs reader.decodeTagged again.
 */
package unnamed;

import java.io.IOException;

public class ContextDecoder implements ValueSupplier, Decodable
{
    public final int tag;
    public final int length;
    public final Decoder reader;
    
    @Override
    public DerValue decodeValue() throws IOException {
        return this.reader.decodeTagged(this.tag, this.length);
    }
    
    public ContextDecoder(final int tag, final int length, final Decoder reader) {
        this.tag = tag;
        this.length = length;
        this.reader = reader;
    }
    
    @Override
    public final DerValue getValue() {
        try {
            return this.decodeValue();
        }
        catch (IOException ex) {
            // IOException is rethrown as an unchecked DecodeException that keeps the original
            // message, because getValue declares no checked exception.
            throw new DecodeException(ex.getMessage(), 0);
        }
    }
}
