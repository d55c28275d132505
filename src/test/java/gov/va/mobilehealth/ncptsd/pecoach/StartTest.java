/*
 * Robolectric tests of how the app starts and what it says to accessibility services. The first
 * test follows a first start through the launch screen, the licence and the welcome screen to
 * home, then checks that a second launch goes straight to home. The second turns accessibility on
 * and checks the home toolbar title and the one announcement made when the Settings section opens.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import androidx.appcompat.widget.Toolbar;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_home;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_license_agreement;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_welcome;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test public void firstStartShowsLicenceThenWelcomeThenHome() {
    Activity splash = Screens.launch();
    Activity licence = Screens.next();
    // The launch screen finishes itself once it has started the licence.
    assertTrue(splash.isFinishing());
    assertEquals(Act_license_agreement.class, licence.getClass());
    // More than 100 characters of text shows that the licence text was actually loaded.
    assertTrue(Screens.texts(licence).length() > 100);

    Screens.click(licence, R.id.license_btn_accept);
    Activity welcome = Screens.next();
    assertEquals(Act_welcome.class, welcome.getClass());

    Screens.click(welcome, R.id.welcome_btn_continue);
    Activity home = Screens.next();
    assertEquals(Act_home.class, home.getClass());
    // The licence screen is finished once home is reached, so Back does not return to it.
    assertTrue(licence.isFinishing());

    // the next start goes straight home
    Screens.launch();
    assertEquals(Act_home.class, Screens.next().getClass());
  }

  @Test public void homeBarReadsTheAppNameAndEachSectionIsAnnouncedWithItsOwnTitle() {
    AccessibilityManager am = (AccessibilityManager) Screens.app().getSystemService(Context.ACCESSIBILITY_SERVICE);
    // Turning the shadow's manager on makes the app's announcements get sent and recorded.
    shadowOf(am).setEnabled(true);
    Activity home = SessionsTest.home();
    Toolbar bar = home.findViewById(R.id.home_toolbar);
    assertEquals(home.getString(R.string.app_name), bar.getTitle().toString());
    Screens.click(home, R.id.home_drawer_layout_settings);
    assertEquals(home.getString(R.string.settings), bar.getTitle().toString());
    StringBuilder said = new StringBuilder();
    // Each event's text is a list, printed as "[Settings]", so exactly one announcement with the
    // Settings title gives "[Settings];".
    for (AccessibilityEvent e : shadowOf(am).getSentAccessibilityEvents())
      if (e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) said.append(e.getText()).append(';');
    assertEquals("[" + home.getString(R.string.settings) + "];", said.toString());
  }
}
