package unnamed;

/** A check that answers a Boolean (= Function0&lt;Boolean&gt;). */
public interface Action extends Function0<Boolean> {
}
