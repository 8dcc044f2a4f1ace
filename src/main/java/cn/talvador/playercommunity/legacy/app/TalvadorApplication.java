/*
 * Application singleton that sets up crash reporting in every process. Only in the main process
 * does it also set up the notifier, image cache, preferences, native library, screen-state
 * receiver and daemon service. It holds the current UserInfo. login copies a logged-in user in and
 * switches the per-user database, chat storage and native UID, while the static logout undoes that
 * state and stops polling and push. Static fields carry the foreground flag and screen width for
 * other code. The memory callbacks trim the image cache.
 */
package cn.talvador.playercommunity.legacy.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.notification.NotificationHelper;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.blacklist.BlackListManager;
import cn.talvador.playercommunity.legacy.common.receiver.ScreenStateReceiver;
import cn.talvador.playercommunity.legacy.common.ui.PushManager;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.service.daemon.DaemonConnection;
import cn.talvador.playercommunity.legacy.service.daemon.ProcessMonitor;
import cn.talvador.playercommunity.legacy.service.poll.MessagePollService;
import cn.talvador.playercommunity.legacy.service.poll.WakeLockManager;
import cn.talvador.playercommunity.legacy.service.uninstall.UninstallStats;
import cn.talvador.playercommunity.legacy.service.uninstall.keepalive.ServiceKeeper;
import cn.talvador.playercommunity.legacy.ui.MessageNotifier;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;
import cn.talvador.playercommunity.pages.sns.SNSBizManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Configuration;
import com.tencent.bugly.crashreport.c;

import org.json.JSONException;
import org.json.JSONObject;

public class TalvadorApplication extends Application {

    /**
     * Set at the start of onCreate. getInstance returns null before that, and logout dereferences
     * this field.
     */
    private static TalvadorApplication instance;
    /**
     * Assigned only in the main process, so getPreferences returns null in other processes.
     */
    private SharedPreferences preferences;
    /**
     * Created only in the main process. getMessageNotifier returns null elsewhere.
     */
    private MessageNotifier messageNotifier;
    private MessageKey pollHandler;
    private MessageKey uploadHandler;
    private ServiceKeeper uninstallHandler;
    private UserInfo userInfo;
    private Intent pendingIntent = null;
    /**
     * Set true by enterForeground and false by enterBackground. isInForeground returns it
     * unchanged.
     */
    private static boolean inBackground;
    /**
     * Display width in pixels. It is set only in the main process during onCreate and stays 0 in
     * other processes.
     */
    public static int screenWidth;
    public static boolean isForeground;
    private float density;

    @Override
    public void onCreate() {
        super.onCreate();

        // Published before anything else, so code that runs during the rest of onCreate can
        // already reach getInstance.
        instance = this;
        ToastUtil.init();

        c crashStrategy = new c(this);
        crashStrategy.b(AppHelper.getChannelId(this));
        crashStrategy.a(DensityUtils.getVersionName(this) + '_' + getString(R.string.build));
        com.tencent.bugly.crashreport.CrashReport.initCrashReport(this, LibTalvador.getCrashReportAppId(), false, crashStrategy);

        System.setProperty("http.agent", "");

        // Everything below runs only in the main process. Other processes get crash reporting but
        // keep the fields assigned here null.
        if (DensityUtils.isMainProcess(this)) {
            // The no-argument Handler binds to the looper of the thread running onCreate, the main
            // thread, so its callbacks run there.
            WakeLockManager.init(this, new Handler());
            EmotionManager.getInstance().loadPacksAsync();

            messageNotifier = new MessageNotifier(this);
            AppHelper.getUuid(this);

            ImageCacheManager.initialize(this);
            preferences = getSharedPreferences("main_config", MODE_PRIVATE);
            density = getResources().getDisplayMetrics().density;

            screenWidth = DeviceInfo.getDisplayMetrics(this).widthPixels;
            LibTalvador.init(this);

            UninstallStats.prepare();
            uninstallHandler = new ServiceKeeper(this);
            // One receiver gets both screen-on and screen-off broadcasts. It is registered for the
            // life of the process and is never unregistered here.
            IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(new ScreenStateReceiver(), screen);

            DaemonConnection.getInstance(this).startAndBind();
            ProcessMonitor.start(this);
        }
    }

