package unnamed;

/** KClass-like holder of a Java class. */
public interface ClassHolder {
    Class getJavaClass();
}
