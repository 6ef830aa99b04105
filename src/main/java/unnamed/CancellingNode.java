package unnamed;

/** A node that runs when its job starts cancelling, not only when it completes (≈ JobCancellingNode). */
public abstract class CancellingNode extends JobNode {
}
