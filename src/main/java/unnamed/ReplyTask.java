package unnamed;

/** Answers a channel call on the main thread: kind 4 with the value, kind 5 with the Exception it holds. */
public class ReplyTask implements Runnable {
    public final MethodResult result;
    public final Object value;
    public final int kind;

    public ReplyTask(MethodResult result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            result.error("EXTRACT_ERROR", ((Exception) value).getMessage(), null);
        } else {
            result.success(value);
        }
    }
}
