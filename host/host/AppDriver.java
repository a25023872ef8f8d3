// Part of the host that runs the app under Robolectric (there is no device here): it starts the
// launcher activity that the manifest declares, starts each activity that the app asks for, gives
// the app's pickers their answers, and lets a person or a test read the screen and touch it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from outside by keeping its own back stack of activity controllers. step() turns
 * each intent the app started into either a launch on that stack or a queued request, and tears
 * down finishing activities. Each public action ends in settle() or advance(), so the caller reads
 * a quiet screen.
 */
public class AppDriver {
    /**
     * The last element is the activity on top, the one current() returns. launch() pushes onto it
     * and step() removes finishing ones, driving each controller through its lifecycle by hand.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Requests for activities of other apps (pickers): the requester and its intent. */
    private final List<Object[]> requests = new ArrayList<>();
    /**
     * How many toasts describe() has already reported, so each toast appears once. Example: if
     * shownToastCount() is 3 and this is 2, describe prints the latest toast and sets this to 3.
     */
    private int toastsSeen;

    /** Starts the activity that the manifest declares as the launcher, on a phone with location on. */
    public AppDriver start() {
        // Both providers are set up before the launcher activity is created, since the app may
        // load images or read media as soon as it starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // register() also empties the list of served files, so media numbering starts again at 1.
        MediaProvider.register();
        // Sets the location mode to high accuracy, so the app finds location switched on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent; get(0) throws
        // IndexOutOfBoundsException if none does.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Naming the class makes the intent explicit, which launch() needs, because it loads the
        // activity class from the component name.
        launch(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        settle();
        return this;
    }

    public Activity current() {
        // Throws IndexOutOfBoundsException when the stack is empty, either before start() or after
        // every activity has finished.
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main thread until nothing has happened for a while (network answers included). */
    public void settle() {
        // Ends once 300 ms pass with no step reporting work, or after 10 s in all. Example: if
        // steps are busy at 0 and 50 ms and quiet after that, the loop stops near 350 ms.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 300) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            // The short sleep between steps gives other threads, such as network callbacks, time
            // to post their results to the main looper.
            sleep();
        }
    }

    /** Runs the app until the condition holds; fails after ten seconds. */
    public void waitFor(BooleanSupplier condition) {
        // Unlike settle(), a timeout here fails, and the failure message includes the whole
        // screen. Once the condition holds, settle() lets the screen come to rest.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there; the screen shows:\n" + describe());
            }
            step();
            sleep();
        }
        settle();
    }

    /** Lets the app's clock run on: timers and delayed messages fall due. */
    public void advance(Duration duration) {
        // Moves the main looper's clock forward by the duration and runs each task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /**
     * Returns true when anything happened: the looper had queued work, an activity was started, or
     * an activity finished.
     */
    private boolean step() {
        // Busyness is read before idle(), because idle() empties the queue.
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = app.getNextStartedActivityForResult()) != null; ) {
            // Each intent pulled from the shadow is inserted at the front, which reverses the
            // order in which the shadow hands them out.
            started.add(0, next);
        }
        // Clears what the shadow still records, so that no intent is handled again on the next
        // step.
        app.clearNextStartedActivities();
        for (IntentForResult next : started) {
            busy = true;
            // Intents that name a class in the app's own package are launched here. Every other
            // intent, such as a picker or a permission request, is queued together with the
            // activity on top at that moment, for answer() or allow().
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next.intent);
            } else {
                requests.add(new Object[]{current(), next.intent});
            }
        }
        // Walks from the top down, so that removing an entry does not shift the indices still to
        // be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                // The activity beneath is restarted and resumed only when the top one finishes. A
                // finishing activity lower down is simply removed.
                boolean top = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                busy = true;
            }
        }
        return busy;
    }

    private void launch(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                // The activity being covered is paused and stopped before the new one is set up.
                stack.get(stack.size() - 1).pause().stop();
            }
            // setup() runs the new activity through create, start and resume, so it is on screen
            // when pushed.
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- reading and touching the screen ----

    /** The n-th view with this id: in the dialog on top when one shows, else in the activity. */
    public View view(String id, int n) {
        // The id name is resolved in the current activity's package.
        int resId = current().getResources().getIdentifier(id, "id", current().getPackageName());
        List<View> found = new ArrayList<>();
        // The tree is laid out first so that lists have created their rows. The root is the
        // showing dialog if there is one.
        collect(layout(root()), resId, found);
        // n counts from zero in depth-first order, so n = 1 needs at least two matches.
        if (found.size() <= n) {
            throw new AssertionError("no view " + id + (n > 0 ? " #" + n : "") + " on the screen:\n" + describe());
        }
        return found.get(n);
    }

    public View view(String id) {
        return view(id, 0);
    }

    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets the text directly and does not settle, so anything the change posts runs at the next
     * action.
     */
    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    public void click(String id) {
        click(id, 0);
    }

    public void click(String id, int n) {
        view(id, n).performClick();
        settle();
    }

    /** Taps what shows this text on the screen (a tab, a label): the first clickable view holding it. */
    public void tap(String text) {
        // Depth-first search that returns the first visible TextView whose whole text equals the
        // given text.
        View view = find(layout(root()), text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on the screen:\n" + describe());
        }
        // Climbs to the nearest clickable ancestor. If none is clickable, the climb ends at the
        // root, which gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Advances the clock rather than only settling, so time-driven moves such as a pager's
        // smooth scroll after a tab tap complete.
        advance(Duration.ofMillis(500));
    }

    private static View find(View view, String text) {
        // Skips a hidden view, or one with no part on screen, together with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the n-th row of a list. */
    public void clickRow(String listId, int n) {
        RecyclerView list = (RecyclerView) view(listId);
        // The row must already be laid out. For a row with no bound holder,
        // findViewHolderForAdapterPosition returns null and the click fails.
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        settle();
    }

    /** The person allows the permissions that the app asked for last. */
    public void allow() {
        // Grants every permission in the current activity's last request.
        String[] asked = shadowOf(current()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Drops each queued permission request, so describe() stops listing it.
        requests.removeIf(request -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(((Intent) request[1]).getAction()));
        settle();
    }

    public void back() {
        // If this makes the activity finish, the next step() inside settle() pops it.
        current().onBackPressed();
        settle();
    }

    /** Presses a dialog's button: "positive" or "negative". */
    public void button(String which) {
        Dialog dialog = dialog();
        // Any word other than "positive" presses the negative button.
        int button = which.equals("positive") ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE;
        // The platform and AndroidX alert dialogs are separate classes, so each needs its own
        // cast. Any other dialog type makes the second cast throw.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        }
        settle();
    }

    public void date(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) dialog();
        // Takes a month from 1 to 12 and passes it zero-based to the picker. Example: month 3
        // becomes 2.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    public void time(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) dialog();
        // The hour is given in 24-hour form, as updateTime takes it.
        dialog.updateTime(hour, minute);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The items of the popup menu that shows. */
    public List<String> menu() {
        if (popupList() == null) {
            throw new AssertionError("no popup menu shows");
        }
        List<String> items = new ArrayList<>();
        ListAdapter adapter = popupList().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns each item into its toString text, and a null item into "null".
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Chooses an item of the popup menu that shows. */
    public void choose(String item) {
        ListView list = popupList();
        // Finds the first item whose text equals the given text exactly.
        int position = menu().indexOf(item);
        if (position < 0) {
            throw new AssertionError("no " + item + " in the menu " + menu());
        }
        // No row view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
        // The popup is dismissed here, after the click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        settle();
    }

    /** Answers the place picker that the app opened with these coordinates. */
    public void pickPlace(double latitude, double longitude) {
        answer(PlacePicker.ACTION_PICK_PLACE, new Intent()
                .putExtra(PlacePicker.EXTRA_LATITUDE, latitude).putExtra(PlacePicker.EXTRA_LONGITUDE, longitude));
    }

    /** Answers the image picker (or the system's "get content" chooser) with this image file. */
    public void pickImage(File image) {
        // Looks only at the newest queued request, and fails when nothing is queued.
        Object[] request = requests.get(requests.size() - 1);
        Intent intent = (Intent) request[1];
        if (ImagePicker.ACTION_PICK_IMAGES.equals(intent.getAction())) {
            ArrayList<Image> images = new ArrayList<>();
            // The file's name and absolute path go into the Image with id 1.
            images.add(new Image(1, image.getName(), image.getAbsolutePath()));
            answer(ImagePicker.ACTION_PICK_IMAGES, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES, images));
        } else {
            // Any other request is answered with a media URI that MediaProvider will serve for
            // this file.
            answer(Intent.ACTION_CHOOSER, new Intent().setData(MediaProvider.add(image)));
        }
    }

    private void answer(String action, Intent result) {
        // Searches newest first, so the latest request with this action gets the answer. It
        // reaches the requesting activity through the shadow's receiveResult.
        for (int i = requests.size() - 1; i >= 0; i--) {
            Object[] request = requests.get(i);
            if (action.equals(((Intent) request[1]).getAction())) {
                requests.remove(i);
                shadowOf((Activity) request[0]).receiveResult((Intent) request[1], Activity.RESULT_OK, result);
                settle();
                return;
            }
        }
        throw new AssertionError("the app asked for no " + action);
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public Dialog dialog() {
        // The list can hold dialogs that have since closed, so it is scanned newest first for one
        // still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The list of the popup menu that shows, or null. */
    private ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> lists = new ArrayList<>();
        if (popup != null && popup.isShowing()) {
            collectLists(popup.getContentView(), lists);
        }
        // Picks the first ListView in depth-first order of the popup's content.
        return lists.isEmpty() ? null : (ListView) lists.get(0);
    }

    /**
     * Lays the views out and draws them at the screen's size now, as the next frame would: lists
     * fill their rows, and smooth scrolls (a pager's page change) move on by the app's clock.
     */
    private static View layout(View root) {
        // Measures the tree at exactly the display's size and draws it into a throwaway bitmap.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        root.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        return root;
    }

    private static void collectLists(View view, List<View> found) {
        // Does not look for lists inside a ListView.
        if (view instanceof ListView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void collect(View view, int id, List<View> found) {
        // Checks the view before its children, so matches are gathered in the order that view(id,
        // n) counts.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** What the screen shows: the activity, the dialog on top, each visible text and image. */
    public String describe() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName());
        if (current().getTitle() != null) {
            out.append(" (").append(current().getTitle()).append(')');
        }
        out.append('\n');
        // The activity is always described; the dialog, menu, new toast and pending requests
        // follow only when present.
        describe(layout(current().getWindow().getDecorView()), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("== dialog\n");
            describe(layout(dialog.getWindow().getDecorView()), out);
        }
        if (popupList() != null) {
            out.append("== menu ").append(menu()).append('\n');
        }
        // Reports only a toast that arrived since the last description.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("== toast: ").append(latestToast()).append('\n');
        }
        // Lists each queued request that is still waiting for a pick.
        for (Object[] request : requests) {
            out.append("== waiting for an answer to ").append(((Intent) request[1]).getAction()).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only positive ids are looked up; views without an id get an empty name.
        String id = view.getId() > 0 ? resourceName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView is listed only if it has a hint, an error or an app id. An unnamed
            // empty label is skipped.
            if (text.length() > 0 || text.getHint() != null || text.getError() != null || !id.isEmpty()) {
                out.append("  ").append(id.isEmpty() ? "-" : id).append(": \"").append(text.getText()).append('"');
                // The hint is shown only while the field is empty.
                if (text.getHint() != null && text.length() == 0) {
                    out.append(" [").append(text.getHint()).append(']');
                }
                if (text.getError() != null) {
                    out.append(" (error: ").append(text.getError()).append(')');
                }
                out.append('\n');
            }
        } else if (view instanceof ImageView && !id.isEmpty()) {
            // ImageViews are listed only when they have an app id.
            out.append("  ").append(id).append(((ImageView) view).getDrawable() == null ? ": [no image]\n" : ": [image]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String resourceName(int id) {
        try {
            String name = current().getResources().getResourceEntryName(id);
            // Ids from other packages, such as the framework's, give an empty name. An unknown id
            // raises a RuntimeException, which also gives an empty name.
            return current().getResources().getResourcePackageName(id).equals(current().getPackageName()) ? name : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
