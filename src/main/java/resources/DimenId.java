/*
 * Holds one integer dimension resource id, assigned in the static initializer at class load.
 */
package resources;

public final class DimenId {
    public static final int ID;

    static {
        ID = 2131165287;
    }
}
