/*
 * Starts the app from its first screen and moves the clock by hand. The splash gives way to the
 * slider between 3.9 and 4.1 seconds. The slider has six pages with one dot each and turns to page
 * 1 by itself. After the language screen opens, the page must stay where it was.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import as.jeddahsoft.petroluser.activity.ActivityLanguage;
import as.jeddahsoft.petroluser.activity.ActivitySlider;
import as.jeddahsoft.petroluser.activity.ActivitySplash;

import java.time.Duration;

import org.junit.Test;

import host.AppDriver;

/** The splash, then the slider with its dots and timer, then the language screen. */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensSliderWhichPagesOnATimerAndGoesOnToLanguage() throws Exception {
        // A fresh driver is started here so that the test sees the app from its first screen.
        app = new AppDriver().start();
        assertScreen(ActivitySplash.class);
        // After 3900 ms the splash is still shown; 200 ms more pass the switch point.
        app.advance(Duration.ofMillis(3900));
        assertScreen(ActivitySplash.class);
        app.advance(Duration.ofMillis(200));
        assertScreen(ActivitySlider.class);

        ViewPager pager = (ViewPager) app.view("view_pager");
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, ((LinearLayout) app.view("dotLayout")).getChildCount());
        app.waitFor(() -> pager.getCurrentItem() == 1);

        app.click("btn_next");
        assertScreen(ActivityLanguage.class);
        int page = pager.getCurrentItem();
        // A real wait of 5.5 seconds, then settle to run whatever was posted; the message
        // describes the failing case.
        Thread.sleep(5500);
        app.settle();
        assertEquals("the closed slider's timer still turns its pages", page, pager.getCurrentItem());
    }
}
