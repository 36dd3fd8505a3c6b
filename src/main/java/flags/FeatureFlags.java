package flags;

/** A set of React Native feature flags that startup can hand to the native runtime. */
public interface FeatureFlags {
}
