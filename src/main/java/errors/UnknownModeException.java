package errors;

/** Thrown when the feature flag mode has no matching flag set. */
public final class UnknownModeException extends RuntimeException {
}
