/*
 * Rewraps a tagged value under tag class 64, keeping its explicitness, tag number, object and
 * kind.
 */
package unnamed;

/** An application-class (64) tagged value. */
public class ApplicationTagged extends TaggedPrimitive {
    public ApplicationTagged(TaggedPrimitive tagged) {
        super(tagged.explicitness, 64, tagged.tagNo, tagged.obj, tagged.kind);
    }
}
