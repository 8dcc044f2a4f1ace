package cn.talvador.playercommunity.legacy.pages.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.notification.items.PersonalInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

/**
 * Lists the system default sound plus internal notification sounds. The choice reaches preferences
 * only through the right button.
 */
public class RingtonePickerPage extends ListPage {
	private RingtoneAdapter adapter;
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private PersonalInfo currentItem;

	/**
	 * Index 0 is always the default entry; the rest follow the MediaStore sort order. Saved
	 * positions index into this list.
	 */
	List ringtones = new ArrayList();
	private String ringtoneName;
	private String ringtoneUrl;

	/**
	 * At most one item is enabled, the one at this position.
	 */
	private int selectedPosition = 0;

	public RingtonePickerPage(PageActivity pageActivity) {
		super(pageActivity);
		setLeftButtonVisibility(View.VISIBLE);
		setTitleText("新消息提示音");
		setRightButtonText("保存", true);
		showLoading();
	}

	@Override
	public void a(Object bundle) {
		// The list must be filled before the bundle is read, since the saved position indexes into
		// it.
		showContentDirectly();
		adapter = new RingtoneAdapter(this);
		getListView().setAdapter(adapter);

		if (bundle instanceof Bundle) {
			int position = ((Bundle) bundle).getInt("ringtone_position");
			ringtoneUrl = ((Bundle) bundle).getString("ringtone_url");
			getListView().setSelection(position);
			((PersonalInfo) ringtones.get(position)).setEnabled(true);
			ringtoneName = ((PersonalInfo) ringtones.get(position)).getNickname();
			selectedPosition = position;
		}
		showContent();
	}

	private void showContentDirectly() {
		PersonalInfo defaultItem = new PersonalInfo();
		defaultItem.setNickname("跟随系统");
		// An item's birthday field holds the URI to play and its nickname holds the display name.
		defaultItem.setBirthday(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) + "");
		defaultItem.setEnabled(false);
		ringtones.add(0, defaultItem);

		ContentResolver resolver = y().getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[] { "_id", MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE },
				"is_notification != ?", new String[] { "0" }, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					currentItem = new PersonalInfo();
					String RingtoneName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					currentItem.setNickname(RingtoneName);
					// The URI is built from the row _id; id 12 gives INTERNAL_CONTENT_URI + "/12".
					currentItem.setBirthday(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/" + path);
					currentItem.setEnabled(false);
					ringtones.add(currentItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	@Override
	protected void onRightButtonClick() {
		SharedPreferences sharedPreferences = TalvadorApplication.getInstance().getPreferences();
		// RecvMsgSettingsPage reads these three keys back when it opens the picker and shows the
		// name.
		sharedPreferences.edit().putString("ringtone_name", ringtoneName).commit();
		sharedPreferences.edit().putInt("ringtone_position", selectedPosition).commit();
		sharedPreferences.edit().putString("ringtone_url", ringtoneUrl).commit();

		// The name becomes the String that RecvMsgSettingsPage.b(Object) displays.
		e(ringtoneName);
		a_(true);
		releasePlayer();
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		// Only a change of selection moves the check mark; tapping the current item just replays
		// its preview.
		if (!((PersonalInfo) ringtones.get(position)).isEnabled()) {
			if (selectedPosition != position) {
				((PersonalInfo) ringtones.get(position)).setEnabled(true);
				((PersonalInfo) ringtones.get(selectedPosition)).setEnabled(false);
				adapter.notifyDataSetChanged();
				ringtoneName = ((PersonalInfo) ringtones.get(position)).getNickname();
				ringtoneUrl = ((PersonalInfo) ringtones.get(position)).getBirthday();
				selectedPosition = position;
			}
		}
		playPreview(ringtoneUrl);
	}

	private void playPreview(String act) {
		synchronized (this) {
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			try {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					stopPreview();
				}
				mediaPlayer.setDataSource(y(), Uri.parse(act));
				// The same stream whose volume decides below whether playback starts.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM); // 设置音频流
				mediaPlayer.prepare();
			} catch (SecurityException ex) {
				// Any failure releases and nulls the player, so the null check below skips
				// playback.
				releasePlayer();
			} catch (IOException ex) {
				releasePlayer();
			} catch (IllegalStateException ex) {
				releasePlayer();
			}
		}

		if (audioManager == null)
			audioManager = (AudioManager) y().getSystemService(Context.AUDIO_SERVICE);
		// Nothing plays while the system stream volume is zero.
		if (mediaPlayer != null && audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) != 0 && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	private void stopPreview() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			// Cleared so the next preview creates a fresh player.
			mediaPlayer = null;
		}
	}


	@Override
	public void o() {
		super.o();
	}

}
