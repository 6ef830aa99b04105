package unnamed;

/** A string value that names write in '#' hex form. */
public interface BinaryStringValue extends StringValue {
}
