/*
 * Logs in in English, then uses home's language dialog to switch to Arabic. It checks that home is
 * shown again, that the stored language is Arabic, and that the menu and entry texts are Arabic.
 * Reopening the dialog must show Arabic preselected and an Arabic title.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;

import org.junit.Test;

/** The language dialog from home restarts home in the chosen language. */
public class ChangeLanguageTest extends AppTestBase {

    @Test
    public void arabicChosenFromHomeRestartsHomeInArabic() throws Exception {
        loggedIn("Sara");
        app.click("ivchange");
        // After an English login, the first radio button starts checked.
        assertTrue(((RadioButton) app.view("radioButton")).isChecked());
        app.click("radioButton2");
        app.click("ok");
        assertScreen(ActivityHome.class);
        assertEquals("Arabic", new SP_Main(app.current()).getAppLanguage());
        // navView is read as a static field of ActivityHome, so it refers to the home shown after
        // the restart.
        assertEquals("الصفحة الرئيسية", ActivityHome.navView.getMenu().getItem(0).getTitle().toString());
        assertEquals("اطلب الوقود", app.text("entry_fuel"));

        app.click("ivchange");
        // The stored choice is reflected when the dialog opens again.
        assertTrue(((RadioButton) app.view("radioButton2")).isChecked());
        assertEquals("اختار اللغة", app.text("tvTitle"));
    }
}
