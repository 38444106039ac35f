/*
 * Checks both branches of PlayVideo.onCreate, which the boolean "flash" extra chooses between:
 * loading the clip in a plugin-enabled WebView, or handing the link to the system and finishing.
 */
package com.obbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

	static PlayVideo pusti(boolean flash) {
		Intent i = new Intent().putExtra("value", "pk002")
				.putExtra("link", "http://127.0.0.1/watch?v=pk002").putExtra("flash", flash);
		// Only create() runs, which is enough because all the work happens in onCreate.
		return Robolectric.buildActivity(PlayVideo.class, i).create().get();
	}

	@Test
	public void bezFlashaKlipOtvaraSistem() {
		PlayVideo p = pusti(false);
		Intent pogled = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pogled.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/watch?v=pk002"), pogled.getData());
		assertTrue(p.isFinishing());
	}

	@Test
	public void saFlashomPustaUWebView() {
		PlayVideo p = pusti(true);
		// setContentView puts the WebView as the first child of the content frame.
		WebView w = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.youtube.com/v/pk002", shadowOf(w).getLastLoadedUrl());
		assertTrue(w.getSettings().getPluginsEnabled());
	}
}
