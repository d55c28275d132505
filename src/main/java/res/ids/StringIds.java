/*
 * Holds a single fixed public int constant and nothing else.
 */
package res.ids;

public final class StringIds {
    public static final int stringId = 2131820546;
}
