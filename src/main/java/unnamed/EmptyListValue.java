package unnamed;

/** = EmptyList. */
public final class EmptyListValue extends EmptyList {
}
