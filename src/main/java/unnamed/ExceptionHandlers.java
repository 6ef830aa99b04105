/*
 * Loads handlers once in the static initializer, through ServiceLoader with the interface's class
 * loader; the copy-on-write list lets readers iterate while others add.
 */
package unnamed;

import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered ExceptionHandlers: the ServiceLoader ones, plus any added later. */
public final class ExceptionHandlers {
    public static final List<ExceptionHandler> handlers = new CopyOnWriteArrayList<>();

    static {
        for (ExceptionHandler h : ServiceLoader.load(ExceptionHandler.class, ExceptionHandler.class.getClassLoader())) {
            handlers.add(h);
        }
    }

    private ExceptionHandlers() {
    }
}
