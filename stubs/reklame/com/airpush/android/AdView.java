// Stand-in for the Airpush ad network's banner: a plain strip that says it is an ad.
package com.airpush.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad banner (stand-in)");
		setGravity(Gravity.CENTER);
		setPadding(0, 12, 0, 12);
		setBackgroundColor(Color.rgb(255, 214, 0));
		setTextColor(Color.BLACK);
	}
}
