/*
 * Robolectric tests of MainActivity against the local feed server. They cover the order of listed
 * clips, load more, touches that open PlayVideo, alerts on network failures, row animation on
 * scroll, and ads. Izvor swaps two resource values so that one test can read playlists and another
 * can add a missing channel.
 */
package com.obbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * feed() rewrites all three obbenex addresses before every test, so a failing address that one
	 * test sets does not carry into the next.
	 */
	@Before
	public void feed() throws Exception {
		Start.feed();
	}

	/**
	 * The title is the first text in the row's second child; the duration is the second.
	 */
	static String naslov(MainActivity a, int red) {
		return Start.tekst(a, red, 0).getText().toString();
	}

	/**
	 * Builds an event at (0,0) with zero times and sends it straight to the view, so that view's
	 * own touch handling runs.
	 */
	static void dodir(View v, int akcija) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, akcija, 0, 0, 0));
	}

	// MainActivity sa drugim jelKanali i izvor, kao da ih resursi tako daju
	public static class Izvor extends MainActivity {
		/**
		 * These are static so a test can set them before Robolectric creates the activity. Each
		 * test that uses Izvor sets both, because values stay from earlier tests.
		 */
		static String jelKanali;
		static String[] izvor;
		Resources drugi;

		@Override
		public Resources getResources() {
			Resources r = super.getResources();
			// The wrapper is built once and then reused. It shares assets, metrics and
			// configuration with the real Resources, and only the two ids checked below change.
			if (drugi == null)
				drugi = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.jelKanali ? jelKanali : super.getString(id);
					}

					@Override
					public String[] getStringArray(int id) {
						return id == R.array.izvor ? izvor : super.getStringArray(id);
					}
				};
			return drugi;
		}
	}

	// prvi klip svake liste otpada, klipovi idu jedan po kanal u krugu
	@Test
	public void listaKlipoveKanalaNaizmenicno() throws Exception {
		MainActivity a = Start.pokreni(MainActivity.class);

		assertEquals("Loading ... 100 %", a.loadingT.getText().toString());
		assertEquals(View.VISIBLE, a.header.getVisibility());
		// Children 0–50 are clip rows and child 51 is the load-more view, as the last assertion
		// checks.
		assertEquals(49 + 2 + 1, a.t.getChildCount());
		assertEquals("Prvi kanal, klip 2", naslov(a, 0));
		assertEquals("Drugi kanal, klip 2", naslov(a, 1));
		assertEquals("Prvi kanal, klip 3", naslov(a, 2));
		assertEquals("Drugi kanal, klip 3", naslov(a, 3));
		assertEquals("Prvi kanal, klip 4", naslov(a, 4));
		// Durations show as minutes and two-digit seconds, so "1:01" and not "1:1".
		assertEquals("2:05", Start.tekst(a, 0, 1).getText().toString());
		assertEquals("10:00", Start.tekst(a, 1, 1).getText().toString());
		assertEquals("1:01", Start.tekst(a, 2, 1).getText().toString());
		assertSame(a.loadmore, a.t.getChildAt(51));
	}

	// ekran od 360 px: redovi po faktoru 1.5, ne beskonacni
	@Test
	@Config(qualifiers = "w360dp")
	public void sirinaIzmedjuPoznatihRezolucija() throws Exception {
		MainActivity a = Start.pokreni(MainActivity.class);
		// At this width qualifier, the thumbnail cell of the first row is expected to be 120 px
		// wide.
		assertEquals(120, ((TableRow) a.t.getChildAt(0)).getChildAt(0).getLayoutParams().width);
	}

	@Test
	public void citaListeKadaIzvorNisuKanali() throws Exception {
		// With "NE", the entries of izvor are fetched as playlist ids instead of channel names.
		Izvor.jelKanali = "NE";
		Izvor.izvor = new String[] { "PLprva", "PLdruga" };
		MainActivity a = Start.pokreni(Izvor.class);

		// sve je procitano iz prve strane, pa nema load more
		assertEquals(3 + 2, a.t.getChildCount());
		assertEquals("Prva lista, klip 2", naslov(a, 0));
		assertEquals("Druga lista, klip 2", naslov(a, 1));
		assertEquals("Prva lista, klip 4", naslov(a, 4));
		// The view is never created when the first pages already hold every clip.
		assertNull(a.loadmore);
	}

	// sledeca strana svakog feed-a, dodaju se samo novi redovi
	@Test
	public void loadMoreDodajeSamoNoveRedove() throws Exception {
		MainActivity a = Start.pokreni(MainActivity.class);
		View prviRed = a.t.getChildAt(0);

		// DOWN then UP, as a real tap sends them; the loading dialog must be showing straight
		// after.
		dodir(a.loadmore, MotionEvent.ACTION_DOWN);
		dodir(a.loadmore, MotionEvent.ACTION_UP);
		assertTrue(a.dialog.isShowing());
		Start.sacekaj(a);

		assertFalse(a.dialog.isShowing());
		// posle poslednje strane load more nestaje
		assertEquals(49 + 2 + 2, a.t.getChildCount());
		// The same object at index 0 proves that existing rows are kept and new ones appended.
		assertSame(prviRed, a.t.getChildAt(0));
		assertEquals("Prvi kanal, klip 50", naslov(a, 50));
		// Clip 51 of the first channel is expected not to appear between these rows.
		assertEquals("Prvi kanal, klip 52", naslov(a, 51));
		assertEquals("Prvi kanal, klip 53", naslov(a, 52));
		assertNull(a.loadmore.getParent());
	}

	// red ili njegova slicica otvaraju PlayVideo, a povratak pusta interstitial
	@Test
	public void dodirOtvaraKlip() throws Exception {
		MainActivity a = Start.pokreni(MainActivity.class);

		// Row 1 is the second channel's clip 2, so its id is dk002.
		dodir(a.t.getChildAt(1), MotionEvent.ACTION_UP);
		IntentForResult otvoren = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, otvoren.requestCode);
		assertEquals(PlayVideo.class.getName(), otvoren.intent.getComponent().getClassName());
		assertEquals("dk002", otvoren.intent.getStringExtra("value"));
		assertEquals(Start.feed.adresa() + "watch?v=dk002", otvoren.intent.getStringExtra("link"));
		// The default true would make this fail if the extra were absent, so false must actually
		// be sent under Robolectric.
		assertFalse(otvoren.intent.getBooleanExtra("flash", true));

		TableRow red = (TableRow) a.t.getChildAt(2);
		// The thumbnail is nested three levels down inside the row's first cell.
		View slicica = ((ViewGroup) ((ViewGroup) red.getChildAt(0)).getChildAt(0)).getChildAt(0);
		dodir(slicica, MotionEvent.ACTION_UP);
		otvoren = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("pk003", otvoren.intent.getStringExtra("value"));

		// A canceled result is enough to trigger the interstitial toast.
		shadowOf(a).receiveResult(otvoren.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Smart wall ad (stand-in)", ShadowToast.getTextOfLatestToast());
	}

	static void proveriAlert(MainActivity a) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Please check your internet connection and try again",
				shadowOf(alert).getMessage().toString());
		// Idling the main looper lets the click handler run before the finishing check.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void bezMrezeAlertZatvaraAplikaciju() throws Exception {
		// The setup runs without waiting, so the network can be removed before the delayed check
		// runs.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Start.sacekaj(a);
		proveriAlert(a);
	}

	@Test
	public void nedostupnaProveraPokazujeAlert() throws Exception {
		// Nothing listens on port 1 of the loopback address, so the connection check fails.
		System.setProperty("obbenex.provera", "http://127.0.0.1:1/");
		proveriAlert(Start.pokreni(MainActivity.class));
	}

	@Test
	public void nedostupanFeedPokazujeAlert() throws Exception {
		System.setProperty("obbenex.kanali", "http://127.0.0.1:1/feeds/api/users/");
		proveriAlert(Start.pokreni(MainActivity.class));
	}

	// jedan kanal koji se ne cita: alert, a klipovi ostalih se ipak prikazuju
	@Test
	public void nedostupanJedanKanalPokazujeAlert() throws Exception {
		Izvor.jelKanali = "DA";
		// The server has no file named "nema" and answers 404, while prviKanal still loads.
		Izvor.izvor = new String[] { "prviKanal", "nema" };
		MainActivity a = Start.pokreni(Izvor.class);
		assertEquals("Prvi kanal, klip 2", naslov(a, 0));
		assertEquals("Prvi kanal, klip 3", naslov(a, 1));
		proveriAlert(a);
	}

	// pomeranje nadole uvodi redove ispod vidljivih
	@Test
	public void pomeranjeUvodiRedove() throws Exception {
		MainActivity a = Start.pokreni(MainActivity.class);
		View prvi = ((ViewGroup) a.t.getChildAt(0)).getChildAt(0);
		// Row 50 lies far below the visible area, so it has no animation before scrolling.
		View poslednji = ((ViewGroup) a.t.getChildAt(50)).getChildAt(0);
		assertNull(poslednji.getAnimation());

		// scrollTo fires onScrollChanged, and ObservableScrollView passes it on to the activity.
		a.scrollView1.scrollTo(0, 600);

		assertNull(prvi.getAnimation());
		assertNotNull(poslednji.getAnimation());
	}

	@Test
	public void reklame() throws Exception {
		MainActivity rano = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A back press before the delayed task has run shows no toast.
		rano.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertEquals(0, ShadowToast.shownToastCount());
		Start.sacekaj(rano);

		// After loading, only the top ad slot holds a banner, and a back press then shows the
		// smart wall toast.
		assertEquals(1, rano.reklamaGore.getChildCount());
		assertEquals(0, rano.reklamaDole.getChildCount());
		rano.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertEquals("Smart wall ad (stand-in)", ShadowToast.getTextOfLatestToast());
	}
}
