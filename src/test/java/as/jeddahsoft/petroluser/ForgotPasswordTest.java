/*
 * Covers password reset through the forgot-password screens. One test enters the server's code,
 * sets a new password and checks that only it logs in. Others check the server's own messages for
 * an unknown number and a wrong code, and the retry text when the server answers 500.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityLogin;
import as.jeddahsoft.petroluser.activity.ActivityNewPassword;
import as.jeddahsoft.petroluser.activity.ForgotVerificationCodeActivity;

import org.junit.Test;

/** A reset code by mobile number, a new password, then only the new one logs in. */
public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        String mobile = newMobile();
        seedAccount("Fahad", mobile, "secret1");
        toResetCode(mobile);

        // The stub server keys codes by the number with a leading 0, as the app sends it.
        app.type("pinView", server.codeFor("0" + mobile));
        app.click("btn_enter");
        waitForScreen(ActivityNewPassword.class);
        app.type("et_password", "newpass1");
        // A confirmation that differs from the password is refused with a toast.
        app.type("et_conf_password", "newpass2");
        app.click("btn_send");
        assertEquals("Password Not Match", app.latestToast());
        app.type("et_conf_password", "newpass1");
        app.click("btn_send");
        waitForScreen(ActivityLogin.class);

        // The old password now fails with an Authentication Failed dialog.
        login(mobile, "secret1");
        assertTrue(app.describe(), app.describe().contains("Authentication Failed"));
        // The dialog is dismissed through its positive button before the retry.
        app.button("positive");
        login(mobile, "newpass1");
        waitForScreen(ActivityHome.class);
    }

    @Test
    public void sendShowsTheServersMessageOrTheRetryText() throws Exception {
        toLogin("btn_english");
        app.click("forgetpass");
        // newMobile gives a number with no account, so the server's not-registered message is
        // expected.
        app.type("et_mobilenumber", newMobile());
        app.click("btn_send");
        assertEquals("Mobile number is not registered", app.latestToast());

        // serverFails answers with a 500 and no body. The toast may come after settle, hence
        // waitFor.
        serverFails(() -> app.view("btn_send").performClick());
        app.waitFor(() -> "Please try again....".equals(app.latestToast()));
    }

    @Test
    public void wrongResetCodeShowsTheServersMessage() throws Exception {
        String mobile = newMobile();
        seedAccount("Fahad", mobile, "secret1");
        toResetCode(mobile);
        // wrongCode returns 111111 when the real code is 000000, and 000000 otherwise, so it never
        // matches.
        app.type("pinView", wrongCode(mobile));
        app.click("btn_enter");
        assertEquals("Verification code does not match", app.latestToast());
        assertScreen(ForgotVerificationCodeActivity.class);
    }
}
