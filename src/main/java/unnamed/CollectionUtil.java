package unnamed;

/** = CollectionExtensions (take). */
public final class CollectionUtil extends CollectionExtensions {
}
