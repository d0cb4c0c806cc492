package com.brabelor.fiftygujaratirhymes;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppConfig;
import unnamed.RhymeParser;

@RunWith(RobolectricTestRunner.class)
public class StoredContentTest extends Host {

	private float version(AppConfig config) {
		return config.getVersions().get(0).getVersion();
	}

	@Test
	public void freshInstallIsSeededFromAssetsAndTheStoredCopyWinsAfterADownload() throws Exception {
		RhymeParser parser = new RhymeParser(app, "Version");
		// No stored copy yet: the assets copy, version 2.0, is returned and written to the files
		// folder.
		AppConfig seeded = parser.loadArticles();
		assertEquals(2.0f, version(seeded), 0);
		assertEquals(1, seeded.getAndroid().getiThreshold());
		assertEquals("30", String.valueOf(seeded.getAdMobInterstitialsTime().getTime()));
		assertTrue(new File(app.getFilesDir(), "Version").exists());
		assertEquals(2.0f, version(parser.loadFromAssets("Version")), 0);

		// Downloads the served version 3.0; every loader below then returns that stored copy over
		// the assets one.
		assertTrue(parser.fetchRemoteData());
		assertEquals(3.0f, version(parser.loadArticles()), 0);
		assertEquals(3.0f, version(parser.loadFromInternalStorage(null, "Version")), 0);
		assertEquals(3.0f, version(parser.loadOfflineFile(null, "Version")), 0);
		String url = app.getString(R.string.str_json_url);
		assertEquals(3.0f, version(parser.fetchArticles(url, "Version", true)), 0);
		assertEquals(3.0f, version(parser.fetchArticles("http://127.0.0.1:1/none", "Version", false)), 0);
	}

	@Test
	public void mountedStorageIsSeededOnExternalStorage() {
		// With external storage mounted, the seeded copy goes to the app's external files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig seeded = new RhymeParser(app, "Version").loadArticles();
		assertEquals(2.0f, version(seeded), 0);
		assertTrue(new File(app.getExternalFilesDir(null), "Version").exists());
	}
}
