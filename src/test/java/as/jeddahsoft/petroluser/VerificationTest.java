/*
 * Drives the phone-verification screen end to end against the stub server: a code that is too
 * short and a wrong code are refused with different toasts, and a resend makes a new code and is
 * then refused while its countdown runs. The current code, read back from the server, finally
 * leads to the home screen.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import as.jeddahsoft.petroluser.activity.ActivityHome;

import java.time.Duration;

import org.junit.Test;

/** The six-digit code, the server's refusal, and resending with its countdown. */
public class VerificationTest extends AppTestBase {

    @Test
    public void codeIsCheckedAndCanBeSentAgainOncePerCountdown() throws Exception {
        String mobile = newMobile();
        toVerification(mobile);
        String first = server.codeFor("0" + mobile);

        app.type("pinView", "123");
        app.click("btn_enter");
        assertEquals("Please enter valid code", app.latestToast());
        app.type("pinView", wrongCode(mobile));
        app.click("btn_enter");
        assertEquals("Verification code does not match", app.latestToast());

        app.click("tvResend");
        assertEquals("Code has been sent to your mobile", app.latestToast());
        assertNotEquals(first, server.codeFor("0" + mobile));
        // Thirty seconds on, the timer reads 01:30, so it stood at 02:00 half a minute earlier; a
        // second resend inside that time must be refused.
        app.advance(Duration.ofSeconds(30));
        assertEquals("01 min: 30 sec", app.text("tvCountDown"));
        app.click("tvResend");
        assertEquals(app.current().getString(R.string.waitforcountdown), app.latestToast());

        app.type("pinView", server.codeFor("0" + mobile));
        app.click("btn_enter");
        waitForScreen(ActivityHome.class);
    }
}
