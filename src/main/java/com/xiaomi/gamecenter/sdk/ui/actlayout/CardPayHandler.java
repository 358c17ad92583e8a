/*
 * Updates the card payment view on the handler's thread according to message codes. 10000 and
 * 20000 switch between the loading and content views. 30000 to 60000 each mark a pay error and
 * show a long toast with their own resource string. 70000 disables paying and 80000 enables it
 * again.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

/**
 * 与页面交互的Handler类
 */
class CardPayHandler extends Handler {

	final ViewPubPayForCard cardView;

	CardPayHandler(ViewPubPayForCard cardView) {
		this.cardView = cardView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			cardView.showLoadingView();
			break;
		case 20000:
			cardView.showContentView();
			break;
		case 30000:
			cardView.onPayError();
			Toast.makeText(cardView.getContext(),
					ResourceStrings.getInstance().getString(1338272408),
					Toast.LENGTH_LONG).show();
			break;
		case 40000:
			cardView.onPayError();
			Toast.makeText(cardView.getContext(),
					ResourceStrings.getInstance().getString(1338272409),
					Toast.LENGTH_LONG).show();
			break;
		case 50000:
			cardView.onPayError();
			Toast.makeText(cardView.getContext(),
					ResourceStrings.getInstance().getString(1011003063),
					Toast.LENGTH_LONG).show();
			break;
		case 60000:
			cardView.onPayError();
			Toast.makeText(cardView.getContext(),
					ResourceStrings.getInstance().getString(820859144),
					Toast.LENGTH_LONG).show();
			break;
		case 70000:
			cardView.setPayEnabled(false);
			break;
		case 80000:
			// The toast appears only when arg1 and arg2 differ; arg2 is divided by 100 for the
			// format, so an arg2 of 1050 is passed as 10.5.
			if (msg.arg1 != msg.arg2) {
				String tempStr = ResourceStrings.getInstance().getString(1338272445);
				Toast.makeText(cardView.getContext(),
						String.format(tempStr, (double) msg.arg2 / 100),
						Toast.LENGTH_SHORT).show();
			}
			cardView.setPayEnabled(true);
			break;
		}
	}
}
