/*
 * Answers each delivery request with a single result in the DEFAULT status, and does nothing on
 * close.
 */
package unnamed;

import android.content.Context;

public final class DefaultStateListener implements StateSource {
    @Override
    public final void deliverDefault(Context context, ListenerConfig config, ResultConsumer consumer) {
        StateResult value = new StateResult(ResultStatus.DEFAULT);
        consumer.accept(value);
    }

    /**
     * Nothing is held between calls, so closing has nothing to release.
     */
    @Override
    public final void onClose(ResultConsumer consumer) {
    }
}
