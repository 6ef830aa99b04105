package unnamed;

import java.io.IOException;

/** A value that is decoded on demand. */
public interface Decodable {
    DerValue decodeValue() throws IOException;
}
