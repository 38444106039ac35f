/*
 * Helpers shared by the tests. feed() starts a single FeedServer and points the obbenex address
 * properties at it. pokreni builds an activity and then sacekaj waits until its background load is
 * done and the main looper is idle. tekst reaches a row's text views. start prints the rows and
 * saves a picture.
 */
package com.obbenex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.FeedServer;

// Starts the app: the feed stand-in, MainActivity under Robolectric, the rows it lists and a
// picture of the screen in target/start.png. Run it with: mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Static, so one server on one port serves every test in the JVM.
	 */
	static FeedServer feed;

	// pokrece zamenu za feed servis i usmerava podesavanja na nju
	static void feed() throws IOException {
		if (feed == null)
			feed = new FeedServer();
		// These are set on every call, overwriting any address a test changed.
		System.setProperty("obbenex.provera", feed.adresa());
		System.setProperty("obbenex.kanali", feed.adresa() + "feeds/api/users/");
		System.setProperty("obbenex.liste", feed.adresa() + "feeds/api/playlists/");
	}

	// ceka u realnom vremenu da tajmer od 2 s pokrene zadatak i da se zadatak zavrsi
	static void sacekaj(MainActivity a) throws InterruptedException {
		// Polls every 20 ms, running main-looper work, until cw is set or 30 s pass. A timeout
		// falls through without failing.
		long kraj = System.currentTimeMillis() + 30000;
		while (a.cw == null && System.currentTimeMillis() < kraj) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		CountDownLatch gotovo = new CountDownLatch(1);
		// The countdown queues behind any task already on the serial executor, so the latch opens
		// only after those tasks finish. Idling meanwhile delivers what they post to the main
		// thread.
		AsyncTask.SERIAL_EXECUTOR.execute(gotovo::countDown);
		while (!gotovo.await(20, TimeUnit.MILLISECONDS))
			shadowOf(Looper.getMainLooper()).idle();
		// One last idle runs callbacks posted by the task's final step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity pokreni(Class<? extends MainActivity> klasa)
			throws InterruptedException {
		MainActivity a = Robolectric.buildActivity(klasa).setup().get();
		sacekaj(a);
		return a;
	}

	static TextView tekst(MainActivity a, int red, int koji) {
		TableRow r = (TableRow) a.t.getChildAt(red);
		// The row's second child holds the texts: 0 is the title and 1 is the duration.
		return (TextView) ((LinearLayout) r.getChildAt(1)).getChildAt(koji);
	}

	@Test
	public void start() throws Exception {
		feed();
		MainActivity a = pokreni(MainActivity.class);
		for (int i = 0; i < a.t.getChildCount(); i++)
			if (a.t.getChildAt(i) instanceof TableRow)
				System.out.println(tekst(a, i, 0).getText() + "  " + tekst(a, i, 1).getText());
		System.out.println(a.loadmore != null && a.loadmore.getParent() == a.t
				? "Load more is offered" : "No load more");

		View d = a.getWindow().getDecorView();
		// The NATIVE graphics mode makes this draw real pixels rather than a blank bitmap.
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Picture of the screen: target/start.png");
	}
}
