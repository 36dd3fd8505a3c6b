package flags;

/** The flag set of the debug mode. */
public final class DebugFeatureFlags implements FeatureFlags {
}
