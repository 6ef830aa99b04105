package unnamed;

import java.security.Provider;
import java.security.Security;
import java.util.HashSet;

/** Names of the security providers installed when the class loads. */
public final class ProviderSet {
    public static final HashSet<String> providers = new HashSet<>();

    static {
        for (Provider provider : Security.getProviders()) {
            providers.add(provider.getName());
        }
    }
}
