/*
 * Builds a BufferSegment from a numeric id and a previous segment, giving the new segment the
 * previous segment's owner. One shared INSTANCE, built once in the static initializer as a
 * two-argument reference, serves every caller through apply.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ChannelSegmentCreator extends FunctionReferenceImpl implements BinaryFunction
{
    public static final ChannelSegmentCreator INSTANCE;
    
    static {
        INSTANCE = new ChannelSegmentCreator(2, CallableReceivers.NONE, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);
    }
    
    public ChannelSegmentCreator(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
    
    @Override
    public final Object apply(final Object o, final Object o2) {
        // The id arrives boxed, so any Number is accepted and narrowed to long. The previous
        // segment must have a non-null owner, or requireNonNull throws NullPointerException before
        // any segment is built.
        final long id = ((Number)o).longValue();
        final BufferSegment previous = (BufferSegment)o2;
        return new BufferSegment(id, previous, Objects.requireNonNull(previous.owner), 0);
    }
}
