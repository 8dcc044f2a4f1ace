package cn.talvador.playercommunity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import cn.talvador.playercommunity.common.notification.NotificationHelper;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.login.LoginPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.BackendServer;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host's part for tests and the start: starts the back-end stand-in, launches activities as they are started, idles the main looper. */
public class AppDriver {
    public final BackendServer server = BackendServer.start();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (gallery, camera, crop, browser), newest last. */
    public final List<Intent> external = new ArrayList<>();

    private static AppDriver last;
    private static TalvadorApplication lastApp;

    /**
     * Launches the manifest's launcher activity as on a fresh install: a previous test's (or start's) activities are
     * closed, its session ends with the process as it would (connection, storage, the user in memory), and the stored
     * user it left in the folder the app keeps for the whole process is removed.
     */
    public static AppDriver launch() {
        if (last != null) {
            last.closeAll();
            if (TalvadorApplication.getInstance().getUserInfo() != null) TalvadorApplication.logout(false);
            // logout (this one or the user's) marks the stored user logged out on the app's executor: the folder goes
            // once that write is done (a file read while it is being written reads as no user, or fails when the file
            // is cut short under the reader). A previous test's application is gone with its writes.
            boolean sameApp = TalvadorApplication.getInstance() == lastApp;
            File stored = new File(AppHelper.getSecureDir(RuntimeEnvironment.getApplication()), "u_inf.dat");
            for (int i = 0; sameApp && stored.exists() && i < 100; i++) {
                UserInfo user = null;
                try {
                    user = AppHelper.loadUserInfo(RuntimeEnvironment.getApplication());
                } catch (IndexOutOfBoundsException writing) {
                    // read again once the write is done
                }
                if (user != null && !user.loggedIn) break;
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            }
            // What the old process held for its application (the IM link, the chat handler, the notification
            // manager) goes with it too: a later test runs on a new application.
            LibTalvador.setCurUID(0);
            ChatMessageHandler.clearInstance();
            try {
                Field user = TalvadorApplication.class.getDeclaredField("userInfo");
                user.setAccessible(true);
                user.set(TalvadorApplication.getInstance(), null);
                Field notifications = NotificationHelper.class.getDeclaredField("manager");
                notifications.setAccessible(true);
                notifications.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            delete(AppHelper.getSecureDir(RuntimeEnvironment.getApplication()));
        }
        last = new AppDriver();
        lastApp = TalvadorApplication.getInstance();
        // A user's device is in touch mode: lists then keep no selected row that pulls them past their headers.
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        last.relaunch();
        return last;
    }

    /** A user on the stand-in whose 游易号 and nickname are yyId, password "secret1", made when missing; returns its uid. */
    public int user(String yyId) throws Exception {
        JSONObject u = server.store.findUser(yyId, 1);
        if (u == null) u = server.store.addUser(new JSONObject().put("nickname", yyId).put("yy_id", yyId).put("pwd", HashUtil.hash("secret1")));
        return u.getInt("uid");
    }

    /** A fresh start as launch(), logged in with the login page as that user (see user()), on the main page. */
    public static AppDriver loggedIn(String yyId) throws Exception {
        AppDriver app = launch();
        app.user(yyId);
        if (app.view(R.id.vp_user_guide) != null) app.passGuide(LoginPage.class);
        app.untilPage(LoginPage.class).type(R.id.et_login_id, yyId).type(R.id.et_login_pwd, "secret1");
        return app.click(R.id.btn_login).untilPage(MainPage.class);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    private void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.get().finish();
            try {
                c.pause().stop().destroy();
            } catch (IllegalStateException e) {
                // a previous test's window: the traversal it had scheduled went with that test's looper
            }
        }
    }

