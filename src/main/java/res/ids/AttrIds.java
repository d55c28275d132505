/*
 * Holds four fixed int constants, each exactly one greater than the last.
 */
package res.ids;

public final class AttrIds {
    public static final int attrFirst = 2130771999;
    public static final int attrSecond = 2130772000;
    public static final int attrThird = 2130772001;
    public static final int attrFourth = 2130772002;
}
