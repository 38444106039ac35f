/*
 * An Android activity that, two seconds after start, fetches video entries from feed sources
 * listed in resources, parses each feed with one shared SAX reader into Video lists, interleaves
 * them, and shows them as table rows with thumbnail, title and duration. WorkTask does the
 * connectivity check and fetching off the UI thread, then calls prikazklipova on the UI thread to
 * add rows. A load-more image at the table's end starts another fetch further into each feed.
 * Paging state lives in the fields index, trenutnoPrikaz, pomerajZaPrikaz and kanalUkupnoMax, and
 * video keeps every entry fetched so far. Tapping a row opens PlayVideo for a result, and
 * CmsWorker is told the tap count on return.
 */
package com.obbenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

//pravim klasu koja se kreira pri pokretanju aplikacije
public class MainActivity extends Activity implements ScrollViewListener {
	TableLayout t;
	SAXParserFactory spf;
	SAXParser sp;
	XMLReader xr;
	MyXMLHandler myXMLHandler;
	/**
	 * Running total of entries fetched across all loads. It is compared with kanalUkupnoMax to
	 * decide whether load more is offered, and with pomerajZaPrikaz to find where the newest
	 * entries start in video.
	 */
	int trenutnoPrikaz;
	/**
	 * Number of entries appended to video by the latest fetch, reset to 0 at the start of each
	 * fetch.
	 */
	int pomerajZaPrikaz;
	LinearLayout loadingL;
	LinearLayout content;
	TextView loadingT;
	ImageView loadmore;
	Typeface tf;
	Typeface tf1;
	LinearLayout header;
	RelativeLayout main;
	int x;
	int y;
	/**
	 * Set to 1 by the first render; with klikNaLoad at 0 it enables the fade-in in
	 * onScrollChanged.
	 */
	int load;
	/**
	 * Becomes 1 when load more is touched and returns to 0 after the LoadMore render, so
	 * prikazklipova keeps existing rows while it is 1.
	 */
	int klikNaLoad;
	int kanalUkupno;
	/**
	 * Sum of the totals reported by each feed on the first fetch (index == 1), less one for each
	 * fetched list whose first entry is dropped.
	 */
	int kanalUkupnoMax;
	/**
	 * 1-based start index sent with every feed request, advanced by poKanalu after each fetch.
	 */
	int index;
	int brojKanala;
	int poKanalu;
	String[] kanali;
	int[] brojKlipova;
	ArrayList<ArrayList<Video>> klipovi;
	int size;
	ProgressDialog dialog;
	AlertDialog alert;
	AlertDialog.Builder builder;
	public String[] akcije;
	LinearLayout reklamaDole;
	LinearLayout reklamaGore;
	CmsWorker cw;
	int nasaReklama = 0;
	ObservableScrollView scrollView1 = null;
	boolean flashInstalled = false;
	int gledamKlip = 0;
	/**
	 * Divisor for pixel sizes, chosen from the screen width in WorkTask, so narrower screens get
	 * smaller cells.
	 */
	double faktor;
	/**
	 * Count of video taps, handed to cw when PlayVideo returns.
	 */
	int akcija = 0;
	/**
	 * Every fetched entry in display order; row listeners look up the tapped entry here by
	 * position.
	 */
	ArrayList<Video> video = new ArrayList<Video>();

