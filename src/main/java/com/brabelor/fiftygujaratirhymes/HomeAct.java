/*
 * Runs a two-tab rhyme player screen: two two-column grids, filled from RhymeRepository, share one
 * static MediaPlayer that is driven by previous, stop, play/pause, repeat and next buttons and a
 * seek bar. A click in either grid sets audioMode (true for favoriteRhymeList, false for
 * rhymesList) and currentIndex, then calls playSong, which rebuilds the player and keeps a
 * one-second progress loop going. onCompletion and the next and previous handlers pick the
 * following index from the repeatOne/repeatAll flags, which are saved to the default
 * SharedPreferences and read back in onResume. Player, index and repeat state are static, so a new
 * instance of this screen picks up the track already loaded. Alongside this, a banner ad loads in
 * onCreate, and a timer on handler tries an interstitial each AppConstants.refreshIntervalSeconds
 * while the app is in the foreground and online.
 */
package com.brabelor.fiftygujaratirhymes;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.fiftygujaratirhymes.helper.NotificationService;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.FavoriteSongListAdapter;
import unnamed.RhymeItem;
import unnamed.RhymeRepository;
import unnamed.SongListAdapter;

/**
 * The activity itself is the MediaPlayer completion listener, the click listener for the two tab
 * labels, and the item listener for both adapters: favourite-grid clicks arrive in onItemClick and
 * song-grid clicks in onItemClick2.
 */
