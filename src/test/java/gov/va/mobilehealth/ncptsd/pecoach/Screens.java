package gov.va.mobilehealth.ncptsd.pecoach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: opens screens the way the app hands them on, and reads what they show. */
public final class Screens {
  private Screens() {}

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Starts the manifest's launcher activity as Android would. */
  public static Activity launch() {
    return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
  }

  /** Opens the activity that the app asked for last (fails when it asked for none). */
  public static Activity next() {
    Intent intent = shadowOf(app()).getNextStartedActivity();
    if (intent == null) throw new AssertionError("no activity was started");
    return open(intent);
  }

  public static Activity open(Intent intent) {
    try {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity a = Robolectric.buildActivity(cls, intent).setup().get();
      idle();
      return a;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    idle();
  }

  /** The visible texts of a screen, one a line. */
  public static String texts(Activity a) {
    StringBuilder sb = new StringBuilder();
    texts(a.getWindow().getDecorView(), sb);
    return sb.toString();
  }

  private static void texts(View v, StringBuilder sb) {
    if (!v.isShown()) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
  }
}
