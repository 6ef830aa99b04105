package unnamed;

/** A wrapper whose public clone() makes a fresh, equal copy. */
public interface Copyable extends Cloneable {
    Object clone();
}
