/*
 * Exposes one shared default channel buffer size, read once from a system property with default 64
 * and bounds 1 to Integer.MAX_VALUE - 1.
 */
package unnamed;

public final class ChannelDefaults {

    public static final ChannelDefaults instance = new ChannelDefaults();

    public static final int defaultBuffer = (int) SystemPropertyUtil.readLong("kotlinx.coroutines.channels.defaultBuffer", 64, 1, Integer.MAX_VALUE - 1);
}
