/*
 * Screen for watching past TV programmes, built from three panes: a channel list, a date list and
 * a grid of programmes. onCreate binds the views and listeners, then loadChannels keeps the
 * replay-capable channels of the first channel group and shows them. Showing or clicking a channel
 * sends message 3 to the main-thread handler, which runs loadBackChannel. That method requests the
 * server time, then the EPG for the channel; handleEpg reverses its date groups and fills the date
 * list and the first day's programmes. The D-pad moves focus between panes by switching which
 * views are focusable, and a programme click starts the player with the current day's programme
 * list.
 */
package com.pelsatro.goddess.Mlvod.activity;

import epg.DateGroupItem;
import epg.DateGroupList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import log.Logger;

import app.callback.OnTimeListener;
import app.epg.adapter.ChannelRecyclerAdapter;
import app.epg.adapter.TextRecyclerAdapter;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.Mlvod.utils.HomeWatcherReceiver;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.huishi.auxc.view.GridViewTV;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import toast.ToastUtil;
import user.UserManager;
import time.TimeInfo;
import playback.BillAdapter;

/**
 * 电视直播的回看界面
 */
public class MlBackMainActivity extends BaseActivity {

	public Context context;
	public TvRecyclerView channelRecycler;//节目回看，频道列表
	public TvRecyclerView dateRecycler;//节目回看，频道的日期列表
	public GridViewTV replayGrid;//节目回看，频道回看对应日期所对应的节目网格列表

	public ProgressBar loadingBar;//进度条
	public ChannelRecyclerAdapter channelAdapter = null;
	public TextRecyclerAdapter dateAdapter = null;
	public LinearLayout backTipLayout;

	/**
	 * dayPosition is the date whose bills are shown: set when a date is clicked or focused, and reset
	 * to 0 on every new EPG. datePosition only follows focus.
	 */
	public int dayPosition = 0;//日期分组的位置，初始值=0
	public int datePosition = 0;//每一天的位置
	/**
	 * Index of the focused grid cell; the grid's key listener reads it to decide whether to hand
	 * focus to another pane.
	 */
	public int billPosition = 0;//每一项的位置
	public int channelPosition = 0;
	/**
	 * Follows focus only; a click updates channelPosition, which showChannels uses to pick the
	 * current channel.
	 */
	public int channelSelectedPosition = 0;

	/**
	 * Holds only channels whose isReplay() is true; each call to addChannels appends to it.
	 */
	public List<Channel> channels = new ArrayList<Channel>();//支持回看的频道集合
	/**
	 * Null until the first EPG arrives; handleEpg stores the EPG's own list here after reversing
	 * it in place.
	 */
	public List<DateGroupItem> dayGroups;//时间集合
	public Channel currentChannel;//当前频道对象
	/**
	 * Programmes of the chosen day; playReplay passes the whole list to the player.
	 */
	public List<SingleSet> replayBills;//回看的集合--最小单位
	/**
	 * Date from the server time reply, given to the date adapter as its key.
	 */
	public String currentDate = null;//当前日期

	public ChannelRepository liveTaskManager;//频道列表管理
	public LiveBillsViewModel liveBillsViewModel;//节目单数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds2.activity_back_main);

		context = this;
		liveTaskManager = ChannelRepository.getInstance();
		HomeWatcherReceiver.register(this);

