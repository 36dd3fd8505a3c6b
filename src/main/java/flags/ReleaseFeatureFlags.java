package flags;

/** The flag set of the release mode. */
public final class ReleaseFeatureFlags implements FeatureFlags {
}
