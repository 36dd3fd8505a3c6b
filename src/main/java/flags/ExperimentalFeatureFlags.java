package flags;

/** The flag set of the experimental mode. */
public final class ExperimentalFeatureFlags implements FeatureFlags {
}
