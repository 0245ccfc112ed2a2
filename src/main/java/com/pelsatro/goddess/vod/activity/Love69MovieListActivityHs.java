/*
 * Shows one VOD group as a paged grid of movies for a TV remote and starts playback of a chosen
 * title. onCreate reads the group from the intent, then initData creates a MovieTask with this
 * activity as its MovieCallback. Each request first asks movieRequest for a TimeInfo and only then
 * calls the MovieTask, whose answers come back through onGatherName, onRecMovie and onMovieInfo.
 * The group-name answer triggers the first page request, each page answer appends to the adapter
 * and updates the counters, and a movie-info answer builds a History for the player.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.MovieAdapter;

import api.ApiFactory;

import app.callback.OnTimeListener;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.MovieCallback;
import com.pelsatro.goddess.vod.vodTask.MovieRequest;
import com.pelsatro.goddess.vod.vodTask.MovieTask;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import compat.ResourceUtil;

import state.PlayState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import locale.LanguageUtil;

import log.Logger;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import time.TimeInfo;

import util.OnTextChangedListener;
import toast.ToastUtil;

public class Love69MovieListActivityHs extends BaseActivity implements View.OnClickListener, MovieCallback {
	public TvRecyclerView movieRecycler;
	/**
	 * Holds only the most recently received page; the adapter is what accumulates pages for the
	 * grid.
	 */
	public List movieList = new ArrayList();
	public List groupNames = new ArrayList();
	/**
	 * pageNo is 1-based, and pageCount is recomputed from totalCount and pageSize on every
	 * non-empty page answer.
	 */
	public int totalCount = 0;
	public int pageCount = 1;
	public int groupIndex = 0;
	public int pageNo = 1;
	public int pageSize = 40;
	public TextView pageText;
	public String groupTitle = null;

	public MovieAdapter movieAdapter;
	public VodMovieGroup movieGroup;
	public ImageView loadingImage;
	public TextView titleText;
	public LinearLayout loadingLayout;
	public AnimationDrawable loadingAnimation;

	public View jumpButton;

	public androidx.appcompat.app.AlertDialog pageDialog;
	public FocusManager focusManager;
	public TvRecyclerView groupRecycler;
	public boolean firstLoad = true;
	public boolean focusChanging = false;
	public boolean loading = false;
	public String groupName = null;
	public MovieTask movieTask;

	/**
	 * Assigned only through onResult; requestMovieList, requestMovies and requestMovieInfo all
	 * dereference it, so it must be set before initData's first request.
	 */
	public MovieRequest movieRequest;
	public String appType = null;
	/**
	 * Cleared in onDestroy and reported through isActive.
	 */
	public boolean active = true;
	public int comboId = 0;
	public WeakHandler handler = new WeakHandler(this);
	/**
	 * Holds the activity only weakly, so a queued message does not keep a destroyed activity
	 * reachable; once it has been collected, the message is dropped.
	 */
	public static class WeakHandler extends Handler {
		public WeakReference activityRef;
		
		public WeakHandler(Love69MovieListActivityHs activity) {
			activityRef = new WeakReference(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Love69MovieListActivityHs activity = (Love69MovieListActivityHs) activityRef.get();
			if (activity == null) {
				return;
			}
			// Message 3 empties the grid and reloads the current pageNo through the same path as
			// the jump dialog.
			if (msg.what == 3) {
				if (getMovieAdapter(activity) != null) {
					getMovieAdapter(activity).clear();
				}
				loadPage(activity, getGroupIndex(activity));
			}
			super.handleMessage(msg);
		}
	}
	public long lastTime = 0;
	public Context context;
	public Movie selectedMovie;

	@Override
	public void onResult(Object callback) {
		setMovieRequest((MovieRequest)callback);
	}

	@Override
	public void showError(String message) {
		hideLoading();
		ToastUtil.show(message);
	}

	public static void openMovie(Love69MovieListActivityHs activity, Movie item) {
		activity.requestMovieInfo(item);
	}

	/**
	 * The group index is passed through to requestMovies, which only logs it.
	 */
	public static void loadPage(Love69MovieListActivityHs activity, int groupIndex) {
		
		activity.requestMovies(groupIndex);
	}

	public static void loadNextPage(Love69MovieListActivityHs activity) {
		activity.nextPage();
	}

	public static int getComboId(Love69MovieListActivityHs activity2) {
		return activity2.comboId;
	}

	public static androidx.appcompat.app.AlertDialog getDialog(Love69MovieListActivityHs activity2) {
		return activity2.pageDialog;
	}

	public static void showPageDialog(Love69MovieListActivityHs activity2) {
			activity2.showPageInputDialog();
	}
	

	public static void showLoading(Love69MovieListActivityHs activity) {
		
		activity.showLoadingView();
	}

	public static MovieAdapter getMovieAdapter(Love69MovieListActivityHs activity2) {
		return activity2.movieAdapter;
	}

	@Override
	public void onClick(View p1) {
	}

	public static TvRecyclerView getMovieRecycler(Love69MovieListActivityHs activity2) {
		return activity2.movieRecycler;
	}

	public static int getPageNo(Love69MovieListActivityHs activity2) {
		
		return activity2.pageNo;
	}

	public static int getPageSize(Love69MovieListActivityHs activity2) {

		return activity2.pageSize;
	}

	public static VodMovieGroup getMovieGroup(Love69MovieListActivityHs activity2) {
		return activity2.movieGroup;
	}

	public static List getMovieList(Love69MovieListActivityHs activity2) {
		return activity2.movieList;
	}

	public static MovieRequest getMovieTask(Love69MovieListActivityHs activity2) {
		return activity2.movieRequest;
	}

	public static List getGroupNames(Love69MovieListActivityHs activity2) {
		return activity2.groupNames;
	}

	public static int getGroupIndex(Love69MovieListActivityHs activity2) {
		return activity2.groupIndex;
	}

	public static int getPageCount(Love69MovieListActivityHs activity2) {
		return activity2.pageCount;
	}
	
	public static void setLoading(Love69MovieListActivityHs activity2, boolean ln) {
		activity2.loading = ln;
	}
	
	public static void setFocusChanging(Love69MovieListActivityHs activity2, boolean ln) {
		activity2.focusChanging = ln;
	}
	
	public static void setSelectedMovie(Love69MovieListActivityHs activity2, Movie ln) {
		activity2.selectedMovie = ln;
	}
	public static void setPageNo(Love69MovieListActivityHs activity2, int ln) {
		activity2.pageNo = ln;
	}
	
	public static void setMovieList(Love69MovieListActivityHs activity2, List ln) {
		activity2.movieList = ln;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds2.activity_movie_list);
		context = this;
		Intent intent = getIntent();
		if(intent != null) {
			movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
			comboId = intent.getIntExtra("comboId", 0);
			appType = intent.getStringExtra("appType");
			String currentLanguage = LanguageUtil.getCountry();
			if(("CN").equals(currentLanguage)) {
				groupTitle = movieGroup.getGroupName();
			} else if(("TW").equals(currentLanguage)) {
				groupTitle = movieGroup.getGroupNtw();
			} else if(("HK").equals(currentLanguage)) {
				groupTitle = movieGroup.getGroupNtw();
			} else if(("MO").equals(currentLanguage)) {
				groupTitle = movieGroup.getGroupNtw();
			} else {
				groupTitle = movieGroup.getGroupNen();
			}
		}
		Logger.e("url:" + movieGroup.getStrings());
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		active = false;
		if(movieTask != null) {
			movieTask.destroy();
		}
		// Only under that package name is the keep service stopped and the activity finished as
		// well.
		if(("com.pelsatro.smart").equals(getPackageName())){
		    stopKeepService();
		    this.finish();
		}
	}

	private void initData() {
		// The task gets this activity as its callback; with no group in the intent, nothing is
		// requested and the grid stays empty.
		movieTask = new MovieTask(ApiFactory.create(getApplicationContext()), this);
			if (movieGroup != null) {
				showLoadingView();
				requestMovieList();
			}
	}

	private void initListeners() {
		// The group list is hidden and made unfocusable, so D-pad focus stays in the movie grid.
		groupRecycler.setVisibility(View.GONE);
		groupRecycler.setFocusable(false);
		movieRecycler.setOnItemListener(new SimpleOnItemListener() {

				@Override
				public void onItemPreSelected(TvRecyclerView p1, View p2, int p3) {
				}

				@Override
				public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
					// The selected cell is scaled by 1.1 on both axes; applyFocusScale does
					// nothing while focusManager is null.
					applyFocusScale(itemView, 1.1f, 0);

					final int pos = position;
					// A new key listener is installed on each selection and captures that
					// position. It returns false, so the grid still handles the key and moves
					// focus.
					itemView.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
								if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
									switch (keyCode) {
										case KeyEvent.KEYCODE_DPAD_LEFT:
										break;
										// With five cells per row, position 9 gives 9 % 5 = 4, so
										// pressing right on the last cell of the second row opens
										// the jump dialog.
										case KeyEvent.KEYCODE_DPAD_RIGHT:
											// 在每行最后一列继续向右时弹出跳页对话框
											if (pos % 5 == 4) {
												showPageDialog(Love69MovieListActivityHs.this);
											}
											Logger.e("position % 5=" + pos % 5);
											break;
										default:
											break;
									}
								}
								return false;
							}
						});
				}

				@Override
				public void onItemClick(TvRecyclerView parent, View itemView, int position) {
					Logger.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
					// The bounds check skips clicks on positions the adapter no longer holds, for
					// example right after the jump dialog has emptied it.
					if(getMovieAdapter(Love69MovieListActivityHs.this).getItemCount() > position) {
						Movie movie = (Movie) getMovieAdapter(Love69MovieListActivityHs.this).getItem(position);
						// selectedMovie must be stored before the request, because onMovieInfo
						// reads its name, id and object when the answer arrives.
						setSelectedMovie(Love69MovieListActivityHs.this, movie);
						openMovie(Love69MovieListActivityHs.this, movie);
					}
				}
			});
		movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean gainFocus) {
				setFocusChanging(Love69MovieListActivityHs.this, false);
			}
		});

		movieRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

				@Override
				public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
					// Only the initial press counts, not auto-repeat, so holding down at the lower
					// border loads one page rather than many. Returning false leaves the key
					// unconsumed.
					if (keyEvent.getRepeatCount() == 0) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							Logger.e("=============到下边缘==================");
							loadNextPage(Love69MovieListActivityHs.this);
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							Logger.e("=============到上边缘==================");
						}
					}
					return false;
				}
			});

		jumpButton.setOnClickListener(p -> Love69MovieListActivityHs.this.onJumpClick(p));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		TVApplication.onActivityPaused(this);
		Logger.e("onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		TVApplication.onActivityResumed(this);
		Logger.e("onResume");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void applyFocusScale(View view, float scaleVal, float adjust) {
		if (focusManager != null) {
			focusManager.onFocus(view, FocusManager.FocusParams.create(scaleVal, scaleVal, adjust));
		}
	}
	

	private void initViews() {
		if (focusManager == null) {
			// Built only once; it draws a border and shadow around the focused view inside
			// root_layout.
			focusManager = new FocusManager.FocusManagerBuilder().useColor().borderColor(ResourceUtil.getColor(context, DimenIds.focus_border)).borderWidth(1, 2.0f).shadowWidth(1, 18.0f).build((ViewGroup) findViewById(ResourceIds.root_layout));
		}

		movieRecycler = (TvRecyclerView) findViewById(ResourceIds.movie_list);
		movieRecycler.setSpacingWithMargins(0, 40);
		movieRecycler.addItemDecoration(new SpacesItemDecoration(40));
		pageText = (TextView) findViewById(ResourceIds.page_text);
		groupRecycler = (TvRecyclerView) findViewById(ResourceIds.group_list);
		loadingLayout = (LinearLayout) findViewById(ResourceIds.loading_layout);
		loadingLayout.setVisibility(View.GONE);
		loadingImage = (ImageView) findViewById(ResourceIds.loading_image);
		// The loading image's background must be an AnimationDrawable, or this cast fails.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		titleText = (TextView) findViewById(ResourceIds.title_text);
		titleText.setText(groupTitle);
		countText = (TextView) findViewById(ResourceIds.count_text);
		jumpButton = findViewById(ResourceIds.jump_button);

		ImageView back = (ImageView) findViewById(ResourceIds.background_image);
		// The background is given as an android.resource URI built from the package name and the
		// drawable resource.
		String resourceUri = "android.resource://" + getPackageName() + "/drawable/" + DrawableIds.movie_list_background;
		setFallbackBackground(resourceUri, back);
	}

	public TextView countText;

	private void onJumpClick(View view) {
		showPageInputDialog();
	}

	private void nextPage() {
		Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=" + pageNo);
		// For example, when pageNo is 3 and pageCount is 3, nothing is requested; otherwise the
		// next page is fetched and appended.
		if (pageNo >= pageCount) {
			return;
		}
		pageNo++;
		requestMovies(groupIndex);
	}

	private void showPageInputDialog() {
		// The one-element array carries the latest text from the text listener to the button
		// listener, since an anonymous class cannot assign a local variable.
		final String[] pageText = new String[]{ null };
		pageDialog = new BurnDialog(context).setEditTextView(TVApplication.getAppContext().getString(StringRes.page_input_title), LayoutIds2.dialog_page_input).addTextChangedListener(new OnTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
					pageText[0] = text.toString();
				}
			}).setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					if (pageText[0] == null || pageText[0].isEmpty()) {
						return;
					}
					int page = Integer.valueOf(pageText[0]);
					// With pageCount 3, an input of 0 or 4 shows a toast and leaves the dialog
					// open, with pageNo unchanged.
					if (page > pageCount || page < 1) {
						ToastUtil.show(TVApplication.getAppContext().getString(StringRes.page_out_of_range));
						return;
					}
					pageNo = page;
					// The grid is emptied so that the chosen page is shown alone. After two
					// seconds, focus returns to the first cell of the grid.
					movieList = new ArrayList<>();
					if (movieAdapter != null) {
						loading = true;
						movieAdapter.setItems(movieList);
						movieAdapter.notifyDataSetChanged();
						movieRecycler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getMovieRecycler(Love69MovieListActivityHs.this).requestFocus();
									getMovieRecycler(Love69MovieListActivityHs.this).setSelection(0);
									getMovieRecycler(Love69MovieListActivityHs.this).setSelectFirstVisiblePosition(true);
								}
							}, 2000);
					}

					// The spinner is shown and the dialog dismissed before the request, so the
					// answer lands on an empty grid.
					showLoadingView();
					getDialog(Love69MovieListActivityHs.this).dismiss();
					loadPage(Love69MovieListActivityHs.this, getGroupIndex(Love69MovieListActivityHs.this));
				}
			}).show();
	}

	private void requestMovies(int groupPos) {
		Logger.e("position:" + groupPos);
			// The page request waits for a TimeInfo. It always uses the id of the first group
			// name, plus comboId, the current pageNo and pageSize; groupPos is only logged.
			movieRequest.requestTime(new OnTimeListener() {
					@Override
					public void onTime(TimeInfo info) {
						getMovieTask(Love69MovieListActivityHs.this).requestMovies(info, "" + ((GatherName.TitleName)
												 getGroupNames(Love69MovieListActivityHs.this).get(0)).getId(), comboId, getPageNo(Love69MovieListActivityHs.this), getPageSize(Love69MovieListActivityHs.this));
					}
				});
	}

	 @Override
	 public boolean isActive() {
		return active;
	}

	@Override
	public void onRecMovie(RecMovie recMovie) {
		Logger.e("recMovie:");
		hideLoading();
		if (recMovie != null) {
			if (recMovie.getMovies() != null) {
				// An empty page leaves the counts and the grid unchanged.
				if (!recMovie.getMovies().getMovieList().isEmpty()) {
					totalCount = recMovie.getMovies().getCount();
					movieList = recMovie.getMovies().getMovieList();
					// Ceiling division: 85 movies give 85 % 40 = 5, so pageCount is 85 / 40 + 1 =
					// 3; 80 movies give exactly 2.
					if (totalCount % pageSize != 0) {
						pageCount = totalCount / pageSize + 1;
					} else {
						pageCount = totalCount / pageSize;
					}
					updateMovieList();
				}
			}
		}
	}

	@Override
	public void onGatherName(GatherName result) {
		// The first entry's name labels the count text, and its id drives every page request; the
		// first page is requested straight away.
		groupNames = result.getTitleNmaeList();
		groupName = ((GatherName.TitleName)getGroupNames(this).get(0)).getName();
		requestMovies(0);
	}

	@Override
	public void onMovieInfo(MovieInfo result) {
		if(result != null) {
			if(result.getMovieAttrList().isEmpty()) {
				dismissDialog();
				return;
			}
			List<SingleSet> singleSetList = result.getMovieAttrList().get(0).getLinks();
			History history = new History();
			history.setSingleSets(singleSetList);
			history.setMovieName(selectedMovie.getName());
			// Duration and figuer start at zero for a fresh History.
			history.setDuration(0);
			history.setFiguer(0);
			history.setId(selectedMovie.getId());
			history.setMovie(selectedMovie);
			openPlayer(history);
		}
	}
	
	public void requestMovieList() {
		movieRequest.requestTime(new OnTimeListener() {
				@Override
				public void onTime(TimeInfo info) {
					getMovieTask(Love69MovieListActivityHs.this).requestGroup(info, getMovieGroup(Love69MovieListActivityHs.this).getStrings(), comboId);
				}
			});
	}
	
	private void requestMovieInfo(Movie movie) {
		movieRequest.requestTime(new OnTimeListener() {
				@Override
				public void onTime(TimeInfo info) {
					getMovieTask(Love69MovieListActivityHs.this).requestMovieInfo(info, ""+movie.getId());
				}
			});
	}

	/**
	 * checkNotNull throws NullPointerException for a null request, so a bad callback fails here
	 * rather than at a later request.
	 */
	public void setMovieRequest(MovieRequest request) {
		this.movieRequest = Preconditions.checkNotNull(request);
	}
	
	private void updateMovieList() {
		// The first answer creates the adapter. Later answers append with addItems, and only page
		// 1 also calls notifyDataSetChanged.
		if (movieAdapter == null) {
			movieAdapter = new MovieAdapter(TVApplication.getInstance());
			movieAdapter.setItems(movieList);
			movieRecycler.setAdapter(movieAdapter);
		} else {
			if (pageNo == 1) {
				movieAdapter.addItems(movieList);
				movieAdapter.notifyDataSetChanged();
			} else {
				movieAdapter.addItems(movieList);
			}
		}
		updatePageText();
		hideLoading();
		// Focus is requested 500 ms later so the grid receives it after the new items are laid
		// out.
		movieRecycler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getMovieRecycler(Love69MovieListActivityHs.this).requestFocus();
				}
			}, 500);
	}
	
	public void updatePageText() {
		// For example, page 2 of 3 in a group named Action with 85 movies shows "2/3" and
		// "Action(85)".
		pageText.setText(pageNo+"/"+pageCount);
		countText.setText(groupName+"("+totalCount+")");
	}
	
	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}
	
	private void showLoadingView() {
		// Only a hidden loading layout is shown and animated, so repeated calls do not restart the
		// animation.
		if (loadingLayout.getVisibility() == View.GONE) {
			loadingLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null) {
				loadingAnimation.start();
			}
		}
	}
	
	private void openPlayer(History history) {
		// The History is handed over through PlayState.history rather than as an intent extra.
		PlayState.history = history;
		Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
		// video_type 1 and the appType from this screen's intent are passed on to the player.
		intent.putExtra("video_type", 1);
		intent.putExtra("appType", appType);
			startActivity(intent);
	}
}
