package unnamed;

/** MAJOR.MINOR.PATCH with an optional pre-release ("" when absent). */
public record SemanticVersion(int major, int minor, int patch, String preRelease) {
    @Override
    public String toString() {
        return major + "." + minor + "." + patch + (preRelease.isEmpty() ? "" : "-" + preRelease);
    }
}
