package flags;

/** Holds the shared flags instance: the release set, that of the default mode. */
public final class FeatureFlagsProvider {
    /**
     * Fixed at class load: always the release set, whatever the mode.
     */
    public static final FeatureFlags instance = new ReleaseFeatureFlags();
}
