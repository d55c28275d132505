/*
 * Holds one integer attribute resource id, assigned in the static initializer at class load.
 */
package resources;

public final class AttrId {
    public static final int ID;

    static {
        ID = 2130968970;
    }
}
