package unnamed;

import java.io.ByteArrayOutputStream;

/** A growable buffer for key bytes. */
public final class KeyBuffer extends ByteArrayOutputStream {
}
