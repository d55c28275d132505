package gov.va.mobilehealth.ncptsd.pecoach;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** mvn -q test-compile exec:exec@start : runs LaunchApp under Robolectric outside surefire. */
public class AppLauncher {
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(LaunchApp.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
