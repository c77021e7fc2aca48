/*
 * Wraps one MediaPlayer for a sound file, which is looked up first under the activity's work path
 * and otherwise in the app assets. Each instance registers itself in the static mediamap as a weak
 * reference keyed by its hash code, and finalization removes it again. PlayAudio builds and
 * prepares a fresh player before every start, so it acts only when nothing is playing. When a
 * finite repeat count runs out, it calls the Lua function android_Music with the instance hash
 * through the activity.
 */
package com.LansaLix.plugins.MLAudio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MYAudio implements MLPlugin {

	/**
	 * Keyed by the decimal string of each instance's hash code; the weak values let instances be
	 * collected.
	 */
	public static HashMap<String, WeakReference<MYAudio>> mediamap = new HashMap<String, WeakReference<MYAudio>>();
	// 私有变量
	private MLinkBaseActivity mctx;
	private int streamMaxVolume;
	private String filePath;

	// 公开变量
	public boolean isPlay;

	private int num = -1; // 播放次数 -1 为循环无限次播放
	private String key = null;

	/**
	 * 
	 * @param filePath
	 *            路径
	 * @param ctx
	 *            上下文
	 */
	public MYAudio(String filePath, MLinkBaseActivity ctx) {
		this.mctx = ctx;
		AudioManager mAudioManager = (AudioManager) mctx.getSystemService(Context.AUDIO_SERVICE);
		streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		this.filePath = filePath;
		initMedia(filePath);
		// The same hash is passed to android_Music and returned by hashcode, so Lua can find this
		// entry.
		key = Integer.toString(this.hashCode());
		WeakReference<MYAudio> wr = new WeakReference<MYAudio>(this);
		mediamap.put(key, wr);
	}

	public void initMedia(String filePath) {
		mp = new MediaPlayer();
		try {
			AssetFileDescriptor afd = null;
			File f = new File(mctx.workPath + "/" + filePath);
			// A file under the work path takes priority over an asset with the same relative name.
			if (f.isFile()) {
				FileInputStream fis = new FileInputStream(f);
				mp.setDataSource(fis.getFD());
				fis.close();
			} else {
				afd = mctx.getAssets().openFd(filePath);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			}
            if (afd != null) {
            	afd.close();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public static MYAudio CreateAudio(String filePath, MLinkBaseActivity ctx) {
		return new MYAudio(filePath, ctx);
	}

	public MediaPlayer mp = null;

	/**
	 * 
	 * @param time
	 *            播放次数 -1 为循环无限次播放
	 */
	public void PlayAudio(final Number time) {
		// Does nothing while playing; a paused player counts as not playing, so it is replaced by
		// a new player from the start rather than resumed.
		if (mp == null || !mp.isPlaying()) {

			try {
				if (mp != null) {
					mp.release();
					mp = null;
				}
				initMedia(filePath);
				mp.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Example: time 3 plays once; the listener lowers num to 2 and then 1 and restarts
			// each time; on the third completion num reaches 0 and Lua is notified.
			num = time.intValue();
			if (num == -1) {
				mp.setLooping(true);
			} else {
				mp.setLooping(false);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer player) {
						if (--num > 0) { player.start(); return; }
						mctx.doLuaString("android_Music(" + MYAudio.this.hashCode() + ")");
						
						isPlay = false;
					}
				});
			}

			mp.start(); // 开启
			isPlay = true;
		}
	}

	public void AudioClose() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
			isPlay = false;
		}
	}

	public void AudioStop() {
		if (mp != null && mp.isPlaying()) {// 若在播放
			mp.pause();// 暂停
			// reset returns the player to idle, which is why PlayAudio always rebuilds and
			// prepares it.
			mp.reset();// 重设，用以复位
			isPlay = false;
		}
	}

	public void AudioPause() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			isPlay = false;
		}
	}

	public void SetVolume(final Number level) {

		// Level is a percentage: 50 sets both channels to 0.5. mp must not be null here.
		mp.setVolume(level.floatValue() / 100f, level.floatValue() / 100f);
	}

	@Override
	public void onPluginCreate() {
	}

	@Override
	public void onPluginStart() {

	}

	@Override
	public void onPluginResume() {
	}

	@Override
	public void onPluginPause() {
	}

	@Override
	public void onPluginDestroy() {
	}

	@Override
	public int hashcode() {
		return this.hashCode();
	}

	@Override
	protected void finalize() {
		mediamap.remove(key);
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
