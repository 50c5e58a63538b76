package com.android.porting.common.newsblast;

import android.content.Context;

/**
 * Stand-in for the studio's NewsBlast (news and ad pop-ups from its server, which is not here):
 * shows nothing.
 */
public class NewsBlast {

	public NewsBlast(Context context, int platformCode) {
	}

	public void doNewsBalst() {
	}

	public void breakOff() {
	}
}
