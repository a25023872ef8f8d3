/*
 * Drives the login screen against the test server through the helpers of the base class. Each test
 * first reaches the login form in English. The successful case seeds an account, logs in and
 * checks what the app kept in its preferences and which screen it shows. The form checks its
 * fields one at a time in a fixed order, so a refusal only appears once every earlier field
 * passes.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityLogin;

import org.junit.Test;

/** Logging in, with each refusal of the form and each answer of the server. */
public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordOpensHomeWithTheStoredUser() throws Exception {
        String mobile = newMobile();
        seedAccount("Salma", mobile, "secret1");
        toLogin("btn_english");
        login(mobile, "secret1");
        waitForScreen(ActivityHome.class);
        SP_Main stored = new SP_Main(app.current());
        assertTrue(stored.isLogin());
        // The app keeps the phone with a leading zero added to what was typed; typing 512345678
        // leaves 0512345678 in preferences.
        assertEquals("0" + mobile, stored.getPhone());
        assertEquals("4321", stored.getUserPinCode());
        // Only checks that some token was kept, since its value belongs to the server.
        assertTrue(!stored.getUserToken().isEmpty());
        assertEquals("Salma", app.text("name"));
    }

    @Test
    public void formRefusesMissingOrShortInput() {
        toLogin("btn_english");
        app.click("btn_login");
        // With both fields empty only the mobile error shows, because the mobile check runs first.
        assertEquals("Please Enter Mobile No", error("et_mobilenumber"));
        // Eight digits pass the empty check but fail the nine-digit minimum; the nine digits on
        // the next step pass it and move the refusal to the password.
        app.type("et_mobilenumber", "51234567");
        app.click("btn_login");
        assertEquals("Number cannot be less than 9 digits!", error("et_mobilenumber"));
        app.type("et_mobilenumber", "512345678");
        app.click("btn_login");
        assertEquals("Please Enter Password", error("et_password"));
        assertScreen(ActivityLogin.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String mobile = newMobile();
        seedAccount("Salma", mobile, "secret1");
        toLogin("btn_english");
        login(mobile, "wrong99");
        // The dialog must exist and carry both the title and the server's message; describe()
        // doubles as the assertion message, so a failure prints what was on screen.
        assertTrue(app.describe(), app.dialog() != null && app.describe().contains("Authentication Failed")
                && app.describe().contains("Invalid mobile number or password"));
        assertScreen(ActivityLogin.class);
    }

    @Test
    public void unverifiedAccountGoesToVerificationWithItsCredentialsStored() throws Exception {
        String mobile = newMobile();
        // The account is left unverified, so login stops at verification with the phone and
        // password stored for that step, while the logged-in flag stays false.
        toVerification(mobile);
        SP_Main stored = new SP_Main(app.current());
        assertEquals("0" + mobile, stored.getPhone());
        assertEquals("secret1", stored.getPassword());
        assertTrue(!stored.isLogin());
    }

    private String error(String id) {
        // getError gives null when no error is set, so a clean field yields null rather than the
        // text "null".
        CharSequence error = ((EditText) app.view(id)).getError();
        return error == null ? null : error.toString();
    }
}
