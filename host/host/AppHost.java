// The host that runs the app under Robolectric (there is no device here), for a person at the
// console: it starts the app from its launcher activity, prints what the screen shows after each
// command, and takes commands that stand for the person's touches. Start: see README.md.
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Runs as a JUnit test, so that Robolectric's runner builds the Android environment. main() starts
 * that test through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Printed at start and for each unknown or empty command.
     */
    private static final String HELP = "commands: type ID TEXT | click ID [N] | tap TEXT | row LIST_ID N | back | wait SECONDS"
            + " | ok | cancel | allow | choose ITEM | date YYYY-MM-DD | time HH:MM | place LAT LNG | image FILE | show | quit";

    public static void main(String[] args) {
        // Prints the trace of each failure and exits with 0 on success, 1 otherwise.
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver().start();
        System.out.println(HELP);
        System.out.print(app.describe());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads commands until end of input or a line that is just "quit".
        for (String line; (line = console.readLine()) != null && !line.trim().equals("quit"); ) {
            // Splits into at most three words, so the third keeps its spaces. Example: "type name
            // Jane Doe" types "Jane Doe" into the field named name.
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click": app.click(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0); break;
                    // Takes everything after "tap ", so the text may contain spaces. choose and
                    // image do the same after their own words.
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "row": app.clickRow(words[1], Integer.parseInt(words[2])); break;
                    case "back": app.back(); break;
                    // Seconds may be fractional. Example: 1.5 becomes 1500 ms.
                    case "wait": app.advance(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000))); break;
                    case "ok": app.button("positive"); break;
                    case "cancel": app.button("negative"); break;
                    case "allow": app.allow(); break;
                    case "choose": app.choose(line.trim().substring(7)); break;
                    case "date": String[] d = words[1].split("-"); app.date(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])); break;
                    case "time": String[] t = words[1].split(":"); app.time(Integer.parseInt(t[0]), Integer.parseInt(t[1])); break;
                    case "place": app.pickPlace(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
                    case "image": app.pickImage(new File(line.trim().substring(6))); break;
                    case "show": app.settle(); break;
                    // continue skips the screen print after showing the help.
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("!! " + e.getMessage());
            }
            System.out.print(app.describe());
        }
    }
}
