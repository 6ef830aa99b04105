package unnamed;

/** The value wrapped by NodeWrapperA/B/C (the wrappers only hold and hand it out). */
public class Node {
}
