/*
 * Registers an account through the whole form, with a place picked and a photo uploaded, then
 * types the verification code the test server holds for the number and lands on home, signed in. A
 * taken number is refused by the server. The form stops at the first failing field, so the third
 * test fills one more field at each step to reach the next error, ending with the missing picture.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityRegister;
import as.jeddahsoft.petroluser.activity.VerificationActivity;

import org.junit.Test;

/** Registering with a place and a picture, then verifying the new account. */
public class RegisterTest extends AppTestBase {

    @Test
    public void newAccountRegistersVerifiesAndSignsIn() throws Exception {
        String mobile = newMobile();
        toRegister();
        fillForm(mobile);
        app.click("btn_register");
        waitForScreen(VerificationActivity.class);

        // The server keeps the code under the phone with its leading zero, the same form the app
        // stores.
        app.type("pinView", server.codeFor("0" + mobile));
        app.click("btn_enter");
        waitForScreen(ActivityHome.class);
        assertEquals("Noura", app.text("name"));
    }

    @Test
    public void takenMobileShowsAlreadyRegister() throws Exception {
        String mobile = newMobile();
        seedAccount("Someone", mobile, "secret1");
        toRegister();
        fillForm(mobile);
        app.click("btn_register");
        // The server's refusal shows Already Register and leaves the form open.
        assertTrue(app.describe(), app.describe().contains("Already Register"));
        assertScreen(ActivityRegister.class);
    }

    @Test
    public void eachFieldIsRefusedInTurn() throws Exception {
        toRegister();
        app.click("btn_register");
        assertEquals("Enter Full Name", error("et_username"));
        app.type("et_username", "Noura");
        app.click("btn_register");
        assertEquals("Please Enter Mobile No", error("et_mobilenumber"));
        app.type("et_mobilenumber", "51234567");
        app.click("btn_register");
        assertEquals("Number cannot be less than 9 digits!", error("et_mobilenumber"));
        app.type("et_mobilenumber", newMobile());
        // "abc" passes the presence check but fails the six-character minimum, while secret1 has
        // seven characters.
        app.type("et_password", "abc");
        app.click("btn_register");
        assertEquals("Password cannot be less than 6 characters!", error("et_password"));
        app.type("et_password", "secret1");
        app.click("btn_register");
        assertEquals("Enter Confirm Password", error("et_confirmpassword"));
        // A wrong confirmation is refused with its own message, apart from an empty one.
        app.type("et_confirmpassword", "secret2");
        app.click("btn_register");
        assertEquals("Password Not Match", error("et_confirmpassword"));
        app.type("et_confirmpassword", "secret1");
        app.click("btn_register");
        assertEquals("Enter Car No", error("et_carnumber"));
        app.type("et_carnumber", "KSA 7788");
        app.click("btn_register");
        assertEquals("Enter PinCode", error("et_pincode"));
        app.type("et_pincode", "2468");
        app.click("btn_register");
        assertEquals("Enter Location", error("et_location"));
        pickPlace();
        app.click("btn_register");
        // The picture is the last check and is reported as a toast, not as a field error.
        assertEquals("Enter Profile Image", app.latestToast());
        assertScreen(ActivityRegister.class);
    }

    private void toRegister() {
        toLogin("btn_english");
        app.click("btn_register");
        assertScreen(ActivityRegister.class);
    }

    /** The place picker opens (the phone's location is on), and the host answers it. */
    private void pickPlace() {
        app.click("et_location");
        // The chosen coordinates fill the field as "Lat: 21.5433 Lng: 39.1728".
        app.pickPlace(21.5433, 39.1728);
        assertEquals("Lat: 21.5433 Lng: 39.1728", app.text("et_location"));
    }

    private void fillForm(String mobile) throws Exception {
        app.type("et_username", "Noura");
        app.type("et_mobilenumber", mobile);
        app.type("et_password", "secret1");
        app.type("et_confirmpassword", "secret1");
        app.type("et_carnumber", "KSA 7788");
        app.type("et_pincode", "2468");
        pickPlace();
        app.click("btnUpload");
        java.io.File photo = picture("profile");
        app.pickImage(photo);
        // The upload completes asynchronously, and its toast marks the end.
        app.waitFor(() -> "Picture has been uploaded".equals(app.latestToast()));
        // The picked file must still begin with the first byte of the PNG signature after the
        // upload; the message is what a failure reports.
        assertEquals("the picked photo is no longer a PNG", (byte) 0x89, java.nio.file.Files.readAllBytes(photo.toPath())[0]);
    }

    private String error(String id) {
        // Null when no error is set.
        CharSequence error = ((EditText) app.view(id)).getError();
        return error == null ? null : error.toString();
    }
}
