/*
 * Creates an engine object for an algorithm name by trying named security providers in a fixed
 * preference order, with variant choosing the list and the failure rule. Each installed provider
 * is tried through source.create, and the first that succeeds wins. Variant 0 falls back to the
 * default provider when none work. Any other variant also tries Conscrypt and instead throws
 * GeneralSecurityException carrying the first failure.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SecurityProviderFactory implements ProviderPolicy {

    public final int variant;

    public final ProviderEngine source;

    public SecurityProviderFactory(ProviderEngine source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Object createWithProviders(String algorithmName) {
        try {
            switch (variant) {
                case 0: {
                    String[] names = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
                    List providers = new ArrayList();
                    for (int i = 0; i < 2; i++) {
                        // Security.getProvider returns null for a provider that is not installed,
                        // so only installed providers join the list.
                        Provider provider = Security.getProvider(names[i]);
                        if (provider != null) {
                            providers.add(provider);
                        }
                    }
                    Exception error = null;
                    Iterator providerIt = providers.iterator();
                    while (true) {
                        if (!providerIt.hasNext()) {
                            break;
                        }
                        Provider provider = (Provider) providerIt.next();
                        try {
                            // Returning inside the try ends the search at the first provider that
                            // creates the object; an exception moves on to the next provider.
                            return (source.create(algorithmName, provider));
                        } catch (Exception e) {
                            if (error == null) {
                                error = e;
                            }
                        }
                    }
                    // fall back to the default provider
                    return (source.create(algorithmName, null));
                }
                default: {
                    String[] names = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
                    List providers = new ArrayList();
                    for (int i = 0; i < 3; i++) {
                        Provider provider = Security.getProvider(names[i]);
                        if (provider != null) {
                            providers.add(provider);
                        }
                    }
                    Exception error = null;
                    Iterator providerIt = providers.iterator();
                    while (true) {
                        if (!providerIt.hasNext()) {
                            break;
                        }
                        Provider provider = (Provider) providerIt.next();
                        try {
                            return (source.create(algorithmName, provider));
                        } catch (Exception e) {
                            if (error == null) {
                                error = e;
                            }
                        }
                    }
                    // The first caught exception becomes the cause, so the error shows why the
                    // most preferred provider failed; with no provider installed the cause is
                    // null.
                    throw new GeneralSecurityException("No good Provider found.", error);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from create, and the one thrown above, pass through unchanged via
            // rethrow, since this method declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at run time, so the original throwable is thrown as it is,
        // without wrapping.
        throw (T) thrown;
    }
}
