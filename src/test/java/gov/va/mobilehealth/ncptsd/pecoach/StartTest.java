package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
    assertTrue(splash.isFinishing());
    assertEquals(Act_license_agreement.class, licence.getClass());
    assertTrue(Screens.texts(licence).length() > 100);

    Screens.click(licence, R.id.license_btn_accept);
    Activity welcome = Screens.next();
    assertEquals(Act_welcome.class, welcome.getClass());

    Screens.click(welcome, R.id.welcome_btn_continue);
    Activity home = Screens.next();
    assertEquals(Act_home.class, home.getClass());
    assertTrue(licence.isFinishing());

    // the next start goes straight home
    Screens.launch();
    assertEquals(Act_home.class, Screens.next().getClass());
  }
}
