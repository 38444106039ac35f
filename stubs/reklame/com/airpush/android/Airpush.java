// Stand-in for the Airpush ad network's SDK, which can't be had here. It shows no real ads:
// the smart wall is a short toast that says what would have appeared.
package com.airpush.android;

import android.app.Activity;
import android.widget.Toast;

public class Airpush {
	Activity activity;

	public Airpush(Activity activity) {
		this.activity = activity;
	}

	public void startSmartWallAd() {
		Toast.makeText(activity, "Smart wall ad (stand-in)", Toast.LENGTH_SHORT).show();
	}
}
