/*
 * Plays the first episode of a History with Media3 ExoPlayer. onCreate sets up edge-to-edge layout
 * and reads the video type, voice and History from the intent, then initPlayer builds the player.
 * initPlayer resolves the episode address in the background through NetworkTask and HttpClient,
 * and the result sets the media item, prepares it and starts it. onDestroy releases the player and
 * nulls it, which makes any late result a no-op.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import binding.PlayerBinding;

import com.pelsatro.goddess.NetworkResponse.NetworkCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkTask;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;

import log.Logger;

import com.pelsatro.goddess.live.servers.HttpClient;

import app.res.ResourceIds;

public class Media3PlayerActivity extends AppCompatActivity {

	public int videoType = -1;
	public History history;
	public ExoPlayer player;
	public PlayerBinding binding;
	public String voice;
	public int seekPosition = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content draws behind the system bars, and the insets listener pads player_root by
		// the bar sizes so the player controls stay clear of them.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		binding = PlayerBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(ResourceIds.player_root), (v, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
			return insets;
		});
		
		history = new History();
		
		Intent intent = getIntent();
		if (intent != null) {
			// video_type defaults to 1. The History created above is replaced by the intent's
			// "history" extra, so it is kept only when there is no intent.
			videoType = intent.getIntExtra("video_type", 1);
			voice = intent.getStringExtra("voice");
			history = (History) intent.getSerializableExtra("history");
		}
		
		initPlayer();
	}

	private void initPlayer() {
		// Passing true lets the player handle audio focus itself.
		player = new ExoPlayer.Builder(this)
		.setAudioAttributes(AudioAttributes.DEFAULT, true)
		.build();
		
		binding.playerView.setPlayer(player);
		
		// 获取单集信息
		final SingleSet singleSet = history.getSingleSets().get(0);
		
		Logger.e("singleSet:"+singleSet.getAddress());
		
		NetworkTask.execute(new NetworkCallback() {

				@Override
				public void onResult(Object callback) {
					onUrl((String) callback);
				}

				@Override
				public String doInBackground() {
					HttpClient httpClient = new HttpClient();
					// The address is resolved inside doInBackground, so the network lookup stays
					// off the main thread.
					String httpUrl = httpClient.resolveUrl(singleSet.getAddress());
					return httpUrl;
				}
				public void onUrl(String httpUrl) {
					// The player is null after onDestroy, so a result that arrives later is
					// ignored instead of touching a released player.
					if (getPlayer(Media3PlayerActivity.this) == null) {
						return;
					}
					if(httpUrl != null) {
						Logger.info("获取播放地址成功");
						
						MediaItem mediaItem = MediaItem.fromUri(httpUrl);
						getPlayer(Media3PlayerActivity.this).setMediaItem(mediaItem);
						getPlayer(Media3PlayerActivity.this).prepare();
						getPlayer(Media3PlayerActivity.this).play();
					} else {
						Logger.info("获取播放地址失败");
					}
				}
			});
	}

	public static ExoPlayer getPlayer(Media3PlayerActivity activity) {
		return activity.player;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(player != null) {
			// The player is nulled after release so that the check in onUrl sees it is gone.
			player.release();
			player = null;
		}
	}

}
