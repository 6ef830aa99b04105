package unnamed;

/** = EmptyMap. */
public final class EmptyMapValue extends EmptyMap {
}
