/*
 * Holds three fixed int constants in increasing order and nothing else.
 */
package res.ids;

public final class LayoutIds {
    public static final int layoutFirst = 2131427330;
    public static final int layoutSecond = 2131427371;
    public static final int layoutThird = 2131427383;
}
