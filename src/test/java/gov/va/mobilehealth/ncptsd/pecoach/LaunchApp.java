/*
 * Drives the app headless from its launch intent through each screen it hands on to, then reports
 * the screen that stays open. start() calls open() for each started intent in turn, dump() walks
 * the final view tree to print its texts, and the final screen is drawn into a PNG. Native
 * graphics mode makes the drawing produce real pixels.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (no *Test name): run by AppLauncher. Starts the manifest's launcher activity as Android would, follows
 * each activity that the current one starts while it finishes (-Dscreens=N follows N more), prints the visible texts
 * of the screen that stays open and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity a = open(intent);
    // -Dscreens defaults to 0, so by default only screens that finish at once are followed.
    int more = Integer.getInteger("screens", 0);
    Intent next;
    // The loop stops when nothing was started, or when the screen stays open and no extra screens
    // are left. more-- runs only for screens that stay open, because || short-circuits. With
    // screens=1, one staying screen is followed past and the next staying one ends the loop.
    while ((next = shadowOf(app).getNextStartedActivity()) != null && (a.isFinishing() || more-- > 0)) {
      a = open(next);
    }
    View decor = a.getWindow().getDecorView();
    dump(decor);
    // -Dscreenshot overrides the output path.
    String out = System.getProperty("screenshot", "target/screenshot.png");
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    // PNG is lossless, so the quality argument of 100 does not change the output.
    try (FileOutputStream o = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
    System.out.println("screenshot: " + new File(out).getAbsolutePath());
  }

  private static Activity open(Intent intent) throws Exception {
    System.out.println("screen: " + intent.getComponent().getClassName());
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // The lifecycle is stepped by hand instead of setup(), so visible() can be skipped for a
    // screen that finishes during create or resume.
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
    if (c.get().isFinishing()) {
      c.pause().stop().destroy(); // as Android would: a screen that hands on at once is never drawn
    } else {
      c.visible();
      // Idling runs posted layout and data work, so the tree that is dumped and drawn has settled.
      shadowOf(Looper.getMainLooper()).idle();
    }
    return c.get();
  }

  private static void dump(View v) {
    if (!v.isShown()) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      // Views without an id print only their class and text; the resource entry name is the id's
      // name without the package.
      String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
      System.out.println("  " + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + ": " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
  }
}
