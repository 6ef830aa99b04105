package unnamed;

import java.util.function.Consumer;

/** Receives state values (androidx.core.util.Consumer-like). */
public interface ResultConsumer<T> extends Consumer<T> {
}