    /** Finishes every activity (the user closed the app), then launches the launcher activity again. */
    public AppDriver relaunch() {
        closeAll();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        start(main);
        return idle(300);
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            for (int i = stack.size() - 1; i >= 0 && launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
                if (stack.get(i).get().getClass() != cls || stack.get(i).get().isFinishing()) continue;
                // A singleTask activity already running: the ones above it close, and it gets the intent.
                stack.get(i).restart(); // a covered one starts again before the ones above it stop
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).pause().newIntent(intent).resume();
                return;
            }
            // as Android does: the activity below pauses, the new one starts, then the one below stops
            ActivityController<? extends Activity> below = stack.isEmpty() || activity().isFinishing() ? null : stack.get(stack.size() - 1);
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) below.stop();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity activity() {
        return stack.get(stack.size() - 1).get();
    }

    /** Starts the activities the app asked for, and removes finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else {
                external.add(next);
            }
        }
        boolean revealed = false;
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                revealed |= i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
            }
        }
        // the activity a finished one covered was stopped: it starts again before it resumes
        if (revealed && !away) stack.get(stack.size() - 1).restart();
        if (!away && stack.size() > 0 && !activity().isFinishing()) stack.get(stack.size() - 1).resume();
    }

    /** Runs ms of app time on the main looper while background threads (HTTP, IM) answer. */
    public AppDriver idle(long ms) {
        for (long t = 0; t < ms; t += 50) step();
        return this;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (!stack.isEmpty()) frame(root());
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        follow();
    }

    /** Plays a drawn frame's part that the host leaves out: each shown view computes its scroll (a pager turning to a tab). */
    private static void frame(View v) {
        if (!v.isShown()) return;
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    /** Idles until the condition holds; fails after ms of app time and at least 15 s of real time (a slow machine). */
    public AppDriver until(String what, BooleanSupplier condition, long ms) {
        long start = System.nanoTime();
        for (long t = 0; t < ms || System.nanoTime() - start < 15_000_000_000L; t += 50) {
            if (condition.getAsBoolean()) return this;
            step();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for " + what + "; on screen: " + texts() + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return this;
    }

    public AppDriver untilText(String text) {
        return until("\"" + text + "\"", () -> find(text) != null, 20000);
    }

    /** Passes the first-start guide (its last screen's done button) and waits for the page after the splash. */
    public AppDriver passGuide(Class<?> next) {
        ((android.support.v4.view.ViewPager) view(R.id.vp_user_guide)).setCurrentItem(2, false);
        idle(100).click(R.id.layout_done);
        return untilPage(next);
    }

    public Page top() {
        return activity() instanceof PageActivity ? ((PageActivity) activity()).a().f() : null;
    }

    public AppDriver untilPage(Class<?> page) {
        return until(page.getSimpleName(), () -> page.isInstance(top()), 20000);
    }

    public View root() {
        return activity().getWindow().getDecorView();
    }

    /** Texts of the TextViews now shown, in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out, null);
        return out;
    }

    /** The shown view whose text is exactly text (or null). */
    public TextView find(String text) {
        List<TextView> hits = new ArrayList<>();
        collect(root(), null, hits);
        TextView found = null;
        for (TextView v : hits) if (text.contentEquals(v.getText())) found = v;
        return found;
    }

    private static void collect(View v, List<String> texts, List<TextView> views) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (texts != null && s != null && s.length() > 0) texts.add(s.toString());
            if (views != null) views.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts, views);
        }
    }

    /** Taps the view showing text, once one lies on the screen with a size, as a user's finger needs. */
    public AppDriver click(String text) {
        untilText(text);
        until("\"" + text + "\" on screen", () -> reachable(text, 0) != null, 5000);
        reachable(text, 0).performClick();
        return idle(300);
    }

    /** The shown view with this text (or, when text is null, this id) that a finger reaches (see reaches), or null. */
    private View reachable(String text, int id) {
        List<TextView> texts = new ArrayList<>();
        List<View> hits = new ArrayList<>();
        if (text != null) collect(root(), null, texts);
        else collectById(root(), id, hits);
        for (TextView v : texts) if (text.contentEquals(v.getText())) hits.add(v);
        java.util.Collections.reverse(hits); // the last drawn is on top, under the finger
        for (View v : hits) if (v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        for (View v : hits) if (reaches(v)) return v;
        return null;
    }

    /**
     * Whether a finger reaches the view: it has a size and its global visible rect is not empty, once its list or scroll
     * view has scrolled it into the window as a user would; a view of no size, or outside the window, is out of reach.
     */
    private static boolean reaches(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return false;
        if (v.getGlobalVisibleRect(new android.graphics.Rect())) return true;
        if (!v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true)) return false;
        shadowOf(Looper.getMainLooper()).idle();
        return v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Taps a view found in a row or a page (see reaches). */
    public AppDriver tap(View v) {
        if (!reaches(v)) throw new AssertionError("view " + v + " out of reach; on screen: " + texts());
        v.performClick();
        return idle(300);
    }

    /** The shown view with this id (or null). */
    public View view(int id) {
        return shown(root(), id);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view once it shows on the screen with a size, as a user waits for a button that a reply brings (a chat's
     * info button); a view of no size or outside the window is refused, as a finger can't reach it.
     */
    public AppDriver click(int id) {
        until("view " + id + " on screen", () -> reachable(null, id) != null, 5000);
        reachable(null, id).performClick();
        return idle(300);
    }

    public AppDriver type(int id, String text) {
        View v = view(id);
        if (v == null) throw new AssertionError("no view " + id + "; on screen: " + texts());
        ((TextView) v).setText(text);
        return idle(100);
    }

    /** Plays the other app's part: answers the activity started for a result with this intent. */
    public AppDriver answer(Intent request, int resultCode, Intent data) {
        shadowOf(activity()).receiveResult(request, resultCode, data);
        return idle(300);
    }

    public AppDriver back() {
        activity().onBackPressed();
        return idle(300);
    }

    /** Ends view animations (fades), which no frame clock advances here, so the picture shows their end state. */
    private static void settle(View v) {
        v.clearAnimation();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) settle(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Draws the window into a PNG (needs native graphics). */
    public void screenshot(File file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        settle(root);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps (or, when longPress, long-presses) the list row that shows text, as the list view hands a touch on. */
    public AppDriver clickRow(String text, boolean longPress) {
        untilText(text);
        View row = find(text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return idle(300);
    }

    /** From the main page: logs out through the settings page, then logs in as another user (see user()), on the main page. */
    public AppDriver switchUser(String yyId) throws Exception {
        user(yyId);
        ((PageActivity) activity()).a().a(MainPage.class, false);
        click("我").click(R.id.tv_set_up_info).click(R.id.btn_logout).click("退出");
        untilPage(cn.talvador.playercommunity.pages.login.LoginOrRegisterPage.class).click(R.id.btn_password_login);
        untilPage(LoginPage.class).type(R.id.et_login_id, yyId).type(R.id.et_login_pwd, "secret1");
        return click(R.id.btn_login).untilPage(MainPage.class);
    }

    public AppDriver longClick(int id) {
        View v = reachable(null, id);
        if (v == null) throw new AssertionError("no view " + id + " on screen; on screen: " + texts());
        v.performLongClick();
        return idle(300);
    }

    /**
     * Plays the gallery and the device's crop app: answers the pick the app just started with a photo, then the crop
     * it starts with a cropped copy (written where the app asked, and as the small "data" bitmap).
     */
    public AppDriver answerPhotoPick() throws Exception {
        android.content.ComponentName cropApp = new android.content.ComponentName("com.android.gallery", "com.android.gallery.CropActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropApp, filter);
        Intent pick = external.get(external.size() - 1);
        if (!Intent.ACTION_PICK.equals(pick.getAction())) throw new AssertionError("no pick started: " + pick);
        answer(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(jpeg("photo.jpg", 300))));
        Intent crop = external.get(external.size() - 1);
        if (!"com.android.camera.action.CROP".equals(crop.getAction())) throw new AssertionError("no crop started: " + crop);
        android.net.Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (cropped != null) {
            new File(cropped.getPath()).getParentFile().mkdirs();
            java.nio.file.Files.copy(jpeg("cropped.jpg", 300).toPath(), new File(cropped.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(jpeg("small.jpg", 100).getPath())));
    }

    private static File jpeg(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private String webUrl;
    private String webHtml;

    /** The web view of the page on top (or null); it loads even while the page shows its loading state. */
    public WebView webView() {
        List<View> found = new ArrayList<>();
        collectWebViews(top() != null ? top().z() : root(), found);
        return found.isEmpty() ? null : (WebView) found.get(0);
    }

    private static void collectWebViews(View v, List<View> out) {
        if (v instanceof WebView) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWebViews(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Plays the web view's engine, which Robolectric's does not run: takes up the URL the app last told it to load, and
     * as a WebView tells its clients: a page is fetched from its host (started, finished, its title), a wh:// call is
     * started and goes no further, and a prompt() script of element values asks the chrome client. Returns the HTML shown.
     */
    public String web() throws Exception {
        WebView view = webView();
        ShadowWebView shadow = view == null ? null : shadowOf(view);
        String url = shadow == null ? null : shadow.getLastLoadedUrl();
        if (url == null) return webHtml;
        ReflectionHelpers.setField(shadow, "lastUrl", null);
        if (url.startsWith("http")) {
            shadow.getWebViewClient().onPageStarted(view, url, null);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            int status;
            try {
                status = c.getResponseCode();
            } catch (java.io.IOException e) {
                status = -1;
            }
            if (status != 200) {
                shadow.getWebViewClient().onReceivedError(view, -2, "HTTP " + status, url);
            } else {
                try (InputStream in = c.getInputStream()) {
                    webHtml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                webUrl = url;
                shadow.pushEntryToHistory(url);
                shadow.getWebViewClient().onPageFinished(view, url);
                Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(webHtml);
                if (title.find()) shadow.getWebChromeClient().onReceivedTitle(view, title.group(1));
            }
        } else {
            ReflectionHelpers.setField(shadow, "originalUrl", webUrl);
            if (url.startsWith("javascript:prompt(")) {
                List<String> args = new ArrayList<>();
                Matcher id = Pattern.compile("getElementById\\('(\\w+)'\\)\\.value").matcher(url);
                while (id.find()) {
                    Matcher input = Pattern.compile("id=\"" + id.group(1) + "\" value=\"([^\"]*)\"").matcher(webHtml);
                    args.add(input.find() ? input.group(1) : null);
                }
                shadow.getWebChromeClient().onJsPrompt(view, webUrl, args.get(0), args.get(1), new JsPromptResult(r -> { }));
            } else if (!url.startsWith("javascript:")) {
                shadow.getWebViewClient().onPageStarted(view, url, null);
            }
        }
        idle(300);
        return web();
    }

    /** Plays a tap on the shown web page's link with this text: the web view asks its client, and loads the link unless the client took it. */
    public AppDriver tapLink(String text) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(web());
        if (!link.find()) throw new AssertionError("no link " + text + " in " + webUrl);
        String href = link.group(1).replace("&amp;", "&");
        WebView view = webView();
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, href)) view.loadUrl(href);
        web();
        return idle(300);
    }

    /** Makes two users of the stand-in (see user()) friends, each following the other; before logging in, as the app caches friend lists. */
    public static void befriend(String yyId, String otherYyId) throws Exception {
        AppDriver d = new AppDriver();
        int a = d.user(yyId), b = d.user(otherYyId);
        d.server.store.follow(a, b, true);
        d.server.store.follow(b, a, true);
    }

    /** Drags a finger from right to left across the view (a pager turns to its next page). */
    public AppDriver swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - i * 0.08f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        return idle(1000);
    }

    private boolean away;

    /** The user goes to the home screen (away) or back to the app: the top activity is stopped, or started and resumed. */
    public AppDriver home(boolean away) {
        this.away = away;
        if (away) stack.get(stack.size() - 1).pause().stop();
        else stack.get(stack.size() - 1).restart();
        return idle(300);
    }

    private static void collectById(View v, int id, List<View> hits) {
        if (!v.isShown()) return;
        if (v.getId() == id) hits.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectById(((ViewGroup) v).getChildAt(i), id, hits);
        }
    }

    /** A chat message sent to the IM server as another user (from), as that user's own app would; returns the server's reply. */
    public static JSONObject im(int from, JSONObject data) throws Exception {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", BackendServer.IM_PORT)) {
            java.io.Writer w = new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write(new JSONObject().put("UID", from) + "\n" + new JSONObject().put("SEQ", 1).put("DATA", data) + "\n");
            w.flush();
            return new JSONObject(new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
        }
    }
}
