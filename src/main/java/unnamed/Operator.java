package unnamed;

/** The operator of an Expression. */
public enum Operator {
    ADD, SUBTRACT, MULTIPLY, DIVIDE
}
