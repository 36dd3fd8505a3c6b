package host;

/** Marks the application that holds the app's React host. */
public interface ReactHostProvider {
}
