/*
 * Checks that Version equality and hashCode depend on its three numbers in order, with 1.2.3 and
 * 1.3.2 unequal, and that ZERO equals a version built from three zeros.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class VersionTest {

    @Test
    public void equalsAndHashFollowTheThreeFields() {
        assertEquals(507473, new Version(1, 2, 3).hashCode());
        assertEquals(new Version(1, 2, 3), new Version(1, 2, 3));
        assertNotEquals(new Version(1, 2, 3), new Version(1, 3, 2));
        assertEquals(Version.ZERO, new Version(0, 0, 0));
    }
}
