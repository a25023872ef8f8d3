/*
 * Each language button stores its language in SP_Main, sets the locale and opens login in that
 * language, checked through the empty-login error. A second start after logging in goes home
 * instead of to login.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityLogin;

import org.junit.Test;

/** Each language button stores its language, sets the locale and opens the login screen. */
public class LanguageTest extends AppTestBase {

    @Test
    public void englishOpensLoginInEnglish() {
        toLogin("btn_english");
        assertScreen(ActivityLogin.class);
        assertEquals("English", new SP_Main(app.current()).getAppLanguage());
        // An empty login raises this error on the mobile field.
        app.click("btn_login");
        assertEquals("Please Enter Mobile No", ((EditText) app.view("et_mobilenumber")).getError().toString());
    }

    @Test
    public void arabicOpensLoginInArabic() {
        toLogin("btn_arbic");
        assertScreen(ActivityLogin.class);
        assertEquals("Arabic", new SP_Main(app.current()).getAppLanguage());
        // The Arabic button also changes the resources' locale to ar, not only the stored setting.
        assertEquals("ar", app.current().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("تسجيل الدخول", app.text("btn_login"));
        app.click("btn_login");
        assertEquals("الرجاء إدخال رقم الجوال", ((EditText) app.view("et_mobilenumber")).getError().toString());
    }

    @Test
    public void aLoggedInUserGoesStraightHome() throws Exception {
        loggedIn("Huda");
        // The second start uses the same splash, slider and language taps, but the login stored by
        // the first run is still there, so home opens.
        toLogin("btn_english");
        assertScreen(ActivityHome.class);
    }
}
