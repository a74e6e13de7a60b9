package com.telrotia.qingsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotia.hssdk.util.RealNameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Plays the host device for the app under Robolectric: starts the manifest's launcher, starts each
 * activity the app asks for, answers permission prompts with "allow", and runs the main looper,
 * letting the clock run while replies from the server stand-in arrive. Run on its own it prints
 * what each screen shows (README: the run command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Kept in start order; top() and closeAll() walk it from the end, newest first.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppHost() {
        // Each host is a new process: the real-name check keeps the first activity it sees for the
        // process's life, so the one from an earlier test is let go.
        RealNameUtil.setActivity(null);
        // FileProvider keeps the directories it resolved for the process's life; each test here has
        // its own app directories.
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field stops every host at construction rather than letting one test's
            // directories leak into the next.
            throw new IllegalStateException(e);
        }
    }
    /** Every activity intent the app started, in order, whether or not an activity here takes it. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Identity, not equality: the last request stays the same object across steps and is answered
     * once, while a new request for the same permissions is still answered.
     */
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * describe() never returns an empty string, so the first screen is always printed.
     */
    private String lastScreen = "";

    /**
     * The run command. The user's taps come from -Dapp.tap: button texts, comma-separated, each
     * tapped once it shows.
     */
    @Test
    public void run() {
        StubServerProcess.ensureUp();
        // A host of its own; the instance JUnit creates only runs this method.
        AppHost host = new AppHost();
        host.launch();
        for (String text : System.getProperty("app.tap", "").split(",")) {
            // Skips the empty entries of an unset property or of input like "a,,b".
            if (text.isEmpty()) continue;
            host.runUntil(() -> find(text) != null, Duration.ofSeconds(30));
            host.runFor(Duration.ofMillis(500), true);
            System.out.println("[tap] " + text);
            find(text).performClick();
        }
        host.runFor(Duration.ofSeconds(20), true);
    }

    /** The shown view whose text is the given one, in the top dialog or else the top activity. */
    private View find(String text) {
        Dialog dialog = topDialog();
        // A dialog covers its activity, so its views are searched first.
        View root = dialog != null ? dialog.getWindow().getDecorView() : top() == null ? null : top().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        if (root != null) root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // With only the text flag, only TextViews are collected, so the cast holds; the match
            // is a case-insensitive substring, hence the exact comparison.
            if (text.contentEquals(((TextView) view).getText())) return view;
        }
        return null;
    }

    /** Starts the activity that the manifest names as the launcher. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(main);
    }

    /** Lets the app run for the given time on its clock; with print, each new screen is printed. */
    public void runFor(Duration time, boolean print) {
        // One step per 100 ms, rounded up: 250 ms runs steps at 0, 100 and 200, which is 300 ms.
        // Under 1 ms runs none.
        for (long t = 0; t < time.toMillis(); t += 100) {
            step(print);
        }
    }

    /** Moves the app's clock on at once, running what falls due (timers, countdowns). */
    public void skip(Duration time) {
        // The step afterwards follows the activities and permission prompts that the due work
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        step(false);
    }

    /** Runs the app until the condition holds; fails after the given time on the app's clock. */
    public void runUntil(BooleanSupplier condition, Duration timeout) {
        // The condition is checked before each 100 ms step and once after the last, so 5 s allows
        // at most 50 steps.
        for (long t = 0; t < timeout.toMillis(); t += 100) {
            if (condition.getAsBoolean()) return;
            step(false);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out; the screen shows: " + describe(top()));
        }
    }

    private void step(boolean print) {
        // The order matters: the clock moves first, then newly started activities are created and
        // prompts answered, then idle() runs what those posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        followStartedActivities();
        answerPermissionPrompts();
        // Runs only what is already due; the clock does not move here.
        shadowOf(Looper.getMainLooper()).idle();
        // Real time, not the app's clock: it lets replies from the server process reach their
        // threads before the next step.
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (print) {
            String screen = describe(top());
            if (!screen.equals(lastScreen)) {
                System.out.println("[screen] " + screen);
                lastScreen = screen;
            }
        }
    }

    private void followStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains every pending start. Intents that nothing here resolves are still recorded, so
        // tests can see browser and other apps' intents.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
            if (resolve(intent) != null) start(intent);
        }
        // Iterates a copy because finished controllers are removed. finish() alone leaves an
        // activity undestroyed here, so its lifecycle is driven to the end.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
            }
        }
    }

    private void answerPermissionPrompts() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            ShadowActivity shadow = shadowOf(controller.get());
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // add() is false for a request already answered, which keeps each prompt from being
            // answered twice.
            if (request == null || !answered.add(request)) continue;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // Zero-filled, and zero is PackageManager.PERMISSION_GRANTED, so every permission
            // reads as granted.
            int[] granted = new int[request.requestedPermissions.length];
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    private static Class<? extends Activity> resolve(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info != null) {
            ActivityInfo activity = info.activityInfo;
            // An activity-alias resolves to its target, which is the class that has to be built.
            name = activity.targetActivity != null ? activity.targetActivity : activity.name;
        }
        if (name == null) return null;
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Starts the activity the intent names, as the system would. */
    public Activity start(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // launch would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(resolve(intent), intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Lets replies still on their way land, then closes every activity, newest first, as the
     * system does when the app's task ends.
     */
    public void closeAll() {
        String requests = StubServerProcess.call("requests");
        // Waits until the server's request log stays unchanged for 3 checks running (1.5 s of app
        // clock), and never more than 40 rounds (20 s), so late replies don't land in the next
        // test.
        for (int quiet = 0, i = 0; quiet < 3 && i < 40; i++) {
            runFor(Duration.ofMillis(500), false);
            String now = StubServerProcess.call("requests");
            quiet = now.equals(requests) ? quiet + 1 : 0;
            requests = now;
        }
        // Newest first, as the task is torn down.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        controllers.clear();
        // Runs what the destroy callbacks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest activity still running. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            // A finishing activity no longer counts as the screen.
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    /** The newest dialog on screen, or null. */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The shown list can keep dialogs already dismissed, hence the isShowing check from the
        // newest end.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The activity's name, then the texts it and each dialog over it show. */
    public static String describe(Activity activity) {
        if (activity == null) return "(no screen)";
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), sb);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                sb.append(" || dialog:");
                texts(dialog.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field is described by its hint.
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) sb.append(" [").append(text).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), sb);
        }
    }
}
