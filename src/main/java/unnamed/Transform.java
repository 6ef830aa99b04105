package unnamed;

/** A one-argument callback (= Function1). */
public interface Transform<P, R> extends Function1<P, R> {
}
