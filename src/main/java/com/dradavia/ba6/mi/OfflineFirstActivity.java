package com.dradavia.ba6.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands "from" and "from1" on to OfflineSecActivity and waits for its result. On RESULT_OK it opens
 * OfflineThrActivity; either way it then finishes.
 */
public class OfflineFirstActivity extends Activity {
	private static final int REQUEST_PAY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Intent pay = new Intent(this, OfflineSecActivity.class);
		pay.putExtra("from", intent.getStringExtra("from"));
		pay.putExtra("from1", intent.getStringExtra("from1"));
		startActivityForResult(pay, REQUEST_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			startActivity(new Intent(this, OfflineThrActivity.class));
		}
		finish();
	}

}
