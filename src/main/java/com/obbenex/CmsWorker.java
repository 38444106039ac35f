package com.obbenex;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airpush.android.AdView;
import com.airpush.android.Airpush;

// postavlja reklame mreze na mesta koja mu preda MainActivity
public class CmsWorker {
	Activity activity;
	RelativeLayout main;
	LinearLayout reklamaGore;
	LinearLayout reklamaDole;
	int gore;
	int dole;
	public Airpush airpush;

	// gore i dole: 1 znaci da u to mesto ide baner
	public CmsWorker(Activity activity, RelativeLayout main,
			LinearLayout reklamaGore, LinearLayout reklamaDole, int gore,
			int dole) {
		this.activity = activity;
		this.main = main;
		this.reklamaGore = reklamaGore;
		this.reklamaDole = reklamaDole;
		this.gore = gore;
		this.dole = dole;
		airpush = new Airpush(activity);

		if (gore == 1)
			reklamaGore.addView(new AdView(activity));
		if (dole == 1)
			reklamaDole.addView(new AdView(activity));
	}

	// interstitial posle odgledanog klipa; akcija broji otvorene klipove
	public void postavljanjeInterestial(int akcija) {
		if (akcija > 0)
			airpush.startSmartWallAd();
	}
}
