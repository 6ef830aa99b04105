package unnamed;

/** Status carried by a StateResult. */
public enum ResultStatus {
    DEFAULT
}
