package unnamed;

/** What a StateSource listener is registered for. */
public class ListenerConfig {
}
