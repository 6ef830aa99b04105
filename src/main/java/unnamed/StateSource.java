package unnamed;

import android.content.Context;

/** Delivers state values for a listener config to consumers until they are closed. */
public interface StateSource {
    void deliverDefault(Context context, ListenerConfig config, ResultConsumer consumer);

    void onClose(ResultConsumer consumer);
}
