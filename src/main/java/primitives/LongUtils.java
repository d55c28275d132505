package primitives;

import com.google.common.base.Preconditions;

/**
 *
 * Static utility methods pertaining to {@code long} primitives, that are not
 * already found in either {@link Long} or {@link java.util.Arrays}.
 */
public final class LongUtils {

    /**
     * Returns exactly -1, 0 or 1 without the overflow risk of subtraction.
     */
    public static int compare(long a, long b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static int hashLong(long value) {
        // Folds the high 32 bits into the low ones, matching Long.hashCode.
        return (int) (value ^ (value >>> 32));
    }

    public static long max(long... array) {
        // An empty array is rejected, since no maximum exists.
        Preconditions.checkArgument(array.length > 0);
        long max = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }
}
