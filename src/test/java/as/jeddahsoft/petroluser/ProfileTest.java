/*
 * Opens the profile from home, waits for the server's values to fill the form, and checks that an
 * emptied car number is refused. It then saves a changed name and car number, which returns to
 * home with the new name, and the server's profile holds the new car number.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityProfile;

import org.junit.Test;

/** The profile loads from the server, refuses an empty field and saves a change. */
public class ProfileTest extends AppTestBase {

    @Test
    public void profileLoadsAndSavesTheNewName() throws Exception {
        loggedIn("Khalid");
        app.click("view_profle");
        assertScreen(ActivityProfile.class);
        app.waitFor(() -> app.text("etName").equals("Khalid"));
        assertEquals("KSA 1234", app.text("etCar_no"));
        assertEquals("4321", app.text("etPin"));

        app.type("etCar_no", "");
        app.click("btnEditProfile");
        // String.valueOf turns a missing error into "null", so the check fails on the comparison
        // instead of with a NullPointerException.
        assertEquals("Please Enter Car No", String.valueOf(((EditText) app.view("etCar_no")).getError()));
        // The refused field keeps its empty text.
        assertEquals("", app.text("etCar_no"));

        app.type("etName", "Khalid Saad");
        app.type("etCar_no", "KSA 9999");
        app.click("btnEditProfile");
        waitForScreen(ActivityHome.class);
        assertEquals("Khalid Saad", app.text("name"));
        // The server's profile JSON is searched for the new car number.
        assertTrue(get("/users/profile", new SP_Main(app.current()).getUserToken())
                .contains("\"car_number\":\"KSA 9999\""));
    }
}
