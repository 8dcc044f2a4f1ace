/*
 * Singleton that keeps the last Ringtone it started and stops it before playing the next. Both
 * public methods pick a URI and pass it to the synchronized play.
 */
package cn.talvador.playercommunity.legacy.common.alert;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;

/**
 * Plays alert sounds, one at a time.
 */
public class AlertHelper {
    private static final AlertHelper INSTANCE = new AlertHelper();
    /**
     * The last ringtone started, guarded by the lock of play.
     */
    private Ringtone ringtone;

    public static AlertHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The sound picked in the message settings ("ringtone_url"), else the system notification sound.
     */
    public void playDefault(Context context) {
        String url = TalvadorApplication.getInstance().getPreferences().getString("ringtone_url", null);
        // A stored string is parsed as a URI; when the key is absent, the system notification
        // sound is used.
        play(context, url != null ? Uri.parse(url) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    /**
     * The phone's ringtone, for alerts that need more than a message sound (a new order).
     */
    public void play(Context context) {
        play(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    private synchronized void play(Context context, Uri uri) {
        if (ringtone != null) {
            // The previous sound is stopped even if the new one cannot be loaded.
            ringtone.stop();
        }
        ringtone = RingtoneManager.getRingtone(context, uri);
        // getRingtone can return null; then nothing plays and the field stays null.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
