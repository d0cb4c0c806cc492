package com.brabelor.fiftygujaratirhymes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.fiftygujaratirhymes.helper.NotificationService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.RhymeItem;
import unnamed.RhymeRepository;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Host {

	/**
	 * The same list the favourites adapter shows, so indexes here are list positions.
	 */
	private final List<RhymeItem> favorites = RhymeRepository.getPrimaryRhymes();

	private <T extends View> T view(int id) {
		return top().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private int image(int id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	private void tapFavorite(int item) {
		tap(view(R.id.rvStoriesList), item);
	}

	/** Index of the rhyme now playing, read from the title the screen shows. */
	private int playing() {
		// Returns -1 when the shown title matches no favourite.
		for (int i = 0; i < favorites.size(); i++) {
			if (favorites.get(i).getTitle().equals(text(R.id.tvStoyyTitle))) {
				return i;
			}
		}
		return -1;
	}

	private void finishTrack() {
		// Acts as if the track had ended; settle runs what the completion handler posts.
		shadowOf(HomeAct.mediaPlayer).invokeCompletionListener();
		settle();
	}

	@Test
	public void homeShowsBothListsSwitchesByTabAndMarksThePlayingItem() {
		home();
		RecyclerView rhymes = view(R.id.rvStoriesList), english = view(R.id.rvRhymesList);
		// Counting children assumes every item is laid out on the test screen at once.
		assertEquals(favorites.size(), rhymes.getChildCount());
		assertEquals(View.GONE, english.getVisibility());
		click(R.id.xtxtvwEnglish);
		assertEquals(View.GONE, rhymes.getVisibility());
		assertEquals(View.VISIBLE, english.getVisibility());
		assertEquals(RhymeRepository.getSecondaryRhymes().size(), english.getChildCount());
		assertEquals(app.getColor(R.color.tab_button_color), ((ColorDrawable) view(R.id.xtxtvwEnglish).getBackground()).getColor());
		assertEquals(app.getColor(R.color.tab_deselect_color), ((ColorDrawable) view(R.id.xtxtvwAudio).getBackground()).getColor());
		tap(english, 1);
		assertTrue(english.getChildAt(1).isActivated());
		assertFalse(english.getChildAt(0).isActivated());
		click(R.id.xtxtvwAudio);
		// The English list is the playing one, so no favourite item is marked.
		for (int i = 0; i < favorites.size(); i++) {
			assertFalse(rhymes.getChildAt(i).isActivated());
		}
	}

	@Test
	public void tappedItemPlaysWithTitleTimesAndSeekBar() {
		home();
		tapFavorite(2);
		assertTrue(HomeAct.mediaPlayer.isPlaying());
		assertEquals(favorites.get(2).getTitle(), text(R.id.tvStoyyTitle));
		int duration = HomeAct.mediaPlayer.getDuration();
		// Assumes a track under ten seconds: 5000 ms shows as "00:05".
		assertEquals("00:0" + duration / 1000, text(R.id.tvtotalTime));
		assertEquals(R.drawable.pause_btn, image(R.id.ivplaypause));
		waitFor(2);
		assertEquals("00:02", text(R.id.tvcurrentTime));
		SeekBar seekBar = view(R.id.seekbar);
		assertEquals(duration, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 2000);
		// fromUser is true, as when the user drags, so the player seeks to 500 ms.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
		settle();
		assertEquals(500, HomeAct.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void playPauseBeforeAnySelectionAsksForASongThenPausesAndResumes() {
		home();
		click(R.id.ivplaypause);
		assertEquals("Please select the song to play", ShadowToast.getTextOfLatestToast());
		// A player exists before any selection, but it is not playing.
		assertFalse(HomeAct.mediaPlayer.isPlaying());
		tapFavorite(0);
		click(R.id.ivplaypause);
		assertFalse(HomeAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_btn, image(R.id.ivplaypause));
		click(R.id.ivplaypause);
		assertTrue(HomeAct.mediaPlayer.isPlaying());
		click(R.id.ivstop);
		assertNull(HomeAct.mediaPlayer);
		assertEquals("00:00", text(R.id.tvcurrentTime));
		// After stop the player is gone, and play starts the first favourite again.
		click(R.id.ivplaypause);
		assertTrue(HomeAct.mediaPlayer.isPlaying());
		assertEquals(favorites.get(0).getTitle(), text(R.id.tvStoyyTitle));
	}

	@Test
	public void repeatCyclesOffOneAllIsSavedAndRestoredOnResume() {
		home();
		// Each click moves the mode from OFF to ONE to ALL and back to OFF. At most one of the two
		// preferences is true.
		int[] icons = {R.drawable.repeat_btn_selected, R.drawable.repeat_all, R.drawable.repeat_btn};
		String[] toasts = {"Repeat ONE", "Repeat ALL", "Repeat OFF"};
		for (int i = 0; i < 3; i++) {
			click(R.id.ivrepeat);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(icons[i], image(R.id.ivrepeat));
			assertEquals(i == 0, prefs().getBoolean("bRepeatOne", false));
			assertEquals(i == 1, prefs().getBoolean("bRepeatAll", false));
		}
		prefs().edit().putBoolean("bRepeatAll", true).commit();
		// Resume reads the repeat mode back from the preferences.
		activities.peek().pause().resume();
		assertTrue(HomeAct.repeatAll);
		assertEquals(R.drawable.repeat_all, image(R.id.ivrepeat));
	}

	@Test
	public void nextAndPreviousWrapInEveryModeAndRepeatOneStays() {
		home();
		// With nothing selected, next and previous start no playback.
		click(R.id.ivnext);
		click(R.id.ivprevious);
		assertFalse(HomeAct.mediaPlayer.isPlaying());
		int last = favorites.size() - 1;
		tapFavorite(last);
		for (int mode = 0; mode < 2; mode++) {
			click(R.id.ivnext);
			assertEquals(0, playing());
			click(R.id.ivprevious);
			assertEquals(last, playing());
			// Two clicks per pass: the first pass runs with repeat OFF, the second with ALL, and
			// the loop ends on ONE.
			click(R.id.ivrepeat);
			click(R.id.ivrepeat);
		}
		assertTrue(HomeAct.repeatOne);
		click(R.id.ivnext);
		click(R.id.ivprevious);
		assertEquals(last, playing());
		assertTrue(HomeAct.mediaPlayer.isPlaying());
	}

	@Test
	public void trackEndFollowsTheRepeatMode() {
		home();
		int last = favorites.size() - 1;
		tapFavorite(0);
		finishTrack();
		assertEquals(1, playing());
		tapFavorite(last);
		// With repeat OFF, the end of the last rhyme stops playback and resets to the first.
		finishTrack();
		assertNull(HomeAct.mediaPlayer);
		assertEquals(0, HomeAct.currentIndex);
		// One click sets repeat ONE, so the finished rhyme restarts. The next click sets ALL,
		// which wraps from the last rhyme to the first.
		click(R.id.ivrepeat);
		tapFavorite(1);
		finishTrack();
		assertEquals(1, playing());
		click(R.id.ivrepeat);
		tapFavorite(last);
		finishTrack();
		assertEquals(0, playing());
		assertTrue(HomeAct.mediaPlayer.isPlaying());
	}

	@Test
	public void formatTimeShowsMinutesAndSeconds() {
		HomeAct home = new HomeAct();
		// 125000 ms is 2 min 5 s; 9999 ms shows 9 s, because partial seconds are dropped.
		assertEquals("02:05", home.formatTime(125000));
		assertEquals("00:09", home.formatTime(9999));
		assertEquals("00:00", home.formatTime(61 * 60 * 1000));
	}

	@Test
	public void shareOffersTheAppThroughAChooser() {
		home();
		click(R.id.ivshare);
		Intent chooser = outside.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Checkout 'Fifty Gujarati Rhymes' app by Brabelor at Google Play Store "
				+ app.getString(R.string.bitly_link), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backAsksBeforeExitNoStaysYesStopsAndLeaves() {
		home();
		tapFavorite(0);
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		// No keeps the activity and playback. Yes stops the player, goes to the home screen and
		// ends the process.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(top().isFinishing());
		assertTrue(HomeAct.mediaPlayer.isPlaying());
		HomeAct home = (HomeAct) top();
		back();
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertNull(HomeAct.mediaPlayer);
		assertTrue(home.isFinishing());
		assertTrue(outside.get(0).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void failedBannerIsHiddenAndTheInterstitialCheckRunsEachInterval() {
		home();
		// The banner fails to load in the test, so its container is hidden and the failure is sent
		// as an analytics event.
		assertEquals(View.GONE, view(R.id.ll_ads_container).getVisibility());
		waitFor(AppConstants.refreshIntervalSeconds);
		List<String> hits = ShadowLog.getLogsForTag("GAv3").stream().map(log -> log.msg).toList();
		assertTrue(hits.stream().anyMatch(hit -> hit.contains("&ea=Home Screen Banner Ad FailedToLoad")));
		assertTrue(hits.stream().anyMatch(hit -> hit.contains("&ea=Home Screen Interstitial AdFailedToLoad")));
		int adRequests = ShadowLog.getLogsForTag("Ads").size();
		// After the activity is destroyed, another interval passes with no new ad request, so the
		// check stops with the activity.
		activities.pop().pause().stop().destroy();
		waitFor(AppConstants.refreshIntervalSeconds);
		assertEquals(adRequests, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void notificationServiceClearsTheNotificationOnlyWhenNothingPlays() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		home();
		tapFavorite(0);
		// Posted here directly, to see whether the service removes it.
		manager.notify(NotificationService.NOTIFICATION_ID, new Notification());
		prefs().edit().putBoolean("BASE_OPENED", true).commit();
		waitFor(1);
		assertNotNull(shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID));
		click(R.id.ivstop);
		waitFor(1);
		assertNull(shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID));
		// Clearing the notification also resets BASE_OPENED to false.
		assertFalse(prefs().getBoolean("BASE_OPENED", true));
	}
}
