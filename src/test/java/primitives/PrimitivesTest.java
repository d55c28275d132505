/*
 * Tests of the int and long helper methods in IntUtils and LongUtils: range-checked casting,
 * comparing without overflow, converting a list of numbers to an int array, taking the largest of
 * several longs and hashing a long. Each test checks the edge values of the type and the inputs
 * that must be refused.
 */
package primitives;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class PrimitivesTest {

    @Test
    public void checkedCastKeepsIntRangeAndRefusesWiderValues() {
        assertEquals(Integer.MAX_VALUE, IntUtils.checkedCast(Integer.MAX_VALUE));
        assertEquals(Integer.MIN_VALUE, IntUtils.checkedCast(Integer.MIN_VALUE));
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the cast is refused.
        assertThrows(IllegalArgumentException.class, () -> IntUtils.checkedCast(3000000000L));
        assertThrows(IllegalArgumentException.class, () -> IntUtils.checkedCast(Integer.MIN_VALUE - 1L));
    }

    @Test
    public void compareGivesSignWithoutOverflow() {
        // Only the sign is returned as -1, 0 or 1; a plain MIN_VALUE - 1 would wrap around to
        // MAX_VALUE and give a positive result.
        assertEquals(-1, IntUtils.compare(Integer.MIN_VALUE, 1));
        assertEquals(1, IntUtils.compare(Integer.MAX_VALUE, -1));
        assertEquals(0, IntUtils.compare(7, 7));
        assertEquals(-1, LongUtils.compare(Long.MIN_VALUE, 1L));
        assertEquals(1, LongUtils.compare(Long.MAX_VALUE, -1L));
        assertEquals(0, LongUtils.compare(7L, 7L));
    }

    @Test
    public void toIntArrayTruncatesNumbersAndRefusesNull() {
        // Each number is cut to its int part, so 2L gives 2 and 3.9 gives 3.
        assertArrayEquals(new int[] {1, 2, 3}, IntUtils.toIntArray(Arrays.<Number>asList(1, 2L, 3.9)));
        assertThrows(NullPointerException.class, () -> IntUtils.toIntArray(Arrays.asList(1, null)));
    }

    @Test
    public void longMaxAndHashMatchLong() {
        assertEquals(Long.MAX_VALUE, LongUtils.max(-5L, Long.MAX_VALUE, 0L));
        assertEquals(Long.MIN_VALUE, LongUtils.max(Long.MIN_VALUE));
        // With no arguments there is no largest value, so the call is refused.
        assertThrows(IllegalArgumentException.class, () -> LongUtils.max());
        assertEquals(Long.hashCode(0x123456789L), LongUtils.hashLong(0x123456789L));
    }
}