public class HomeAct extends AppCompatActivity implements OnCompletionListener, View.OnClickListener,
		FavoriteSongListAdapter.SongItemClickListener,
		SongListAdapter.SongItemClickListener1 {

	public static final String HEADER_TEXT_KEY = "com.brabelor.fiftygujaratirhymes.HEADER_TEXT";
	/**
	 * Index into whichever list audioMode selects. Both lists share this one index, so every item
	 * click overwrites it with the clicked position rather than mapping it between lists.
	 */
	public static int currentIndex = 0;
	public static int notificationId = NotificationService.NOTIFICATION_ID;
	/**
	 * Static, so it outlives the activity. It is null after the stop button, after the exit
	 * dialog, or after the last item ends with repeat off; play/pause treats null as "create from
	 * currentIndex".
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * The two repeat flags encode three modes: one (true/false), all (false/true) and off
	 * (false/false). The repeat button never writes both as true.
	 */
	public static boolean repeatOne = false;
	public static boolean repeatAll = true;
	/**
	 * A boxed Boolean that stays null until a list item is clicked. Unboxing it before then
	 * throws, which is why the play/pause, previous and next handlers are gated on
	 * playbackStarted.
	 */
	public static Boolean audioMode;
	/**
	 * Set true by either item click and never cleared here. Previous, next and play/pause do
	 * nothing useful until it is true.
	 */
	public static boolean playbackStarted = false;
	public static String lastTag = "";
	static int sessionCounter = 0;
	static Boolean exitRequested = false;
	FavoriteSongListAdapter favoriteAdapter;
	SongListAdapter rhymesAdapter;
	/**
	 * Positions reported by the favourite adapter index this list. It also supplies the track that
	 * onCreate loads when no player exists.
	 */
	private ArrayList<RhymeItem> favoriteRhymeList = RhymeRepository.getPrimaryRhymes();
	/**
	 * Positions reported by the song adapter index this list; it is used whenever audioMode is
	 * false.
	 */
	private ArrayList<RhymeItem> rhymesList = RhymeRepository.getSecondaryRhymes();
	/**
	 * Kept separate from handler so that progressTask can be removed on its own in onDestroy.
	 */
	private Handler progressHandler = new Handler();
	private String TAG = "HomeAct.java";
	private GridLayoutManager favoriteList_lyt;
	private GridLayoutManager rhymeList_lyt;
	private RecyclerView favoriteList;
	private RecyclerView rhymeList;
	private ImageView ivshare, ivaboutus;
	private TextView tvcurrentTime, tvtotalTime, tvStoryTitle;
	private TextView audioTab, englishTab;
	private SeekBar seekBar;
	private ImageView ivprevious, ivstop, ivplaypause, ivrepeat, ivnext;
	public String shareMessage;
	public String shareSubject;
	public String shareTitle;
	public String shareMimeType = "text/plain";
	public String shareChooserTitle = "Share via...";
	public String shareText;
	public String shareLink = "";
	/**
	 * Stops a loaded interstitial from being shown twice. It goes false once one is shown and back
	 * to true on close, on load failure and in onResume.
	 */
	public boolean interstitialReady = true;

	Context activityContext;
	AppUtils adHelper;

	/**
	 * Runs on handler. When online in the foreground it requests an interstitial and does not
	 * reschedule itself: the ad listener's closed and failed callbacks restart the timer. In every
	 * other case it simply tries again after one more interval.
	 */
	Runnable adCheckTask = new Runnable() {

		@Override
		public void run() {
			if (isAppInForeground(getApplicationContext())) {

				if (adHelper.isNetworkAvailable()) {
					showInterstitialAd();
				} else {
					scheduleAdCheck();
				}
			} else {
				scheduleAdCheck();
			}
		}
	};

	/**
	 * Created with the no-argument constructor during field initialisation, so it posts to the
	 * main thread. It carries adCheckTask and reacts to message 9 with a no-internet toast when
	 * offline.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 9:

					if (!adHelper.isNetworkAvailable()) {
						adHelper.showToast(AppConstants.noInternetMessage);
					}

					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Because the player is static, a recreated activity keeps the track that is already
		// loaded or playing. Only a first launch, or a launch after the player was dropped, loads
		// favoriteRhymeList at currentIndex; with currentIndex 0 that is the first favourite.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this,
					favoriteRhymeList.get(currentIndex).getId());
		}
		// The order matters: initViews finds the views and creates adHelper, and setupControls and
		// setupBannerAd both dereference them.
		initViews();
		setupControls();
		setupBannerAd();
		scheduleAdCheck();
		// BIND_AUTO_CREATE creates the service for the binding. onServiceConnected then also
		// starts it, so it is kept as a started service and not only as a bound one.
		bindService(new Intent(this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Removing any pending copy first keeps at most one adCheckTask queued. The interval is in
	 * seconds, so a value of 30 gives a 30000 ms delay.
	 */
	private void scheduleAdCheck() {
		handler.removeCallbacks(adCheckTask);
		int delayInMillis = AppConstants.refreshIntervalSeconds * 1000;
		handler.postDelayed(adCheckTask, delayInMillis);
	}

	/**
	 * Builds a new InterstitialAd on the UI thread for each attempt and sends a child-directed
	 * request. The listener is attached right after loadAd, and the load result arrives
	 * asynchronously.
	 */
	private void showInterstitialAd() {

		runOnUiThread(new Runnable() {

			public void run() {

				final InterstitialAd interstitialAd = new InterstitialAd(HomeAct.this);

				// set the ad unit ID
				interstitialAd.setAdUnitId(adHelper.getStringPreference(AppConstants.admobInterstitialIdKey, AppConstants.admobBannerUnitId));

				// load ad
				AdRequest.Builder builder = new AdRequest.Builder();

				// Marks the request for child-directed treatment under the AdMob API.
				builder.tagForChildDirectedTreatment(true);

				interstitialAd.loadAd(builder.build());

				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						// On load it shows a "Loading Ad." toast and waits 2000 ms before showing,
						// so the user sees the notice before the ad covers the screen.
						if (interstitialReady) {
							Toast.makeText(getApplicationContext(), "Loading Ad.", Toast.LENGTH_SHORT).show();
							Handler h = new Handler();
							h.postDelayed(new Runnable() {

								@Override
								public void run() {

									// Checked again after the delay because another loaded
									// interstitial may have been shown in the meantime. That show
									// sets the flag false and this one is skipped.
									if (interstitialReady) {
										interstitialAd.show();
										interstitialReady = false;

										AnalyticsHelper.getInstance(HomeAct.this)
												.TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdLoaded", "Admob Interstitial AdLoaded", null);
									}
								}
							}, 2000);

						}

					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						AnalyticsHelper.getInstance(HomeAct.this)
								.TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdOpened",
										"Admob Interstitial AdOpened", null);
					}

					@Override
					public void onAdFailedToLoad(int errorcode) {

						// Failure restarts the timer and re-arms the flag, so the next try comes
						// one full interval later.
						scheduleAdCheck();
						interstitialReady = true;

						AnalyticsHelper.getInstance(HomeAct.this)
								.TrackEvent("Home Screen Interstitial Ads",
										"Home Screen Interstitial AdFailedToLoad",
										"Admob Interstitial AdFailedToLoad", null);
					}

					@Override
					public void onAdClosed() {
						// Closing restarts the interval from now, so consecutive interstitials are
						// at least one refresh interval apart.
						scheduleAdCheck();
						interstitialReady = true;
						AnalyticsHelper.getInstance(HomeAct.this)
								.TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdClosed",
										"Admob Interstitial AdClosed", null);
					}

				});

			}
		});

	}

	/**
	 * Returns true only when some running process has this package's name and
	 * IMPORTANCE_FOREGROUND. A null process list counts as background, so adCheckTask just
	 * reschedules.
	 */
	private static boolean isAppInForeground(Context context) {

		List<RunningAppProcessInfo> appProcesses = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {

				return true;
			}
		}
		return false;
	}

	/**
	 * Each view lookup is guarded by a null check, so a repeated call keeps the existing views.
	 * The tab click listeners are attached only on the first lookup. adHelper, the layout managers
	 * and both adapters are recreated on every call.
	 */
	public void initViews() {
		activityContext = this;

		if (ivshare == null)
			ivshare = findViewById(R.id.ivshare);
		if (ivaboutus == null)
			ivaboutus = findViewById(R.id.ivaboutus);

		if (favoriteList == null)
			favoriteList = findViewById(R.id.rvStoriesList);
		if (rhymeList == null)
			rhymeList = findViewById(R.id.rvRhymesList);

		if (tvcurrentTime == null)
			tvcurrentTime = findViewById(R.id.tvcurrentTime);
		if (audioTab == null) {
			audioTab = findViewById(R.id.xtxtvwAudio);
			audioTab.setOnClickListener(this);
		}
		if (englishTab == null) {
			englishTab = findViewById(R.id.xtxtvwEnglish);
			englishTab.setOnClickListener(this);
		}
		if (tvStoryTitle == null)
			tvStoryTitle = findViewById(R.id.tvStoyyTitle);
		if (tvtotalTime == null)
			tvtotalTime = findViewById(R.id.tvtotalTime);
		if (seekBar == null)
			seekBar = findViewById(R.id.seekbar);

		if (ivprevious == null)
			ivprevious = findViewById(R.id.ivprevious);
		if (ivstop == null)
			ivstop = findViewById(R.id.ivstop);
		if (ivplaypause == null)
			ivplaypause = findViewById(R.id.ivplaypause);
		if (ivrepeat == null)
			ivrepeat = findViewById(R.id.ivrepeat);

		if (ivnext == null)
			ivnext = findViewById(R.id.ivnext);

		// Share Data config
		shareTitle = getResources().getString(R.string.app_name);
		shareSubject = getResources().getString(R.string.app_name);
		// Builds the share message from string resources: the app name, the client name and a
		// store link, all joined into one sentence.
		shareText = "Checkout '" + getResources().getString(R.string.app_name) + "' app by " + getResources().getString(R.string.client_name)
				+ " at Google Play Store " + getResources().getString(R.string.bitly_link);

		adHelper = new AppUtils(this);

		// Two columns for each grid. The favourite grid and the song grid get separate managers
		// because a RecyclerView needs its own layout manager.
		favoriteList_lyt = new GridLayoutManager(this, 2);

		favoriteList.setLayoutManager(favoriteList_lyt);

		favoriteAdapter = new FavoriteSongListAdapter(this);

		favoriteList.setAdapter(favoriteAdapter);
		// Routes favourite-grid clicks to onItemClick. The song adapter below routes its clicks to
		// onItemClick2.
		favoriteAdapter.setOnItemClickListener(this);

		rhymeList_lyt = new GridLayoutManager(this, 2);

		rhymeList.setLayoutManager(rhymeList_lyt);

		rhymesAdapter = new SongListAdapter(this);

		rhymeList.setAdapter(rhymesAdapter);
		rhymesAdapter.setOnItemClickListener(this);
	}

	private void setupControls() {

		// Previous: with repeat-one it replays the current item; otherwise it moves back one and
		// wraps from index 0 to the last item of the active list, as next wraps the other way, even
		// when repeat is off.
		ivprevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Base Player",
								"Previous Button Clicked", "Previous Button Click", null);

				// Until an item has been clicked, audioMode is still null and the button does
				// nothing beyond the analytics event.
				if (!playbackStarted) {
					return;
				}

				// Repeat-one replays the same index rather than moving.
				if (repeatOne) {

					if (mediaPlayer != null) {

						mediaPlayer.stop();
					}
					if (audioMode) {
						playSong(
								favoriteRhymeList
										.get(currentIndex).getId(), audioMode);
					} else {
						playSong(
								rhymesList
										.get(currentIndex).getId(), audioMode);

					}

					ivplaypause.setImageResource(R.drawable.pause_btn);

				}

				else if (repeatAll) {

					// Wraps backwards. With a list of 10, index 0 becomes 9, and index 4 becomes
					// 3. The list size comes from the list audioMode selects.
					if (currentIndex <= 0) {
						if (audioMode) {
							currentIndex = favoriteRhymeList.size() - 1;

						} else {
							currentIndex = rhymesList.size() - 1;

						}
					} else {
						currentIndex--;
					}
					// Both branches end in playSong, which itself stops and releases any old
					// player. The explicit stop only halts audio a moment earlier.
					if (mediaPlayer != null) {

						mediaPlayer.stop();

						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}

						ivplaypause.setImageResource(R.drawable.pause_btn);

					} else {
						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);
						}
						ivplaypause.setImageResource(R.drawable.pause_btn);
					}

				} else {

					if (currentIndex <= 0) {
						if (audioMode) {
							currentIndex = favoriteRhymeList.size() - 1;

						} else {
							currentIndex = rhymesList.size() - 1;

						}
					} else {
						currentIndex--;
					}

					if (mediaPlayer != null) {

						mediaPlayer.stop();

						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}

						ivplaypause.setImageResource(R.drawable.pause_btn);

					} else {
						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}
						ivplaypause.setImageResource(R.drawable.pause_btn);
					}

				}
			}
		});

		// Releases the player and sets it to null, so the next play/pause press builds a new one
		// from currentIndex. The progress loop keeps running but skips its updates while the
		// player is null.
		ivstop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Base Player", "Stop Button Clicked", "Stop Button Click", null);

				// Stop MediaPlayer
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;

					// A max of 1000 with progress 0 shows an empty bar until a real duration is
					// set again.
					seekBar.setMax(1000);
					seekBar.setProgress(0);
					seekBar.setSecondaryProgress(0);
					tvcurrentTime.setText("00:00");
					ivplaypause.setImageResource(R.drawable.play_btn);
				}
			}
		});
		ivplaypause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Three cases: with no player, it plays currentIndex from the active list; with a
				// paused player, it resumes and re-registers the listeners and the progress loop;
				// with a playing player, it pauses and freezes the time labels.
				if (playbackStarted) {

					AnalyticsHelper
							.getInstance(HomeAct.this)
							.TrackEvent("Base Player",
									"PlayPause Button Clicked", "PlayPuase Button Click", null);

					// MediaPlayer is null & Start it first time
					if (mediaPlayer == null) {
						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
							tvStoryTitle.setText(favoriteRhymeList
									.get(currentIndex).getTitle());
							favoriteAdapter
									.notifyDataSetChanged();
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);
							tvStoryTitle.setText(rhymesList
									.get(currentIndex).getTitle());
							rhymesAdapter
									.notifyDataSetChanged();
						}


						ivplaypause.setImageResource(R.drawable.pause_btn);
					} else {
						// MediaPlayer is already created

						if (!mediaPlayer.isPlaying()) {

							// MediaPlayer is continue with playing & paused
							// previously
							mediaPlayer.start();

							if (audioMode) {

								tvStoryTitle
										.setText(favoriteRhymeList
												.get(currentIndex).getTitle());
							} else {

								tvStoryTitle
										.setText(rhymesList
												.get(currentIndex).getTitle());
							}

							// setup Listener
							mediaPlayer.setOnCompletionListener(HomeAct.this);
							ivplaypause.setImageResource(R.drawable.pause_btn);

							// Setup Duration Timer
							tvtotalTime.setText(formatTime(mediaPlayer
									.getDuration()));
							favoriteAdapter.notifyDataSetChanged();
							updateProgress();

							// setup Seekbar
							seekBar.setMax(mediaPlayer.getDuration());

						} else {
							mediaPlayer.pause();
							tvcurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
							tvtotalTime.setText(formatTime(mediaPlayer.getDuration()));
							ivplaypause.setImageResource(R.drawable.play_btn);
						}

					}
				} else {
					// Reached until the first item click, so the user is asked to choose a song
					// first.
					Toast toast = Toast.makeText(activityContext,
							"Please select the song to play", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		});

		// Each press cycles off → one → all → off. It shows a toast, saves both flags and swaps
		// the icon. Since the both-true combination is never written, these three branches cover
		// every state the button produces.
		ivrepeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Base Player",
								"Repeat Button Clicked", "Repeat Button Click", null);

				if (!repeatOne && !repeatAll) {
					repeatOne = true;
					repeatAll = false;
					Toast toast = Toast.makeText(activityContext, "Repeat ONE",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					saveBoolean("bRepeatOne", true);
					saveBoolean("bRepeatAll", false);
					ivrepeat.setImageResource(R.drawable.repeat_btn_selected);
				} else if (repeatOne && !repeatAll) {
					repeatAll = true;
					repeatOne = false;
					Toast toast = Toast.makeText(activityContext, "Repeat ALL",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					saveBoolean("bRepeatOne", false);
					saveBoolean("bRepeatAll", true);
					ivrepeat.setImageResource(R.drawable.repeat_all);
				} else if (!repeatOne && repeatAll) {
					repeatOne = false;
					repeatAll = false;
					Toast toast = Toast.makeText(activityContext, "Repeat OFF",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					saveBoolean("bRepeatOne", false);
					saveBoolean("bRepeatAll", false);
					ivrepeat.setImageResource(R.drawable.repeat_btn);
				}

			}
		});

		// Repeat-one replays the current index. Both other modes advance and wrap to 0 after the
		// last item: with 10 items, index 9 becomes 0.
		ivnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Base Player",
								"Next Button Clicked", "Next Button Click", null);

				if (!playbackStarted) {
					return;
				}

				if (repeatOne) {

					if (mediaPlayer != null) {
						mediaPlayer.stop();
					}
					if (audioMode) {
						playSong(
								favoriteRhymeList
										.get(currentIndex).getId(), audioMode);
					} else {
						playSong(
								rhymesList
										.get(currentIndex).getId(), audioMode);

					}

					ivplaypause.setImageResource(R.drawable.pause_btn);

				} else if (repeatAll) {

					if (audioMode) {
						if ((currentIndex + 1) >= favoriteRhymeList.size()) {
							currentIndex = 0;
						} else {
							currentIndex++;
						}
					} else {
						if ((currentIndex + 1) >= rhymesList.size()) {
							currentIndex = 0;
						} else {
							currentIndex++;
						}
					}

					if (mediaPlayer != null) {
						mediaPlayer.stop();

						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}
						ivplaypause.setImageResource(R.drawable.pause_btn);
					} else {

						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}
						ivplaypause.setImageResource(R.drawable.pause_btn);

					}

				} else {

					if (audioMode) {
						if ((currentIndex + 1) >= favoriteRhymeList.size()) {
							currentIndex = 0;
						} else {
							currentIndex++;
						}
					} else {
						if ((currentIndex + 1) >= rhymesList.size()) {
							currentIndex = 0;
						} else {
							currentIndex++;
						}
					}

					if (mediaPlayer != null) {

						mediaPlayer.stop();

						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}

						ivplaypause.setImageResource(R.drawable.pause_btn);

					} else {
						if (audioMode) {
							playSong(
									favoriteRhymeList
											.get(currentIndex).getId(), audioMode);
						} else {
							playSong(
									rhymesList
											.get(currentIndex).getId(), audioMode);

						}
						ivplaypause.setImageResource(R.drawable.pause_btn);

					}

				}
			}
		});

		// Seekbar
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Change MediaPlayer Seek via SeekBar
				if (fromUser) {
					if (mediaPlayer != null) {
						mediaPlayer.seekTo(progress);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// ShareTab
		ivshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Base Player", "Share Button Clicked", "Share Button Click", null);

				shareApp();

			}
		});

		// AboutUs
		ivaboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Base Player", "About Us Clicked", "About Us Click", null);

				Intent intent = new Intent(HomeAct.this, AboutUsActivity.class);

				startActivity(intent);

			}
		});

	}

	/**
	 * Tears down any old player (stop, reset, release) and creates a new one from the raw resource
	 * id. It sets the seek range to the duration, starts playback and hooks onCompletion, then
	 * updates the labels for the list the audioMode parameter selects. That parameter shadows the
	 * static field. currentIndex must already point at the item being played, because the title is
	 * read from it.
	 */
	public void playSong(int mediaFile, boolean audioMode) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		mediaPlayer = MediaPlayer.create(this, mediaFile);

		// Called before start, so the first tick shows position 00:00. It then repeats every
		// second.
		updateProgress();
		seekBar.setMax(mediaPlayer.getDuration());

		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(this);
		if (audioMode) {

			// This checks tvtotalTime but then writes tvStoryTitle.
			if (tvtotalTime != null) {
				tvStoryTitle.setText(favoriteRhymeList.get(currentIndex)
						.getTitle());
			}
			if (tvtotalTime != null) {
				tvtotalTime.setText(formatTime(mediaPlayer
						.getDuration()));
			}
			if (tvcurrentTime != null) {
				tvcurrentTime.setText(formatTime(mediaPlayer
						.getCurrentPosition()));
			}
			// Refreshing the adapter lets the grid redraw its items for the new currentIndex.
			favoriteAdapter.notifyDataSetChanged();
		} else {
			if (tvtotalTime != null) {
				tvStoryTitle.setText(rhymesList.get(currentIndex)
						.getTitle());
			}
			if (tvtotalTime != null) {
				tvtotalTime.setText(formatTime(mediaPlayer
						.getDuration()));
			}
			if (tvcurrentTime != null) {
				tvcurrentTime.setText(formatTime(mediaPlayer
						.getCurrentPosition()));
			}
			rhymesAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Handles favourite-grid clicks. audioMode, playbackStarted and currentIndex are all set
	 * before playSong, which reads currentIndex to pick the title.
	 */
	@Override
	public void onItemClick(int position, View v) {
		audioMode = true;
		playbackStarted = true;

		AnalyticsHelper.getInstance(HomeAct.this)
				.TrackEvent("Base Player", "List Item Clicked", "On Click", null);

		Log.d("onclick ", String.valueOf(position));
		currentIndex = position;
		lastTag = TAG;
		tvStoryTitle.setText(favoriteRhymeList.get(position).getTitle());
		AnalyticsHelper
				.getInstance(HomeAct.this)
				.TrackEvent("Base Player",
						"Audio Playing : " + favoriteRhymeList.get(position).getTitle(), "Audio Playing : " + favoriteRhymeList.get(position).getTitle(), null);

		// The play icon is shown briefly and then replaced by pause once playSong has started the
		// new track.
		if (mediaPlayer != null) {
			ivplaypause.setImageResource(R.drawable.play_btn);
			mediaPlayer.stop();
		}

		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);

			playSong(favoriteRhymeList.get(currentIndex).getId(), audioMode);
			ivplaypause.setImageResource(R.drawable.pause_btn);

		// Refreshes the other list, so any highlight on the previously playing item is
		// cleared.
		if (rhymesAdapter != null) {
			rhymesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirror of onItemClick for the song grid. audioMode false makes later next, previous and
	 * completion steps index rhymesList.
	 */
	@Override
	public void onItemClick2(int position, View v) {
		audioMode = false;
		playbackStarted = true;

		AnalyticsHelper.getInstance(HomeAct.this)
				.TrackEvent("Base Player", "List Item Clicked", "On Click", null);

		Log.d("onclick ", String.valueOf(position));
		currentIndex = position;
		lastTag = TAG;
		tvStoryTitle.setText(rhymesList.get(position).getTitle());
		AnalyticsHelper
				.getInstance(HomeAct.this)
				.TrackEvent("Base Player",
						"English Rhyme Playing : " + rhymesList.get(position).getTitle(), "English Rhyme Playing : " + rhymesList.get(position).getTitle(), null);

		if (mediaPlayer != null) {
			ivplaypause.setImageResource(R.drawable.play_btn);
			mediaPlayer.stop();
		}

		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);

			playSong(rhymesList.get(currentIndex).getId(), audioMode);
			ivplaypause.setImageResource(R.drawable.pause_btn);

		// Refreshes the favourite grid so any highlight on a previously playing favourite is
		// cleared.
		if (favoriteAdapter != null) {
			favoriteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Self-rescheduling: every call posts progressTask again one second later, so the loop runs
	 * until onDestroy removes it, even after the player is set to null.
	 */
	public void updateProgress() {
		if (mediaPlayer != null) {
			// Sets the bar to the current position in ms. When the position equals the duration,
			// the bar is left as it is.
			if (mediaPlayer.getCurrentPosition() != mediaPlayer.getDuration()) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
		}
		if (tvcurrentTime != null && mediaPlayer != null) {
			tvcurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
		}

		progressHandler.postDelayed(progressTask, 1000);
	}

	/**
	 * The task updateProgress posts to progressHandler. Each run calls updateProgress, which posts
	 * it again.
	 */
	Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	/**
	 * Turns milliseconds into "mm:ss". For 125000 ms, totalSec is 125, min 2 and sec 5, giving
	 * "02:05". For 6000000 ms, min is 100, which is over 60, so the minutes become "00" and the
	 * result is "00:00". A negative input such as -5000 would yield "00:0-5"; that string is
	 * longer than 5 characters, so the result falls back to "00:00".
	 */
	protected String formatTime(int duration) {
		int totalSec = duration / 1000;
		int min = totalSec / 60;
		int sec = totalSec % 60;
		String minString = Integer.toString(min);
		String secString = Integer.toString(sec);

		if (min < 10) {
			minString = "0" + Integer.toString(min);
		}
		// Exactly 60 minutes (3600000 ms) still prints as "60:00". Only values above 60 are
		// blanked.
		if (min > 60) {
			minString = "00";
		}
		if (sec < 10) {
			secString = "0" + Integer.toString(sec);
		}
		if (sec > 60) {
			secString = "00";
		}

		String formattedString = minString + ":" + secString;
		if (formattedString.length() > 5) {
			formattedString = "00:00";
		}

		return formattedString;
	}

	/**
	 * Resets the UI and the player, then picks the next step from the repeat flags: one replays,
	 * all advances with a wrap to 0, and off advances but stops after the last item.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		ivplaypause.setImageResource(R.drawable.play_btn);
		favoriteAdapter.notifyItemChanged(currentIndex);
		favoriteAdapter.notifyDataSetChanged();

		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}

		seekBar.setMax(1000);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		// Cleared here; playSong writes the next title back when playback continues.
		tvStoryTitle.setText("");
		if (repeatOne) {

			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			if (audioMode) {
				playSong(
						favoriteRhymeList
								.get(currentIndex).getId(), audioMode);
			} else {
				playSong(
						rhymesList
								.get(currentIndex).getId(), audioMode);

			}
			ivplaypause.setImageResource(R.drawable.pause_btn);

		} else if (repeatAll) {

			if (audioMode) {
				if (currentIndex + 1 >= favoriteRhymeList.size()) {
					currentIndex = 0;
				} else {
					currentIndex++;
				}
			} else {
				if (currentIndex + 1 >= rhymesList.size()) {
					currentIndex = 0;
				} else {
					currentIndex++;
				}
			}

			if (mediaPlayer != null) {

				mediaPlayer.stop();

				if (audioMode) {
					playSong(
							favoriteRhymeList
									.get(currentIndex).getId(), audioMode);
				} else {
					playSong(
							rhymesList
									.get(currentIndex).getId(), audioMode);

				}
				ivplaypause.setImageResource(R.drawable.pause_btn);
			} else {

				if (audioMode) {
					playSong(
							favoriteRhymeList
									.get(currentIndex).getId(), audioMode);
				} else {
					playSong(
							rhymesList
									.get(currentIndex).getId(), audioMode);

				}
				ivplaypause.setImageResource(R.drawable.pause_btn);
			}

		} else {

			if (audioMode) {
				// With repeat off and the last item done (index 9 of 10), the player is released
				// and set to null, and the index returns to 0. The next play/pause press therefore
				// starts the first item.
				if (currentIndex + 1 >= favoriteRhymeList.size()) {
					currentIndex = 0;
					seekBar.setProgress(0);
					if (mediaPlayer != null) {

						tvtotalTime.setText("00:00");
						tvcurrentTime.setText("00:00");

						mediaPlayer.reset();
						mediaPlayer.release();
					}
					mediaPlayer = null;

					favoriteAdapter.notifyDataSetChanged();
				} else {
					currentIndex++;
					playSong(
							favoriteRhymeList
									.get(currentIndex).getId(), audioMode);
					ivplaypause.setImageResource(R.drawable.pause_btn);

					// Setup Texts
					if (tvStoryTitle != null) {
						tvStoryTitle.setText(favoriteRhymeList
								.get(currentIndex).getTitle());
					}
					// Repeats what playSong already wrote, using the new player's duration and
					// position.
					if (tvtotalTime != null) {
						tvtotalTime.setText(formatTime(mediaPlayer
								.getDuration()));
					}

					if (tvcurrentTime != null) {
						tvcurrentTime.setText(formatTime(mediaPlayer
								.getCurrentPosition()));
					}

				}

			} else {
				if (currentIndex + 1 >= rhymesList.size()) {
					currentIndex = 0;
					seekBar.setProgress(0);
					if (mediaPlayer != null) {

						tvtotalTime.setText("00:00");
						tvcurrentTime.setText("00:00");

						mediaPlayer.reset();
						mediaPlayer.release();
					}
					mediaPlayer = null;

					rhymesAdapter.notifyDataSetChanged();
				} else {
					currentIndex++;
					playSong(
							rhymesList
									.get(currentIndex).getId(), audioMode);
					ivplaypause.setImageResource(R.drawable.pause_btn);

					// Setup Texts
					if (tvStoryTitle != null) {
						tvStoryTitle.setText(rhymesList
								.get(currentIndex).getTitle());
					}
					if (tvtotalTime != null) {
						tvtotalTime.setText(formatTime(mediaPlayer
								.getDuration()));
					}

					if (tvcurrentTime != null) {
						tvcurrentTime.setText(formatTime(mediaPlayer
								.getCurrentPosition()));
					}

				}

			}

		}

	}

	/**
	 * Only logs the notification id.
	 */
	public void removeNotification() {
		Log.d(TAG, "removeNotification " + notificationId);
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * The exit dialog uses the device-default theme and is titled with the app's label.
	 */
	@SuppressLint("InlinedApi")
	public void confirmExit() {
		ContextThemeWrapper cw = new ContextThemeWrapper(this,
				android.R.style.Theme_DeviceDefault);
		AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(cw);

		exitDialogBuilder.setTitle(""
				+ getString(getApplicationInfo().labelRes));
		exitDialogBuilder.setMessage("Are you sure you want to exit?");
		exitDialogBuilder.setPositiveButton("Yes. Exit",
				new DialogInterface.OnClickListener() {

					// On "Yes": it resets and drops the player, sets SplashAct.splashShown and
					// exitRequested, opens the home screen in a new task, then finishes and kills
					// this process, which also discards all static state. Any exception during
					// player teardown is printed and the exit continues.
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							if (mediaPlayer != null) {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
									mediaPlayer.reset();
									mediaPlayer = null;

								} else {
									mediaPlayer.reset();
									mediaPlayer = null;
								}
							}

							Log.d(TAG, "removeNotification");

						} catch (Exception e) {
							e.printStackTrace();
						}
						SplashAct.splashShown = true;
						exitRequested = true;
						dialog.dismiss();

						Intent intentHome = new Intent(Intent.ACTION_MAIN);
						intentHome.addCategory(Intent.CATEGORY_HOME);
						intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentHome);
						finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());

					}
				});

		exitDialogBuilder.setNegativeButton("No. Continue",
				new DialogInterface.OnClickListener() {

					// On "No": the dialog closes and the activity stays as it is.
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						return;
					}
				});

		exitDialogBuilder.show();

	}

	/**
	 * Sends the prepared share text through a text/plain ACTION_SEND chooser. It fills the
	 * standard subject, text and title extras, plus plain "name", "description", "caption" and
	 * "link" keys. The offline toast appears after the chooser has been launched.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
		sharingIntent.putExtra("name", shareSubject);
		sharingIntent.putExtra("description", shareText);
		sharingIntent.putExtra("caption", shareTitle);
		sharingIntent.putExtra("link", shareLink);
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent, shareChooserTitle));

		if (!adHelper.isNetworkAvailable()) {
			adHelper.showToast(AppConstants.noInternetMessage);
		}
	}

	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected is called;" + name.getClassName());

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casts the binder to NotificationService.ServiceBinder and starts the service through
			// its service field. A failed cast or start is printed and ignored.
			try {
				NotificationService.ServiceBinder b = (NotificationService.ServiceBinder) service;
				Intent local = new Intent(HomeAct.this, NotificationService.class);
				b.service.startService(local);

				Log.d(TAG, "onServiceConnected is called; " + name.getClassName());

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	};

	/**
	 * Removes both pending runnables so neither fires against the destroyed activity. The static
	 * player is not released here.
	 */
	@Override
	protected void onDestroy() {
		SplashAct.splashShown = true;
		exitRequested = true;
		handler.removeCallbacks(adCheckTask);
		progressHandler.removeCallbacks(progressTask);
		super.onDestroy();
	}

	/**
	 * Re-arms interstitials, then brings the controls back in line with the static player and the
	 * saved repeat mode.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		interstitialReady = true;
		restorePlayback();
		restoreRepeatMode();

	}

	private void saveBoolean(String key, boolean value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor edit = sp.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously, so the mode is already stored before the click handler
		// returns.
		edit.commit();
	}

	private boolean loadBoolean(String key, boolean defVal) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		return sp.getBoolean(key, defVal);
	}

	/**
	 * Both defaults are false, so with nothing saved the mode is off. This overrides the static
	 * initial repeatAll of true. A both-true value matches no branch and leaves the icon
	 * unchanged.
	 */
	private void restoreRepeatMode() {
		repeatOne = loadBoolean("bRepeatOne", false);
		repeatAll = loadBoolean("bRepeatAll", false);

		if (!repeatOne && repeatAll) {
			ivrepeat.setImageResource(R.drawable.repeat_all);
		} else if (!repeatOne && !repeatAll) {
			ivrepeat.setImageResource(R.drawable.repeat_btn);
		} else if (repeatOne && !repeatAll) {
			ivrepeat.setImageResource(R.drawable.repeat_btn_selected);
		}
	}

	/**
	 * Syncs the seek bar, the icon and the time labels with an existing player when the activity
	 * comes back. The total time and the title are written only while the player is playing.
	 * Playback can only have started after an item click set audioMode, so it is unboxed here only
	 * in that case.
	 */
	private void restorePlayback() {
		if (mediaPlayer != null) {

			if (seekBar != null) {
				seekBar.setVisibility(SeekBar.VISIBLE);

			}
			if (ivplaypause != null) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					ivplaypause.setImageResource(R.drawable.pause_btn);
				} else {
					ivplaypause.setImageResource(R.drawable.play_btn);
				}
			}

			updateProgress();
			if (seekBar != null) {
				seekBar.setMax(mediaPlayer.getDuration());
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
			}

			if (tvtotalTime != null && mediaPlayer.isPlaying())
				tvtotalTime.setText(formatTime(mediaPlayer.getDuration()));
			if (tvcurrentTime != null) {
				tvcurrentTime.setText(formatTime(mediaPlayer
						.getCurrentPosition()));
			}

			if (tvStoryTitle != null && mediaPlayer.isPlaying()) {

				if (audioMode) {

					tvStoryTitle.setText(favoriteRhymeList.get(currentIndex)
							.getTitle());
				} else {

					tvStoryTitle.setText(rhymesList.get(currentIndex)
							.getTitle());
				}
			}

		}

		// With no player, the button shows play, and the next press builds a player from
		// currentIndex.
		if (mediaPlayer == null && ivplaypause != null) {
			ivplaypause.setImageResource(R.drawable.play_btn);
		}
	}

	/**
	 * Builds a smart banner in code and puts it into ll_ads_container, replacing whatever that
	 * container held. The container is shown when the ad loads and hidden when the load fails.
	 */
	private void setupBannerAd() {

		final AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(adHelper.getStringPreference(
				AppConstants.admobBannerIdKey, AppConstants.admobInterstitialUnitId));

		Log.d("AdMob Banner", "Loading Banner "
				+ AppConstants.admobInterstitialUnitId);

		final LinearLayout adContainer = findViewById(R.id.ll_ads_container);
		adContainer.removeAllViews();
		adContainer.addView(adView);

		AdRequest.Builder builder = new AdRequest.Builder();
		// Registers one test device id with the banner request.
		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		AdRequest adRequest = builder.tagForChildDirectedTreatment(true).build();

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				adContainer.setVisibility(View.VISIBLE);
				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Home Screen Banner Ad Shown",
								"Home Screen Banner Ad Shown",
								"Home Screen Banner Ad Shown", null);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Home Screen Banner Ad Opened",
								"Home Screen Banner Ad Opened",
								"Home Screen Banner Ad Opened", null);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent("Home Screen Banner Ad Closed",
								"Home Screen Banner Ad Closed",
								"Home Screen Banner Ad Closed", null);
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				super.onAdFailedToLoad(errorcode);
				adView.setVisibility(View.GONE);
				adContainer.setVisibility(View.GONE);

				AnalyticsHelper
						.getInstance(HomeAct.this)
						.TrackEvent(
								"Home Screen Banner Ad FailedToLoad",
								"Home Screen Banner Ad FailedToLoad",
								"Home Screen Banner Ad FailedToLoad", null);
			}

		});

		adView.loadAd(adRequest);
	}

	@Override
	protected void onStart() {
		super.onStart();

		AnalyticsHelper.getInstance(HomeAct.this).TrackEvent("Base Player",
				"Base Activity Started", "OnStart()", null);

	}

	@Override
	protected void onStop() {
		super.onStop();

		AnalyticsHelper.getInstance(HomeAct.this).TrackEvent("Base Player",
				"Base Activity Stoped", "OnStop()", null);

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Only the two tab labels route here. Any other view is ignored.
	 */
	@Override
	public void onClick(View v) {

		if (v == audioTab) {
			updateTabs(true, false);
		} else if (v == englishTab) {
			updateTabs(false, true);
		}

	}

	/**
	 * Hides both grids first, then shows and highlights only the requested one. Switching tabs
	 * leaves audioMode and currentIndex alone, so playback keeps stepping through the list it
	 * started in.
	 */
	private void updateTabs(boolean showAudio, boolean showEnglish) {

		favoriteList.setVisibility(RecyclerView.GONE);
		rhymeList.setVisibility(RecyclerView.GONE);

		if (showAudio) {
			audioTab.setBackgroundResource(R.color.tab_button_color);
			favoriteList.setVisibility(RecyclerView.VISIBLE);
		} else {
			audioTab.setBackgroundResource(R.color.tab_deselect_color);
		}
		if (showEnglish) {
			englishTab.setBackgroundResource(R.color.tab_button_color);
			rhymeList.setVisibility(RecyclerView.VISIBLE);

		} else {
			englishTab.setBackgroundResource(R.color.tab_deselect_color);
		}

	}

}
