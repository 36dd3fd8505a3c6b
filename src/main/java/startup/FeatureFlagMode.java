package startup;

/** The mode that picks the feature flag set at startup. */
public enum FeatureFlagMode {
    RELEASE,
    DEBUG,
    EXPERIMENTAL;

    /**
     * Read at startup; AppTest resets it to RELEASE after each test.
     */
    public static FeatureFlagMode mode = RELEASE;
    public static boolean flagsOverridden;
}
