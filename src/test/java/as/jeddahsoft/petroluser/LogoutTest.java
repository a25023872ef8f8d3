/*
 * Logs in, taps the power icon and checks that the session ends in two places: the login flag in
 * preferences is cleared and the server refuses the old token. Going to login afterwards must show
 * the login screen again.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityLogin;

import org.junit.Test;

/** Logging out forgets the token on the server and in the app. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutEndsTheSessionAndTheNextStartIsLoggedOut() throws Exception {
        loggedIn("Majed");
        // Read before logging out, so that the old token can be tried against the server
        // afterwards.
        String token = new SP_Main(app.current()).getUserToken();
        app.click("ivPower");
        waitForScreen(ActivityLogin.class);
        assertFalse(new SP_Main(app.current()).isLogin());
        assertTrue(get("/users/profile", token).contains("Invalid token"));

        toLogin("btn_english");
        assertScreen(ActivityLogin.class);
    }
}
