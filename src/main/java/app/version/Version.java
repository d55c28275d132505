/*
 * Holds an immutable three-part version number with value equality and a matching hash.
 */
package app.version;

public final class Version {
    public static final Version ZERO = new Version(0, 0, 0);

    public final int major;
    public final int minor;
    public final int patch;

    public Version(int majorVersion, int minorVersion, int patchVersion) {
        this.major = majorVersion;
        this.minor = minorVersion;
        this.patch = patchVersion;
    }

    /**
     * Versions are equal only when major, minor and patch all match, so 1.2.3 differs from 1.2.4;
     * non-Version objects, including null, are never equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Version)) {
            return false;
        }

        Version version = (Version) other;
        return this.major == version.major && this.minor == version.minor && this.patch == version.patch;
    }

    public int hashCode() {
        // Standard 17/31 hash: for 1.2.3, ((527+1)*31+2)*31+3 = 507473.
        return ((((527 + this.major) * 31) + this.minor) * 31) + this.patch;
    }
}
