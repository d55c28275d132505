package appinit;

import android.app.Application;

import scheduling.TaskScheduler;

public class AppInitializer {

    /**
     * Sets up the task scheduler that App.scheduleMigration submits its work to.
     */
    public static void init(Application application) {
        TaskScheduler.init();
    }
}
