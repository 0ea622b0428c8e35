package com.garletix.lianfirecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part in tests and the start: runs the main looper while the stand-in answers, starts
 * the activities the app asks for, and reads what the screen shows.
 */
public class Host {

    /**
     * Runs the paused main looper for about the given time, so that replies from other threads land;
     * on a slow machine it goes on (up to 20 s more) while a request to the stand-in is still open.
     */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        long limit = end + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end || (requesting() && System.currentTimeMillis() < limit));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Whether a thread is in a request: the app's HttpConnection or a Retrofit call. */
    private static boolean requesting() {
        return AppRunner.threadRuns(name -> name.endsWith(".http.HttpConnection") || name.equals("okhttp3.RealCall$AsyncCall"));
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** Brings an activity that next() started back to the front, as Android does when the screen above it closes: paused, then resumed. */
    public static void back(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /** Takes down an activity that next() started and that has finished, as Android does: paused, stopped, destroyed. */
    public static void close(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (or about 20 s pass, the machine may be slow); returns the condition. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity the given one asked for last, as Android would; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            if (controller.get() instanceof com.garletix.lianfirecontrol.activity.MainActivity) {
                // Android lists the running task with the main screen at its base, so a screen that closes doesn't reopen it
                android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
                task.baseActivity = intent.getComponent();
                shadowOf((android.app.ActivityManager) from.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                        .setTasks(java.util.Collections.singletonList(task));
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Types the user and password on the login screen, ticks the terms and taps log in; returns the screen that opens, or null. */
    public static Activity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_choosed)).setChecked(true);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.iv_login_btn).performClick();
        runUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return next(login);
    }

    /** Pulls the screen's list down and, before the refresh is answered, up for a next page, as a quick thumb does; lets the replies land. */
    public static void refreshThenLoadMore(Activity activity) {
        SmartRefreshLayout layout = activity.findViewById(R.id.smartRefreshLayout);
        try {
            java.lang.reflect.Field refresh = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
            java.lang.reflect.Field more = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            refresh.setAccessible(true);
            more.setAccessible(true);
            ((OnRefreshListener) refresh.get(layout)).onRefresh(layout);
            ((OnLoadMoreListener) more.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        run(1000);
    }

    /** Taps the "我的" tab of the main screen and lets its requests land. */
    public static void myTab(Activity main) {
        main.findViewById(R.id.ll_my).performClick();
        run(800);
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on screen, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible views, one per line: the activity, then a dialog on top of it. */
    public static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** The texts of the visible views under one view (e.g. a list row), one per line. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Taps the visible view that shows the text, topmost window first (popup, dialog, activity), as a finger would: the clickable view under it, or the list row. */
    public static void tap(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));   // the frame the finger sees
        View view = null;
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            view = find(popup.getContentView(), text);
        }
        if (view == null && dialog() != null) {
            view = find(dialog().getWindow().getDecorView(), text);
        }
        // not on screen: scroll the lists down, as a finger would, until it shows
        for (int i = 0; view == null && i < 20; i++) {
            view = find(activity.getWindow().getDecorView(), text);
            if (view == null && !scrollDown(activity.getWindow().getDecorView())) {
                break;
            }
        }
        // still loading on a slow machine: wait for it, as a user would
        if (view == null && runUntil(() -> find(activity.getWindow().getDecorView(), text) != null)) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("nothing on screen shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    private static boolean scrollDown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        boolean scrolled = false;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
        return scrolled;
    }

    /** The visible view under root that shows exactly the text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Answers the camera or the gallery that the activity opened last, as Android would: the camera
     * writes a small real PNG to the file it was given, the gallery hands back a content: link to
     * one; then runs the looper while the app compresses and uploads it.
     */
    public static void photo(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError("no camera or gallery was opened");
        }
        shadowOf(activity).getNextStartedActivity(); // the same intent, also on the list of started screens
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        Intent result = new Intent();
        try {
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
                android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                java.nio.file.Files.write(new java.io.File(out.getPath()).toPath(), png);
            } else {
                android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/" + System.nanoTime());
                shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png));
                result.setData(picked);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        run(1500);
    }

    /** The texts of the popup window on screen, one per line; "" when none shows. */
    public static String popupText() {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StringBuilder sb = new StringBuilder();
        if (popup != null && popup.isShowing()) {
            collect(popup.getContentView(), sb);
        }
        return sb.toString();
    }

    /** Taps the list row that shows the text on its free space (not a control inside the row), as a finger would. */
    public static void tapRow(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        View view = dialog() != null ? find(dialog().getWindow().getDecorView(), text) : null;
        view = view != null ? view : find(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no list row shows " + text);
        }
        view.performClick();
    }

    /**
     * Runs the looper like run(), drawing the activity's window every frame as the screen does:
     * smooth scrolls (a ViewPager turning a page) move on only while drawing.
     */
    public static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
