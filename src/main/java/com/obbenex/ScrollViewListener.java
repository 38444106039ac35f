package com.obbenex;

// slusalac pomeranja za ObservableScrollView
public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
