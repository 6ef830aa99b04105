package unnamed;

/** Creates a JCA engine object, choosing among providers. */
public interface ProviderPolicy {
    Object createWithProviders(String algorithm);
}
