package com.hm.ztiancloud.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.utils.OkHttpClientManager;
import com.hm.ztiancloud.utils.UtilityTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Runs the app as a user would under Robolectric: starts the manifest's launcher activity, types,
 * clicks and goes back, follows every activity that the app starts (and back again when one
 * finishes, handing on its result), and tells what the screen shows.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    /** Intents a test launched itself (as the system would): no activity below asked for their result. */
    private final List<Intent> launched = new ArrayList<>();
    private boolean away;
    /** The application of the test that the app's static caches belong to. */
    private static Application cachesOf;

    /**
     * A test's app is a fresh install in a fresh process: the preferences are new, and the caches
     * that UtilityTool keeps in private static fields (which outlive a test in the same sandbox) are dropped.
     */
    public AppDriver() {
        if (cachesOf != app) {
            cachesOf = app;
            for (Field f : UtilityTool.class.getDeclaredFields()) {
                if (Modifier.isPrivate(f.getModifiers()) && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /** Starts the launcher activity through the manifest's MAIN/LAUNCHER intent. */
    public AppDriver launch() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that this intent names, as the system would. */
    public AppDriver launch(Intent intent) {
        launched.add(intent);
        open(intent);
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activity on screen: the current tab's activity inside a tab host. */
    public Activity screen() {
        Activity a = current();
        if (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null) {
            return ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
        }
        return a;
    }

    /** Types text into the EditText with this id name. */
    public AppDriver type(String idName, String text) {
        View v = find(idName);
        ((EditText) v).setText(text);
        settle();
        return this;
    }

    /**
     * Clicks the view with this id name, or else the shown view whose text is this (a row of a list,
     * such as a dialog's choices, through its list).
     */
    public AppDriver click(String idOrText) {
        View v = findOrNull(idOrText);
        for (View root : roots()) {
            if (v == null) {
                v = byText(root, idOrText);
            }
        }
        if (v == null) {
            throw new AssertionError("no view " + idOrText + " on " + describe());
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
        return this;
    }

    /** Clicks row position of the list or grid with this id name. */
    public AppDriver item(String idName, int position) {
        AdapterView<?> list = (AdapterView<?>) find(idName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        settle();
        return this;
    }

    /** Scrolls the list or grid with this id name so that row position shows (a swipe). */
    public AppDriver scroll(String idName, int position) {
        ((AdapterView<?>) find(idName)).setSelection(position);
        settle();
        return this;
    }

    /** Presses the keyboard's action key (search, done …) in the EditText with this id name. */
    public AppDriver ime(String idName, int action) {
        ((EditText) find(idName)).onEditorAction(action);
        settle();
        return this;
    }

    /**
     * Draws a pattern with a finger on the 3x3 gesture pad shown in the container with this id
     * name: dots numbered 1-9 by rows, e.g. "1235".
     */
    public AppDriver draw(String containerId, String dots) {
        ViewGroup pad = (ViewGroup) ((ViewGroup) find(containerId)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            View dot = pad.getChildAt(dots.charAt(i) - '1');
            float x = (dot.getLeft() + dot.getRight()) / 2f;
            float y = (dot.getTop() + dot.getBottom()) / 2f;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 50L * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 50L * i + 20, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        settle();
        return this;
    }

    /** The home key: the app goes to the background (its screen is stopped) until it starts a screen again. */
    public AppDriver home() {
        stack.get(stack.size() - 1).pause().stop();
        away = true;
        settle();
        return this;
    }

    /** The user taps 允许 in the system's permission dialog: what the screen asked for last is granted. */
    public AppDriver allow() {
        for (Activity a : new Activity[]{screen(), current()}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked != null) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                settle();
                return this;
            }
        }
        throw new AssertionError("no permission asked on " + describe());
    }

    /** The back key. */
    public AppDriver back() {
        Activity a = current();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        return this;
    }

    public View find(String idName) {
        View v = findOrNull(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        return v;
    }

    private View findOrNull(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0 || current() == null) {
            return null;
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Where a user can touch: a shown dialog, a shown popup, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            roots.add(d.getWindow().getDecorView());
        }
        // a dialog still shown under the latest one (e.g. a form under the date picker it opened)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog s = shown.get(i);
            if (s != d && s.isShowing() && (activityOf(s.getContext()) == current() || activityOf(s.getContext()) == screen())) {
                roots.add(s.getWindow().getDecorView());
            }
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            roots.add(p.getContentView());
        }
        if (current() != null) {
            roots.add(screen().getWindow().getDecorView());
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static Object activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The text of the last toast the app showed, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
                c = (View) c.getParent();
            }
            return c.isClickable() || c.getParent() instanceof AdapterView ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the screen has stayed the same for a while: answers from the
     * backend arrive on OkHttp's threads and are posted to the main looper.
     */
    public AppDriver settle() {
        long end = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        String last = "";
        long skipped = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            String now = describe();
            if (moved || !now.equals(last) || busy()) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 150) {
                // quiet: let the app's own timers (a splash delay, a retry, an SMS countdown's
                // ticks) come due, up to 5 s ahead; done when nothing is due and 0.4 s were quiet
                Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                long wait = next.toMillis() - SystemClock.uptimeMillis();
                if (next.toMillis() != 0 && wait <= 5000 && skipped <= 10000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(wait, 0)));
                    skipped += Math.max(wait, 1);
                    quietSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - quietSince > 400) {
                    break;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return this;
    }

    /** A request of the app is on its way: in OkHttp's hands, or being answered by the stand-in. */
    static boolean busy() {
        if (BackendStandIn.busy()) {
            return true;
        }
        try {
            Field instance = OkHttpClientManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            if (manager == null) {
                return false;
            }
            for (Field f : OkHttpClientManager.class.getDeclaredFields()) {
                if (f.getType() == OkHttpClient.class) {
                    f.setAccessible(true);
                    OkHttpClient client = (OkHttpClient) f.get(manager);
                    if (client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private boolean follow() {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            moved |= open(next);
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Intent started = startIntents.remove(startIntents.size() - 1);
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (!launched.contains(started)) {
                    handResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume(); // restart() starts it too
            }
            moved = true;
        }
        return moved;
    }

    /**
     * Hands a finished activity's result to the one that asked for it. A tab inside a tab host
     * (ActivityGroup) asks through its host; Robolectric logs that request without the tab
     * (target null) and hands the result to the host, skipping ActivityGroup's dispatch to the
     * tab. The app's tab hosts never ask for results themselves, so the tab on screen asked: it
     * gets the result here, as ActivityGroup.dispatchActivityResult would give it.
     */
    private void handResult(Intent started, int resultCode, Intent data) {
        Activity host = current();
        if (host instanceof ActivityGroup) {
            try {
                Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
                Method lookup = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
                lookup.setAccessible(true);
                Object target = lookup.invoke(instrumentation, started);
                Field who = target.getClass().getDeclaredField("target");
                Field requestCode = target.getClass().getDeclaredField("requestCode");
                who.setAccessible(true);
                requestCode.setAccessible(true);
                Activity tab = who.get(target) == null ? screen()
                        : ((ActivityGroup) host).getLocalActivityManager().getActivity((String) who.get(target));
                if (tab != null && tab != host) {
                    if (requestCode.getInt(target) < 0) {
                        return; // started without asking for a result
                    }
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(tab, requestCode.getInt(target), resultCode, data);
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(host).receiveResult(started, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    private boolean open(Intent intent) {
        ComponentName c = intent.resolveActivity(app.getPackageManager());
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            return answerOutside(intent);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            if (clearTop(cls, intent)) {
                return true;
            }
            if (!stack.isEmpty() && !away) {
                stack.get(stack.size() - 1).pause().stop();
            }
            away = false;
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            startIntents.add(intent);
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An outside screen the app asks for a picture (album pick, camera, crop), answered as a user
     * would leave it: RESULT_OK with a small PNG of the stand-in's seed files, written to the
     * EXTRA_OUTPUT Uri the app passed (camera, crop) or handed back as the result's data Uri
     * (album). Only while the request still waits for its result (a test may answer it itself);
     * other outside intents are left unanswered.
     */
    private boolean answerOutside(Intent intent) {
        String action = String.valueOf(intent.getAction());
        boolean output = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || "com.android.camera.action.CROP".equals(action);
        boolean pick = (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
                && String.valueOf(intent.getType()).startsWith("image/");
        ShadowActivity.IntentForResult waiting = current() == null ? null : shadowOf(current()).peekNextStartedActivityForResult();
        if (!(output || pick) || waiting == null || waiting.intent != intent) {
            return false;
        }
        shadowOf(current()).getNextStartedActivityForResult();
        File png = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/data/files/car3_front.png");
        Intent data = null;
        try {
            if (output) {
                // written and closed through the descriptor: closing the ParcelFileDescriptor
                // itself fails on JDK 17 unless java.io is opened to Robolectric
                ParcelFileDescriptor target = app.getContentResolver().openFileDescriptor(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w");
                try (OutputStream out = new FileOutputStream(target.getFileDescriptor())) {
                    Files.copy(png.toPath(), out);
                }
            } else {
                File picked = new File(app.getCacheDir(), png.getName());
                Files.copy(png.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
                data = new Intent().setData(Uri.fromFile(picked));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        handResult(intent, Activity.RESULT_OK, data);
        return true;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP to a singleTop activity (manifest or FLAG_ACTIVITY_SINGLE_TOP) in the
     * stack: closes the ones above it and hands it the intent (onNewIntent), as the system does.
     */
    private boolean clearTop(Class<? extends Activity> cls, Intent intent) throws Exception {
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
        int at = stack.size() - 1;
        while (at >= 0 && stack.get(at).get().getClass() != cls) {
            at--;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || !singleTop || at < 0) {
            return false;
        }
        while (stack.size() - 1 > at) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            startIntents.remove(startIntents.size() - 1);
        }
        away = false;
        stack.get(at).newIntent(intent).restart().resume();
        return true;
    }

    /** The screen's activity (and the tab shown in it) and its shown texts. */
    public String describe() {
        if (current() == null) {
            return "(no activity)";
        }
        StringBuilder b = new StringBuilder(current().getClass().getSimpleName());
        if (screen() != current()) {
            b.append(" > ").append(screen().getClass().getSimpleName());
        }
        b.append(":");
        texts(current().getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            b.append(" | dialog:");
            texts(d.getWindow().getDecorView(), b);
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            b.append(" | popup:");
            texts(p.getContentView(), b);
        }
        if (toast() != null) {
            b.append(" | toast: ").append(toast());
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && ((TextView) v).getHint() != null) {
                t = "(" + ((TextView) v).getHint() + ")";
            }
            if (t.length() > 0) {
                b.append(" [").append(t.toString().replace('\n', ' ')).append(']');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Draws the screen into a PNG file (needs NATIVE graphics). */
    public File screenshot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
