package unnamed;

import java.security.spec.AlgorithmParameterSpec;

/** An algorithm identifier: its kind and optional parameters. */
public class Descriptor {
    public final KeyKind kind;
    public final AlgorithmParameterSpec params;

    public Descriptor(KeyKind kind, AlgorithmParameterSpec params) {
        this.kind = kind;
        this.params = params;
    }
}