    /**
     * Tells the native library the app is no longer in the background, and sets the static flag to
     * true alongside.
     */
    public static void enterForeground() {
        inBackground = true;
        LibTalvador.setBackground(false);
    }

    /**
     * Tells the native library the app is in the background, and sets the static flag to false
     * alongside.
     */
    public static void enterBackground() {
        inBackground = false;
        LibTalvador.setBackground(true);
    }

    public static boolean isInForeground() {
        return inBackground;
    }

    public static TalvadorApplication getInstance() {
        return instance;
    }

    /**
     * Tears the session down in order. First notifications and polling stop. Then SNS state
     * resets, the native UID becomes 0 and the chat handler is cleared. Then any held user is
     * saved as logged out. Storage, caches and push are closed last whether or not a user was
     * held. Requires onCreate to have run, since it dereferences instance.
     */
    public static void logout(boolean fromUser) {
        NotificationHelper.cancelAll();
        MessagePollService.cancelPolling(instance);

        SNSBizManager.reset();
        LibTalvador.setCurUID(0);
        ChatMessageHandler.clearInstance();

        if (instance.userInfo != null) {
            instance.userInfo.loggedIn = false;
            // Persists the held user with loggedIn now false, rather than dropping it.
            AppHelper.saveUserInfo(instance, instance.userInfo, true);

            // Only a user-initiated logout with a held user sends the server logoff packet with
            // that user's uid. Session timeouts pass false and skip it.
            if (fromUser) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("uid", instance.userInfo.uid);
                    ApiClient.sendPacket(3, "/whmp/user.logoff", jo.toString(), true, new LogoffCallback());
                } catch (JSONException e) {
                    // A JSONException from put is only printed, so logout carries on and the local
                    // teardown below still happens.
                    e.printStackTrace();
                }
            }
        }

        BlackListManager.destroy();
        ChatMessageStorage.closeAll();
        GameLobbyCache.getInstance().clear();
        PushManager.stop();
    }

    /**
     * Does nothing only when given the very object already held while it is logged in. The first
     * user is stored by reference; later users are copied into the held object with copyFrom, so
     * references handed out by getUserInfo stay current. Only a non-null, logged-in user triggers
     * the database, crash user id, chat storage, native UID and game lobby setup below.
     */
    public void login(UserInfo user) {
        if (user == null || user != this.userInfo || !user.loggedIn) {
            if (this.userInfo == null) {
                this.userInfo = user;
            } else {
                this.userInfo.copyFrom(user);
            }

            if (user != null && user.loggedIn) {
                // The previous ActiveAndroid cache is disposed first, because each user gets its
                // own database file, e.g. uid 42 uses "talvador_42.db".
                if (Cache.isInitialized()) Cache.dispose();
                ActiveAndroid.initialize(new Configuration.Builder(this).setDatabaseName("talvador_" + this.userInfo.uid + ".db").create());

                com.tencent.bugly.crashreport.CrashReport.setUserId(String.valueOf(user.uid));

                // Chat storage is opened per uid, matching the per-user database opened just
                // above.
                ChatMessageStorage.init(this, user.uid);
                LibTalvador.setCurUID(this.userInfo.uid);
                GameLobbyCache.getInstance().reloadIfNeeded();
            }
        }
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public MessageNotifier getMessageNotifier() {
        return messageNotifier;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public MessageKey getPollHandler() {
        return pollHandler;
    }

    public void setPollHandler(MessageKey pollHandler) {
        this.pollHandler = pollHandler;
    }

    public void setUploadHandler(MessageKey uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

    public MessageKey getUploadHandler() {
        return uploadHandler;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(">>> onLowMemory");
        releaseMemory();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only levels above TRIM_MEMORY_BACKGROUND, such as TRIM_MEMORY_MODERATE and
        // TRIM_MEMORY_COMPLETE, release memory. TRIM_MEMORY_BACKGROUND itself,
        // TRIM_MEMORY_UI_HIDDEN and the running levels do not.
        if (level > ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            Logger.info(">>> onTrimMemory --> background");
            releaseMemory();
        }
    }

    /**
     * Shared by both memory callbacks. It does nothing while getImageCache returns null.
     */
    public void releaseMemory() {
        if (ImageCacheManager.getImageCache() != null) {
            ImageCacheManager.getImageCache().trimMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on devices the ActiveAndroid
        // database is not disposed here.
        ActiveAndroid.dispose();
    }
}
