/*
 * Declares callbacks for a new version and for a state code paired with a downloaded flag.
 */
package app.version;

public interface VersionListener {
    void onVersionChanged(Version newVersion);

    void onStateChanged(int state, boolean downloaded);
}