	// metoda koja se poziva pri pokretanju aplikacije
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		builder = new AlertDialog.Builder(this);
		// One shared non-cancelable alert used by every failure path; its OK button finishes the
		// activity.
		builder.setMessage("Please check your internet connection and try again")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainActivity.this.finish();

					}
				});

		loadingL = (LinearLayout) findViewById(R.id.loadingL);
		loadingT = (TextView) findViewById(R.id.loadingT);
		loadingT.setTypeface(tf);
		loadingT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		t = (TableLayout) findViewById(R.id.myTableLayout);
		header = (LinearLayout) findViewById(R.id.heder);
		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollview);
		scrollView1.setScrollViewListener(this);

		reklamaDole = (LinearLayout) findViewById(R.id.reklameDole);
		reklamaGore = (LinearLayout) findViewById(R.id.reklameGore);
		content = (LinearLayout) findViewById(R.id.content);
		main = (RelativeLayout) findViewById(R.id.main);
		
		// pokretanje zadatka 2 sekunde nakon pokretanja aplikacije
		final Timer timer = new Timer();
		// The timer fires once on its own thread after 2000 ms. The work is posted to the UI
		// thread because AsyncTask.execute must be called there, and the timer is then cancelled
		// so its thread ends.
		TimerTask timerTask = new TimerTask() {

			public void run() {
				// akcije is a field because onPreExecute reads it, and the load-more button later
				// reuses the same array with "LoadMore".
				akcije = new String[1];
				akcije[0] = "Start";
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						new WorkTask().execute(akcije);

						// inicijalizujem vrednosti za reklamne publisher-e
						cw = new CmsWorker(MainActivity.this, main,
								reklamaGore, reklamaDole, 1, 0);
					}
				});
				timer.cancel();
			}
		};
		timer.schedule(timerTask, 2000);// pokretanje zadatka
	}

	// da li je aktivan internet servis?
	public boolean isOnline() {

		// Runs inside doInBackground. It first needs an active, connected network, then a real
		// request through testHTTP.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return testHTTP();
		}
		return false;
	}

	// testira web konekciju
	boolean testHTTP() {
		HttpClient httpclient = new DefaultHttpClient();
		// Posts to the URL from the system property obbenex.provera, or the default; any response,
		// whatever its status code, counts as online.
		HttpUriRequest httpreq = new HttpPost(System.getProperty("obbenex.provera",
				"http://www.google.com"));

		try {
			httpclient.execute(httpreq);
			return true;
		} catch (ClientProtocolException e) {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					alert = builder.create();
					alert.show();
				}
			});

		} catch (IOException e) {
			MainActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					dialog.dismiss();
					
					alert = builder.create();
					alert.show();
				}
			});

		} finally {
			// Releases the client's connections on every path, success or failure.
			httpclient.getConnectionManager().shutdown();
		}

		// Reached only after an exception has already scheduled the alert.
		return false;

	}

	// povlacenje klipova iz izvora
	public void promesajKlipove() {
		
		// For each source in kanali it builds a feed URL with the current index and poKanalu,
		// parses it, drops the first entry and inserts the list into klipovi. It then interleaves
		// the lists into video round-robin. Example: lists of 3 and 2 entries give A0, B0, A1, B1,
		// A2, so pomerajZaPrikaz is 5 and trenutnoPrikaz grows by 5.
		pomerajZaPrikaz = 0;
		int max = 0;
		for (int i = 0; i < kanali.length; i++) {
			try {
				URL sourceUrl = new URL(
						System.getProperty("obbenex.kanali",
								"http://gdata.youtube.com/feeds/api/users/")
								+ kanali[i] + "/uploads?start-index=" + index
								+ "&max-results=" + String.valueOf(poKanalu)
								+ "&v=2&prettyprint=true");
				this.myXMLHandler = new MyXMLHandler();
				// xr must already be built by the Start task. A fresh handler per feed keeps each
				// feed's count and list apart.
				xr.setContentHandler(this.myXMLHandler);
				InputStream tok = sourceUrl.openStream();
				try {
					xr.parse(new InputSource(tok));
				} finally {
					// The stream is closed even when parsing throws.
					tok.close();
				}
				brojKlipova[i] = myXMLHandler.brojKlipovaUkupno;
				// ukupan broj se sabira samo pri prvom povlacenju, a sklonjeni klipovi se oduzimaju
				if (index == 1)
					kanalUkupnoMax = kanalUkupnoMax
							+ myXMLHandler.brojKlipovaUkupno;
				ArrayList<Video> v = myXMLHandler.klipovi;

				// The first parsed entry is removed, and the maximum is lowered by one to match.
				if (v.size() > 0) {
					// sklanjam prvi element liste
					v.remove(0);
					kanalUkupnoMax--;
				}

				// ArrayList.add(i, v) throws when i exceeds the size, so the insert is skipped if
				// an earlier source failed and left klipovi shorter. On later loads, new lists go
				// to positions 0..n-1 ahead of older ones, so the pass below reads the current
				// load's lists.
				if (klipovi.size() >= i) {
					klipovi.add(i, v);
				}

				size = v.size();
				trenutnoPrikaz = trenutnoPrikaz + size;

				// The longest list sets how many interleave rounds run.
				if (max < size)
					max = size;

			}

			catch (MalformedURLException e) {
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						alert = builder.create();
						alert.show();

					}
				});
				e.printStackTrace();
			} catch (IOException e) {
				MainActivity.this.runOnUiThread(new Runnable() {

					public void run() {
					
						alert = builder.create();
						alert.show();
					}
				});

				e.printStackTrace();
			} catch (SAXException e) {
				MainActivity.this.runOnUiThread(new Runnable() {

					public void run() {
				
						alert = builder.create();
						alert.show();
					}
				});

				e.printStackTrace();
			}

		}

		// Every source pages by the same step, so the next fetch asks each feed for its next
		// poKanalu entries.
		index += poKanalu;
		// Round j appends the j-th entry of each of the first brojKanala lists that is long
		// enough.
		for (int j = 0; j < max; j++) {

			for (int p = 0; p < brojKanala; p++) {
				if (p >= klipovi.size())
					break;
				if (p > -1) {
					if (klipovi.get(p).size() > j) {
						if (j > klipovi.get(p).size())
							j = klipovi.get(p).size() - 1;
						if (j > -1) {
							video.add(klipovi.get(p).get(j));
							pomerajZaPrikaz++;
						}
					}
				}
			}
		}
	}

	/**
	 * Same flow as promesajKlipove, but the URL comes from the obbenex.liste property and another
	 * path form. WorkTask picks it when R.string.jelKanali is not "DA", ignoring case.
	 */
	public void promesajKlipoveListe() {

		pomerajZaPrikaz = 0;
		int max = 0;
		for (int i = 0; i < kanali.length; i++) {
			try {
				URL sourceUrl = new URL(
						System.getProperty("obbenex.liste",
								"https://gdata.youtube.com/feeds/api/playlists/")
								+ kanali[i] + "?start-index=" + index
								+ "&max-results=" + String.valueOf(poKanalu)
								+ "&v=2&prettyprint=true");
				this.myXMLHandler = new MyXMLHandler();
				xr.setContentHandler(this.myXMLHandler);
				InputStream tok = sourceUrl.openStream();
				try {
					xr.parse(new InputSource(tok));
				} finally {
					tok.close();
				}
				brojKlipova[i] = myXMLHandler.brojKlipovaUkupno;
				// ukupan broj se sabira samo pri prvom povlacenju, a sklonjeni klipovi se oduzimaju
				if (index == 1)
					kanalUkupnoMax = kanalUkupnoMax
							+ myXMLHandler.brojKlipovaUkupno;
				ArrayList<Video> v = myXMLHandler.klipovi;

				if (v.size() > 0) {
					v.remove(0);
					kanalUkupnoMax--;
				}

				if (klipovi.size() >= i)
					klipovi.add(i, v);

				size = v.size();

				trenutnoPrikaz = trenutnoPrikaz + size;

				if (max < size)
					max = size;

			}

			catch (MalformedURLException e) {
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						alert = builder.create();
						alert.show();

					}
				});
				e.printStackTrace();
			} catch (IOException e) {
				MainActivity.this.runOnUiThread(new Runnable() {

					public void run() {
						alert = builder.create();
						alert.show();
					}
				});

				e.printStackTrace();
			} catch (SAXException e) {
				MainActivity.this.runOnUiThread(new Runnable() {

					public void run() {
						alert = builder.create();
						alert.show();
					}
				});

				e.printStackTrace();
			}

		}

		index += poKanalu;
		for (int j = 0; j < max; j++) {

			for (int p = 0; p < brojKanala; p++) {
				if (p >= klipovi.size())
					break;
				if (p > -1) {
					if (klipovi.get(p).size() > j) {
						if (j > klipovi.get(p).size())
							j = klipovi.get(p).size() - 1;
						if (j > -1) {
							video.add(klipovi.get(p).get(j));
							pomerajZaPrikaz++;
						}
					}
				}
			}
		}
	}

	// metoda ispisuje tabelu
	public void prikazklipova(ArrayList<Video> video) {

		try {
			// On the first render it resets padding, shows header and ad containers, sets the
			// background and clears the table. On load more, rows stay and only new ones are
			// appended.
			if (klikNaLoad == 0) {
				load = 1;
				scrollView1.setPadding(0, 0, 0, 0);
				header.setVisibility(View.VISIBLE);
				reklamaDole.setVisibility(View.VISIBLE);
				reklamaGore.setVisibility(View.VISIBLE);
				main.setBackgroundResource(R.drawable.bg);
				t.removeAllViews();
			}
			
			// Thumbnail cell size. With faktor 0.73 it is 246 by 178 pixels, and with 1.5 it is
			// 120 by 86.
			x = (int) (180 / faktor);
			y = (int) (130 / faktor);

			// Index of the first entry added by the latest fetch. Example: 40 entries loaded, then
			// 30 more gives trenutnoPrikaz 70 and pomerajZaPrikaz 30, so start is 40.
			int start = trenutnoPrikaz - pomerajZaPrikaz;

			for (int i = start; i < video.size(); i++) {
			
				final int p = i;// morala da stavim zbog inner klase
				TableRow tr = new TableRow(this);
				TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		
				tableRowParams.setMargins(0, (int) (10 / faktor), 0, 0);
				tr.setLayoutParams(tableRowParams);
				tr.setBackgroundResource(R.drawable.field);

				// prvi element slike
				// deo koji se odnosi na sliku
				final RelativeLayout prvaKG = new RelativeLayout(this);

				prvaKG.setLayoutParams(new TableRow.LayoutParams(x, y));
				prvaKG.setPadding(0, 0, 0, 0);

				RelativeLayout prvaK = new RelativeLayout(this);
				prvaK.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				
				final WebView myWebView = new WebView(this);
				myWebView
						.setLayoutParams(new TableRow.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				// The thumbnail URL goes into an img tag, and loadData renders it inside the
				// WebView.
				String html = "<img src='"
						+ video.get(i).thumb
						+ "' width='171' height='128' style='margin-left:-20px;margin-top:-25px'"
						+ "/>";

				myWebView.loadData(html, "text/html", "utf-8");
				// Scripts, plugins, popups, zoom and scrollbars are turned off, so the WebView
				// only shows the image.
				myWebView.getSettings().setJavaScriptEnabled(false);
				myWebView.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(false);
				myWebView.getSettings().setPluginsEnabled(false);
				myWebView.getSettings().setSupportMultipleWindows(false);
				myWebView.getSettings().setSupportZoom(false);
				myWebView.setVerticalScrollBarEnabled(false);
				myWebView.setHorizontalScrollBarEnabled(false);

				// On ACTION_UP it opens PlayVideo with the entry's id, link and flashInstalled
				// under request code 1. Returning true consumes every touch, so the WebView never
				// scrolls its content.
				myWebView.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent m) {
						switch (m.getAction()) {

						case MotionEvent.ACTION_UP:
							// handle ACTION_UP here

							
							Bundle sendBundle = new Bundle();

							gledamKlip = 1;
							akcija++;

							myWebView.playSoundEffect(SoundEffectConstants.CLICK);

							sendBundle.putString("value", video.get(p).id);
							sendBundle.putString("link", video.get(p).link);
							sendBundle.putBoolean("flash", flashInstalled);

							Intent i = new Intent(MainActivity.this,
									PlayVideo.class);
							i.putExtras(sendBundle);
							startActivityForResult(i, 1);

							break;

						}

						return true;
					}

				});

				prvaK.addView(myWebView);
				prvaKG.addView(prvaK);

				tr.addView(prvaKG);

				// deo koji se odnosi na tekst
				final LinearLayout drugaK = new LinearLayout(this);
				drugaK.setOrientation(LinearLayout.VERTICAL);
				drugaK.setLayoutParams(new TableRow.LayoutParams(
						(int) (300 / faktor), LayoutParams.WRAP_CONTENT));
				drugaK.setPadding((int) (20 / faktor), (int) (10 / faktor), 0,
						0);
				TextView t2 = new TextView(this);
				t2.setText(video.get(i).name);
				t2.setTextColor(getResources().getColor(R.color.nameColor));
				t2.setTypeface(tf);

				t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				t2.setEllipsize(TextUtils.TruncateAt.END);
				t2.setPadding(0, 0, 20, 0);
				drugaK.addView(t2);

				TextView t3 = new TextView(this);
				// duration is read as whole seconds; a non-numeric value throws and reaches the
				// outer catch. Example: 125 gives minuti 2 and sekunde 5, shown as "2:05".
				int sekunde = Integer.parseInt(video.get(i).duration);
				int minuti = sekunde / 60;
				sekunde = sekunde - minuti * 60;
			
				String duration = "";
				if (sekunde >= 10)
					duration = String.valueOf(minuti) + ":"
							+ String.valueOf(sekunde);
				else
					duration = String.valueOf(minuti) + ":0"
							+ String.valueOf(sekunde);
				t3.setText(duration);

				t3.setTextColor(getResources().getColor(R.color.durationColor));
				t3.setPadding(0, (int) (40 / faktor), 0, 0);
				t3.setTypeface(tf1);
				t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				drugaK.addView(t3);

				// dodajem tekst u red tabele
				tr.addView(drugaK);
				// The rest of the row opens the same entry in the same way as the thumbnail.
				tr.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent m) {
						switch (m.getAction()) {

						case MotionEvent.ACTION_UP:
							// handle ACTION_UP here
							tr.playSoundEffect(SoundEffectConstants.CLICK);
							Bundle sendBundle = new Bundle();
							gledamKlip = 1;
							akcija++;
							sendBundle.putString("value", video.get(p).id);
							sendBundle.putString("link", video.get(p).link);
							sendBundle.putBoolean("flash", flashInstalled);

							Intent i = new Intent(MainActivity.this,
									PlayVideo.class);
							i.putExtras(sendBundle);
							startActivityForResult(i, 1);

							break;

						}

						return true;
					}

				});
				// dodajem red u tabelu
				t.addView(tr);

			}
			

			// Load more is added only while fewer entries have been fetched than kanalUkupnoMax.
			if (trenutnoPrikaz < kanalUkupnoMax) {
				loadmore = new ImageView(this);
				loadmore.setImageResource(R.drawable.loadmore);
				loadmore.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				loadmore.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent m) {
						switch (m.getAction()) {
						// On press it switches to the selected image and sets klikNaLoad. On
						// release it starts LoadMore only if entries remain; runOnUiThread runs
						// the task at once, since touch events arrive on the UI thread.
						case MotionEvent.ACTION_DOWN:

							klikNaLoad = 1;
							loadmore.playSoundEffect(SoundEffectConstants.CLICK);
							loadmore.setImageResource(R.drawable.loadmoresel);
							break;

						case MotionEvent.ACTION_UP:

							if (trenutnoPrikaz < kanalUkupnoMax) {
								klikNaLoad = 1;
								akcije[0] = "LoadMore";
								MainActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										new WorkTask().execute(akcije);

									}
								});

							}

							break;

						}

						return true;
					}

				});
				t.addView(loadmore);
			}

		} catch (Exception e) {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alert = builder.create();
					alert.show();
				}

			});

		}

	}

	//povratak iz PlayVideo activity-ja
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for every return from PlayVideo whatever the result code, and hands cw the running
		// tap count.
		gledamKlip = 0;
		cw.postavljanjeInterestial(akcija);

	}

	//container scroll u kom je easing efekat
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		
		// lastShow and curShow carry state from earlier rows in this pass. On an upward scroll, a
		// visible row's thumbnail fades in only if no earlier row was visible. A row's thumbnail
		// also fades when the row before it was hidden and some earlier row was visible.
		Boolean lastShow = false;
		Boolean curShow = true;

		if (klikNaLoad == 0 && load == 1) {
			Animation a = new AlphaAnimation(0.00f, 1.00f);
			// A 700 ms fade from transparent to opaque, shared by every row animated in this pass.
			a.setDuration(700); 

			// Walks the first trenutnoPrikaz children of t and fades child 0 of each row, the
			// thumbnail cell.
			for (int p = 0; p < trenutnoPrikaz; p++) {
				TableRow r = (TableRow) t.getChildAt(p);
				RelativeLayout l = (RelativeLayout) r.getChildAt(0);
				Rect bounds = new Rect();
				r.getHitRect(bounds);

				Rect scrollBounds = new Rect(scrollView.getScrollX(),
						scrollView.getScrollY(), scrollView.getScrollX()
								+ scrollView.getWidth(), scrollView.getScrollY()
								+ scrollView.getHeight());
				if (curShow == false && lastShow == true) {
					l.startAnimation(a);
				}

				if (Rect.intersects(scrollBounds, bounds)) {
					// object is visible
					curShow = true;
					
					
					if (y < oldy) { // scrolling up
						if (lastShow == false) {

							l.startAnimation(a);

						}
					}

					lastShow = true;

				} else {
					// not visible
					curShow = false;
				}
			}
		}
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	//back dugme
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first Back press, not auto-repeats, calls startSmartWallAd on cw.airpush, and
		// only if both exist. The key then goes on to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (cw != null && cw.airpush != null)
				cw.airpush.startSmartWallAd();

		}
		return super.onKeyDown(keyCode, event);
	}

	//dodela cpu zadatka za komponente koje prave mrezni saobracaj
	class WorkTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... akcije) {

			// Stays -1 when offline or when akcije holds neither action, and onPostExecute then
			// shows the alert.
			int result = -1;

			if (isOnline()) {

				if (akcije[0].equals("Start")) {

					// Fonts are loaded from asset paths in string resources, and each
					// publishProgress value updates the "Loading ... N %" label.
					tf = Typeface.createFromAsset(getAssets(),
							getString(R.string.font));
					tf1 = Typeface.createFromAsset(getAssets(),
							getString(R.string.fontBold));

					publishProgress(7);

					// ovde povlacim osnovne podatke

					poKanalu = 50;
					index = 1;
					kanali = getResources().getStringArray(R.array.izvor);
					brojKanala = kanali.length;
					brojKlipova = new int[brojKanala];
					klipovi = new ArrayList<ArrayList<Video>>(brojKanala);

					publishProgress(11);

					// inicijalizacija XML parser-a
					try {
						// Builds the reader that every later fetch reuses, with external general
						// and parameter entities turned off. Setup failures are only logged, which
						// leaves xr unset.
						spf = SAXParserFactory.newInstance();
						sp = spf.newSAXParser();
						xr = sp.getXMLReader();
						// iskljucujem eksterne entitete
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

					} catch (ParserConfigurationException e1) {
						e1.printStackTrace();
					} catch (SAXException e1) {
						e1.printStackTrace();
					}

					publishProgress(16);
					
					try {
						// flashInstalled becomes true only when the lookup for this package name
						// succeeds; it is sent to PlayVideo with each tap.
						ApplicationInfo info = getPackageManager()
								.getApplicationInfo("com.adobe.flashplayer", 0);

						if (info != null) {
							flashInstalled = true;

						}
					} catch (NameNotFoundException k) {

						flashInstalled = false;

					}

					publishProgress(20);

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Widths of 500 or more give faktor 0.73, 480 to 499 give 1.0, 320 to 479 give
					// 1.5, and narrower widths give 2.0.
					int w = dm.widthPixels;

					// obicna rezolucija od koje se krece
					if (w >= 500)
						faktor = 0.73;
					else if (w >= 480)
						faktor = 1.0;
					else if (w >= 320)
						faktor = 1.5;
					else
						faktor = 2.0;

					publishProgress(27);
					publishProgress(82);

					if (getString(R.string.jelKanali).equalsIgnoreCase("DA")) {

						promesajKlipove();

					} else {

						promesajKlipoveListe();

					}
					publishProgress(100);

					result = 1;
					return result;
				}

				// ovo se radi kada korisnik klikne na dugme load more
				else if (akcije[0].equals("LoadMore")) {

					if (getString(R.string.jelKanali).equalsIgnoreCase("DA")) {
						promesajKlipove();
					} else
						promesajKlipoveListe();
					result = 2;
					return result;
				}

			}

			return result;
		}

		protected void onProgressUpdate(Integer... progress) {

			loadingT.setText("Loading ... " + String.valueOf(progress[0] + " %"));

		}

		@Override
		protected void onPreExecute() {

			// This reads the outer akcije field, not the execute argument: Start shows the loading
			// panel, and LoadMore shows the spinner dialog.
			if (akcije[0].equals("Start"))
				loadingL.setVisibility(LinearLayout.VISIBLE);
			else if (akcije[0].equals("LoadMore"))
				dialog.show();

		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 1) {
				// Result 1 comes from Start, so the whole of video is rendered into a cleared
				// table.
				t.removeAllViews();
				prikazklipova(video);

			}

			if (result == 2) {
				// The old button is removed before new rows are appended, and the render adds a
				// fresh one if entries remain. klikNaLoad is reset only after rendering, so
				// existing rows are kept.
				t.removeView(loadmore);
				prikazklipova(video);
				klikNaLoad = 0;
				dialog.dismiss();
			} else if (result == -1) {
				alert = builder.create();
				alert.show();

			}

		}
	}

}
