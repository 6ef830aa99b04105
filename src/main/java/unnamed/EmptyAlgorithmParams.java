/*
 * An AlgorithmParameterSpec with no fields, for places that need a spec object but pass no
 * parameters.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public final class EmptyAlgorithmParams implements AlgorithmParameterSpec {
}
