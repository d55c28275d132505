/*
 * Subclass of the platform Application that adds no behaviour of its own.
 */
package appinit;

import android.app.Application;

public class BaseApplication extends Application {
}
