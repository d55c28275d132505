/*
 * Static helpers for int values: a narrowing cast from long that rejects out-of-range input, a
 * three-way comparison, an identity hash, and conversion of a collection of Numbers to an int[].
 * The nested list type presents the slice [start, end) of an int array as a fixed-size
 * List<Integer> backed by that array. Its set writes through to the array, and its subList shares
 * it. Its searches use the private range scanners, and toIntArray recognises that view and copies
 * only its slice instead of going through boxed toArray.
 */
package primitives;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * 
 * Static utility methods pertaining to {@code int} primitives, that are not
 * already found in either {@link Integer} or {@link Arrays}.
 */
public final class IntUtils {

    /**
     * Casting back and comparing detects loss: 3000000000L casts to -1294967296, which differs, so
     * IllegalArgumentException is thrown; 42L passes unchanged.
     */
    public static int checkedCast(long value) {
        int result = (int) value;
        Preconditions.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    public static int compare(int a, int b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    /**
     * Gives the same value as Integer.hashCode, so hash codes built from it match those of an
     * ordinary List<Integer>.
     */
    public static int hashInt(int value) {
        return value;
    }

    /**
     * Scans array[start..end) forward and returns the absolute array index of the first match, or
     * -1; an empty range (start >= end) returns -1 at once.
     */
    private static int indexOfRange(int[] array, int target, int start, int end) {
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan run backward from end - 1, so it finds the last match within the range.
     */
    private static int lastIndexOfRange(int[] array, int target, int start, int end) {
        for (int i = end - 1; i >= start; i--) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }

    public static int[] toIntArray(Collection<? extends Number> collection) {
        if (collection instanceof IntArrayAsList) {
            return ((IntArrayAsList) collection).toIntArray();
        }

        // Takes one snapshot of the elements; a null element makes checkNotNull throw
        // NullPointerException, and intValue narrows according to the Number type, e.g. 3.9 as a
        // Double becomes 3.
        Object[] boxedArray = collection.toArray();
        int len = boxedArray.length;
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            array[i] = ((Number) Preconditions.checkNotNull(boxedArray[i])).intValue();
        }
        return array;
    }

    private static class IntArrayAsList extends AbstractList<Integer> implements RandomAccess, Serializable {
        final int[] array;
        final int start;
        final int end;

        IntArrayAsList(int[] array, int start, int end) {
            this.array = array;
            this.start = start;
            this.end = end;
        }

        @Override 
        public int size() {
            return end - start;
        }

        @Override 
        public boolean isEmpty() {
            return false;
        }

        @Override 
        public Integer get(int index) {
            Preconditions.checkElementIndex(index, size());
            return array[start + index];
        }

        @Override  
        public boolean contains(Object target) {
            return (target instanceof Integer)
                    && indexOfRange(array, (Integer) target, start, end) != -1;
        }

        @Override 
        public int indexOf(Object target) {
            if (target instanceof Integer) {
                int i = indexOfRange(array, (Integer) target, start, end);
                if (i >= 0) {
                    // Converts back to a list-relative index: with start 2 and a match at array
                    // index 5 this returns 3.
                    return i - start;
                }
            }
            return -1;
        }

        @Override 
        public int lastIndexOf(Object target) {
            if (target instanceof Integer) {
                int i = lastIndexOfRange(array, (Integer) target, start, end);
                if (i >= 0) {
                    return i - start;
                }
            }
            return -1;
        }

        @Override 
        public Integer set(int index, Integer element) {
            Preconditions.checkElementIndex(index, size());
            int oldValue = array[start + index];
            array[start + index] = Preconditions.checkNotNull(element);
            return oldValue;
        }

        @Override 
        public List<Integer> subList(int fromIndex, int toIndex) {
            int size = size();
            // fromIndex may equal toIndex or size; the new view shares the same array, offsetting
            // both bounds by this view's start.
            Preconditions.checkPositionIndexes(fromIndex, toIndex, size);
            if (fromIndex == toIndex) {
                return Collections.emptyList();
            }
            return new IntArrayAsList(array, start + fromIndex, start + toIndex);
        }

        @Override
        public boolean equals(@NullableDecl Object object) {
            if (object == this) {
                return true;
            }
            if (object instanceof IntArrayAsList) {
                IntArrayAsList that = (IntArrayAsList) object;
                int size = size();
                if (that.size() != size) {
                    return false;
                }
                for (int i = 0; i < size; i++) {
                    if (array[start + i] != that.array[that.start + i]) {
                        return false;
                    }
                }
                return true;
            }
            // Other List types fall back to AbstractList's element-by-element comparison with
            // equals.
            return super.equals(object);
        }

        @Override
        public int hashCode() {
            // Follows the List.hashCode formula, so [1, 2] gives 31 * (31 * 1 + 1) + 2 = 994,
            // matching any equal List.
            int result = 1;
            for (int i = start; i < end; i++) {
                result = 31 * result + hashInt(array[i]);
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(size() * 5);
            builder.append('[').append(array[start]);
            for (int i = start + 1; i < end; i++) {
                builder.append(", ").append(array[i]);
            }
            return builder.append(']').toString();
        }

        int[] toIntArray() {

            return Arrays.copyOfRange(array, start, end);
        }
    }
}
