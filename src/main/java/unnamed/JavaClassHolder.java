package unnamed;

/** = ClassBasedDeclarationContainer: a ClassHolder whose class comes from getJavaClass(). */
public interface JavaClassHolder extends ClassHolder {
    Class getJavaClass();

    @Override
    default Class jClass() {
        return getJavaClass();
    }
}
