package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Kind 2 (the only kind): the portal window's report sink, i.e. CaptivePortalHelper::sendEvent. */
public final class ProbeCallback implements Function2<String, Map<String, ?>, Unit> {
    public final int kind;

    public ProbeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(String name, Map<String, ?> event) {
        CaptivePortalHelper.sendEvent(name, event);
        return Unit.INSTANCE;
    }
}