		initViews();
		initListeners();
		initViewModel();
	}

	public final void initViewModel() {
		liveBillsViewModel = new ViewModelProvider(this).get(LiveBillsViewModel.class);
		loadChannels();

	}



	/**
	 * Kept so that onDestroy can end the channel-group subscription.
	 */
	private Disposable channelsDisposable;

	public final void loadChannels() {
		showLoading();//显示加载进度
		liveBillsViewModel.loadChannelGroups(false)
				.subscribe(new Observer<List>() {
					@Override
					public void onSubscribe(Disposable d) {
						channelsDisposable = d;
					}

					@Override
					public void onNext(List value) {
						Logger.info("成功" + value.size());
						// Only the first group's channels are used; an empty reply adds none, and
						// the loading bar stays up.
						if (value.size() > 0) {
							addChannels(((ChannelGroup) value.get(0)).getList());

						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.error("错误" + e);
					}

					@Override
					public void onComplete() {
						Logger.info("完成");
					}
				});

	}

	public final void showLoading() {
		// Only an INVISIBLE bar is made visible; hideLoading sets INVISIBLE unconditionally.
		if (loadingBar.getVisibility() == View.INVISIBLE) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	public final void hideLoading() {
		loadingBar.setVisibility(View.INVISIBLE);
	}

	private void initViews() {

		channelRecycler = findViewById(ResourceIds.channel_list);
		dateRecycler = findViewById(ResourceIds.date_list);
		replayGrid = findViewById(ResourceIds.bill_grid);
		loadingBar = findViewById(ResourceIds.loading_progress);
		// The bar starts INVISIBLE, the one state that showLoading's check switches to VISIBLE.
		loadingBar.setVisibility(View.INVISIBLE);
		backTipLayout = findViewById(ResourceIds.back_tip_layout);
		channelRecycler.addItemDecoration(new SpacesItemDecoration(10));
		// The title text and the tip background depend on the application package name and the
		// user's region.
		if ("com.cjtv.app".equals(TVApplication.getInstance().getPackageName())) {
			setFallbackBackground(null, backTipLayout);
		}
		if ("globalhk".equals(UserManager.getRegion())) {
			TextView channelCode = (TextView) findViewById(ResourceIds.title_text);
			channelCode.setText(TVApplication.getAppContext().getString(StringRes.back_title_global));
		}
		if ("com.pelsatro.utv".equals(TVApplication.getInstance().getPackageName())){
			TextView channelCode = (TextView) findViewById(ResourceIds.title_text);
			channelCode.setText(TVApplication.getAppContext().getString(StringRes.back_title_utv));
		}

	}

	private void initListeners() {
		replayGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView adapter, View view, int position, long id) {
				billPosition = position;
				Logger.debug("选中第" + billPosition);
			}

			@Override
			public void onNothingSelected(AdapterView adapter) {

			}
		});

		replayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapter, View view, int position, long id) {

				SingleSet item = (SingleSet) adapter.getAdapter().getItem(position);
				// A programme whose getReplay() is 0 shows a toast and is not played.
				if (item.getReplay() == 0) {
					ToastUtil.show(getResources().getString(StringRes.replay_unavailable));
					return;
				}

				playReplay(position);

			}
		});
		replayGrid.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键返回
						// Even positions are treated as the left column of a two-column grid, so
						// at position 4 LEFT moves to the channel list, while at 5 it stays in the
						// grid.
						if (billPosition % 2 == 0) {
							// Posted so the focus switch runs after this key event is dispatched;
							// making the grid unfocusable keeps it from taking focus back.
							channelRecycler.post(new Runnable() {
								@Override
								public void run() {
									channelRecycler.requestFocus();
									channelRecycler.setFocusable(true);
									channelRecycler.setFocusableInTouchMode(true);
									replayGrid.setFocusable(false);
									replayGrid.setFocusableInTouchMode(false);

								}
							});
						}

					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//up
						// Positions 0 and 1 are treated as the top row, so UP from them goes to
						// the date list.
						if (billPosition == 0 || billPosition == 1) {
							dateRecycler.post(new Runnable() {

								@Override
								public void run() {
									replayGrid.setFocusable(false);
									replayGrid.setFocusableInTouchMode(false);
									dateRecycler.setFocusable(true);
									dateRecycler.setFocusableInTouchMode(true);
									dateRecycler.requestFocus();
									channelRecycler.setFocusable(false);
									channelRecycler.setFocusableInTouchMode(false);
								}
							});

						}
					}
				}

				// Returning false lets the grid still handle the key in its normal way.
				return false;
			}
		});
		channelRecycler.setOnItemListener(new SimpleOnItemListener() {

			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				showLoading();
				channelPosition = position;
				currentChannel = channels.get(position);
				handler.sendEmptyMessage(3);

				channelRecycler.post(new Runnable() {
					@Override
					public void run() {
						if (channelAdapter != null) {
							channelAdapter.setSelectedPosition(channelPosition);
						}

					}
				});
			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

				channelSelectedPosition = position;
				// Set on every focus change, so the focused channel item is the one that sends
				// RIGHT to the grid.
				itemView.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {

						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
								replayGrid.post(new Runnable() {
									@Override
									public void run() {
										replayGrid.requestFocus();
										replayGrid.setFocusable(true);
										replayGrid.setFocusableInTouchMode(true);
										channelRecycler.setFocusable(false);
										channelRecycler.setFocusableInTouchMode(false);
									}
								});
							}
						}

						return false;
					}
				});

			}
		});
		dateRecycler.setOnItemListener(new SimpleOnItemListener() {

			// Clicking a date activates it and shows its programmes; with no date groups, the grid
			// gets an empty adapter instead.
			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				dayPosition = position;
				if (dayGroups.isEmpty()) {
					replayGrid.setAdapter(new BillAdapter(new ArrayList<SingleSet>()));
					return;
				}
				dateRecycler.setItemActivated(dayPosition);
				replayBills = dayGroups.get(position).getPrograms();
				showBills(replayBills);
			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
				datePosition = position;
				dayPosition = position;

				if (dayGroups.isEmpty()) {
					replayGrid.setAdapter(new BillAdapter(new ArrayList<SingleSet>()));
					return;
				}

				replayBills = dayGroups.get(position).getPrograms();
				showBills(replayBills);

			}
		});
		dateRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
			@Override
			public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
				// Only the first press acts; held-key repeats, with a repeat count above 0, are
				// ignored.
				if (event.getRepeatCount() == 0) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左
						// For LEFT only the focusable flags change; returning false leaves the
						// actual focus move to the recycler's default handling.
						channelRecycler.setFocusable(true);
						channelRecycler.setFocusableInTouchMode(true);

						dateRecycler.setFocusable(false);
						dateRecycler.setFocusableInTouchMode(false);
						replayGrid.setFocusable(false);
						replayGrid.setFocusableInTouchMode(false);
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//下

						replayGrid.requestFocus();
						replayGrid.setFocusable(true);
						replayGrid.setFocusableInTouchMode(true);

						dateRecycler.setFocusable(false);
						dateRecycler.setFocusableInTouchMode(false);
					}

				}
				return false;
			}
		});
	}

	/**
	 * Runs on the main looper; message 3 loads the current channel's EPG, and other message codes
	 * are ignored.
	 */
	public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 3) {
				Logger.debug("收到消息去获取" + currentChannel + ",时间和节目列表的的值");
				loadBackChannel();
			}

			return false;
		}
	});

	public final void showChannels() {
		// A new adapter is built on each call, and the channel at channelPosition, 0 at first,
		// becomes current.
		channelAdapter = new ChannelRecyclerAdapter(TVApplication.getInstance(), channelRecycler);
		channelAdapter.setData(channels);
		channelAdapter.setSelectedPosition(channelPosition);
		channelRecycler.setAdapter(channelAdapter);

		// With no replay channels, no EPG is requested.
		if (channels.isEmpty()) {
			return;
		}

		currentChannel = channels.get(channelPosition);
		showLoading();
		handler.sendEmptyMessage(3);
	}


	/**
	 * 获取时间后加载当前频道的回看节目单
	 */
	public void loadBackChannel() {
		Logger.debug("onBackChannel========================获取时间");
		if (currentChannel == null) {
			return;
		}
		// A reply for a channel that is no longer the current one is dropped.
		final Channel channel = currentChannel;

		// The server time comes first: it sets currentDate and is passed, with the channel id and
		// the combo id, to the EPG request.
		liveTaskManager.requestTime(new OnTimeListener() {
			@Override
			public void onTime(final TimeInfo timeInfo) {
				currentDate = timeInfo.getDate();
				final ChannelRepository taskManager = liveTaskManager;
				taskManager.fetchLivePage(timeInfo, channel.getCId(), TVApplication.getComboId())
						.subscribe(new Observer<DateGroupList>() {
							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onNext(DateGroupList value) {
								Logger.debug("回看EPG" + value);
								if (channel != currentChannel) {
									return;
								}
								hideLoading();
								handleEpg(value);
							}

							@Override
							public void onError(Throwable e) {
								Logger.debug("回看epg----onError");
								if (channel != currentChannel) {
									return;
								}
								hideLoading();
								// On failure, both the date list and the grid are emptied for the
								// current channel.
								showDates(new ArrayList<>());
								showBills(new ArrayList<>());
							}

							@Override
							public void onComplete() {
								Logger.debug("完成获取回看EPG");
							}
						});
			}
		});


	}

	public final void showDates(List<DateGroupItem> dates) {
		Logger.debug("倒序前 date=" + dates);

		Logger.debug("倒序后 date=" + dates);

		// The date adapter is created once and reused, and its selection and activation follow
		// dayPosition.
		if (dateAdapter == null) {
			dateAdapter = new TextRecyclerAdapter(TVApplication.getInstance(), dateRecycler);
		}
		dateAdapter.setKey(currentDate);
		dateAdapter.setData(dates);
		dateAdapter.setSelectedPosition(dayPosition);
		dateRecycler.setAdapter(dateAdapter);
		dateRecycler.setItemActivated(dayPosition);
	}

	public final void showBills(List<SingleSet> bills) {
		// An empty list is replaced by a fresh empty list before the adapter is built.
		if (bills.size() > 0) {
			replayGrid.setAdapter(new BillAdapter(bills));
		} else {
			replayGrid.setAdapter(new BillAdapter(new ArrayList<SingleSet>()));
		}

	}

	/**
	 * A null EPG is ignored. Groups are reversed in place, so a server order [d1, d2, d3] becomes
	 * [d3, d2, d1], and dayPosition 0 then shows d3's programmes.
	 */
	public void handleEpg(DateGroupList epg) {
		if (epg == null) return;
		dayGroups = epg.getList();
		if(!dayGroups.isEmpty()){
			Collections.reverse(dayGroups);
			dayPosition = 0;
			showDates(dayGroups);
			replayBills = dayGroups.get(dayPosition).getPrograms();
			showBills(replayBills);
		}else{
			showDates(new ArrayList<>());
			showBills(new ArrayList<>());
		}

	}


	public final void addChannels(final List<Channel> chs) {
		for (Channel ch : chs) {
			if (ch.isReplay()) {
				channels.add(ch);
			}
		}

		// showChannels touches views, so it is run on the UI thread whatever thread delivered
		// onNext.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showChannels();
			}
		});
	}

	/**
	 * The cast needs replayBills to be a Serializable list, or it throws ClassCastException. The
	 * player receives the clicked position and dayPosition as groupPosition.
	 */
	public final void playReplay(int position) {
		Intent intent = new Intent(MlBackMainActivity.this, IjkVideoPlayerActivity.class);
		intent.putExtra("BackChannel", (Serializable) replayBills);
		intent.putExtra("channel", currentChannel);
		intent.putExtra("position", position);
		intent.putExtra("video_type", 2);
		Logger.debug("titlePosition:" + dayPosition);
		intent.putExtra("groupPosition", dayPosition);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("不可见了!");
		HomeWatcherReceiver.unregister(this);
		if (channelsDisposable != null) channelsDisposable.dispose();

		// The extra teardown runs only when the app_type string resource equals "back".
		if ("back".equals(getResources().getString(StringRes.app_type))) {
			onVoiceReady();
			stopKeepServiceAndLogout();
		}

	}


}
