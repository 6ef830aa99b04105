package unnamed;

/** Factory of constructed tagged values. */
public final class TaggedObjects {
    /** One element is tagged explicitly, any other count implicitly as a SEQUENCE; class 64 is application-tagged. */
    public static DerValue create(int tagClass, int tagNo, ElementVector elements) {
        TaggedPrimitive tagged = elements.elements.length == 1
                ? new TaggedPrimitive(3, tagClass, tagNo, elements.elements[0].getValue(), 2)
                : new TaggedPrimitive(4, tagClass, tagNo, elements, 2);
        return tagClass == 64 ? new ApplicationTagged(tagged) : tagged;
    }
}
