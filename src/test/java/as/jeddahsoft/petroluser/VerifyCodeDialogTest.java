/*
 * Opens the six-box code dialog straight over the current screen and checks that the caller name
 * passed to showDialog decides where a right code leads: from registration to login, and from a
 * password reset to the new-password screen. Each code is read back from the stub server by the
 * mobile number with a leading 0 added.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityLogin;
import as.jeddahsoft.petroluser.activity.ActivityNewPassword;
import as.jeddahsoft.petroluser.dialog.DialogVerifyCode;

import org.junit.Test;

/** The six-box code dialog, for a new account and for a password reset. */
public class VerifyCodeDialogTest extends AppTestBase {
    /**
     * Ids of the six boxes, first to last; type() fills them in this order.
     */
    private static final String[] BOXES = {"etFistHolder", "etSecondHolder", "etThirdHolder", "etFourthHolder", "etFifthHolder", "etSixthHolder"};

    @Test
    public void registrationCodeGoesOnToLogin() throws Exception {
        String mobile = newMobile();
        toVerification(mobile);

        DialogVerifyCode.showDialog(app.current(), "ActivityRegister");
        // Five digits leave the sixth box empty, and the dialog rejects that as Invalid Code
        // before the full code is tried.
        type(server.codeFor("0" + mobile).substring(0, 5));
        app.click("btn_enter");
        assertEquals("Invalid Code", app.latestToast());
        type(server.codeFor("0" + mobile));
        app.click("btn_enter");
        waitForScreen(ActivityLogin.class);
        login(mobile, "secret1");
        waitForScreen(ActivityHome.class);
    }

    @Test
    public void resetCodeGoesOnToNewPassword() throws Exception {
        String mobile = newMobile();
        seedAccount("Fahad", mobile, "secret1");
        toResetCode(mobile);

        DialogVerifyCode.showDialog(app.current(), "ActivityForgotPass");
        type(server.codeFor("0" + mobile));
        app.click("btn_enter");
        waitForScreen(ActivityNewPassword.class);
    }

    /** One digit a box; a shorter code leaves the last boxes empty. */
    private void type(String code) {
        for (int i = 0; i < BOXES.length; i++) {
            app.type(BOXES[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
    }
}
