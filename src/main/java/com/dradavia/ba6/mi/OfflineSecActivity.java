/*
 * Shows a centred purchase button and a back button, and the purchase button starts an offline
 * payment through the Xiaomi game-center SDK. The "from" intent extra sets the button label, the
 * item count, and whether the button hides after success. The SDK reports back through
 * finishPayProcess, which turns the result code into a message code for the handler. handleMessage
 * then shows the toast and changes visibility on the thread that created the activity. A
 * successful payment also tells the Unity object "Camera" that payment went through.
 */
package com.dradavia.ba6.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

public class OfflineSecActivity extends Activity implements OnPayProcessListener {
	private Button button;
	private Button button1;
	
	/**
	 * Stays "repeatpay" when the intent has no "from" extra. "unrepeatpay" marks a one-time level
	 * purchase, and "4", "12" or "30" give the item count.
	 */
	private String from = "repeatpay";
	private String from1 = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//使用计费接口传过来的标签        
		Intent intent = getIntent();
		from1 = intent.getStringExtra("from1");
		// Only a non-null extra replaces the default, so from is never null and the equals calls
		// below cannot throw.
		if (intent.getStringExtra("from") != null) from = intent.getStringExtra("from");
		
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ViewGroup.LayoutParams ww = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);		

		setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		button = new Button(OfflineSecActivity.this);
		button.setLayoutParams(ww);
		// "unrepeatpay" gets the level-purchase label and every other value gets the item-purchase
		// label.
		if(from.equals("unrepeatpay")){
			button.setText("购买关卡");
		}else{
			button.setText("购买道具");
		}
		
		button1 = new Button(OfflineSecActivity.this);
		button1.setLayoutParams(ww);
		button1.setText("返回游戏");
		
		layout.addView(button);
		layout.addView(button1);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.getId();
				// Each click builds a new order with a fresh random UUID as its order id, so
				// repeated taps send distinct orders.
				MiBuyInfoOffline miBuyInfoOffline = new MiBuyInfoOffline();
				if(from.equals("unrepeatpay")){
					miBuyInfoOffline.setCpOrderId(UUID.randomUUID().toString());// 全局唯一的订单id
					miBuyInfoOffline.setProductCode("crasyfish_yugan");// 计费代码
					miBuyInfoOffline.setCount(1);
				}else{
					miBuyInfoOffline.setCpOrderId(UUID.randomUUID().toString());// 全局唯一的订单id
					miBuyInfoOffline.setProductCode("crasyfish_yugan");// 计费代码
					// For repeatable purchases the count comes from from, e.g. "12" orders 12
					// units of the same product code.
					if(from.equals("4")){
						miBuyInfoOffline.setCount(4);
					}else if(from.equals("12")){
						miBuyInfoOffline.setCount(12);
					}else if(from.equals("30")){
						miBuyInfoOffline.setCount(30);
					}
				}
				// This activity is passed as the listener, so the SDK's outcome arrives in
				// finishPayProcess.
				MiCommplatform.getInstance()
						.miUniPayOffline(
								OfflineSecActivity.this,
								miBuyInfoOffline,
								OfflineSecActivity.this);
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes only while the purchase button is hidden. That happens
		// after a successful one-time purchase or an already-bought reply. The super call runs in
		// every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!button.isShown()) {
				setResult(RESULT_OK);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finishPayProcess(int resultCode) {
		System.out.println("------finishPayProcess------"+resultCode);
		// Maps the SDK result to a handler code: 10000 for success, 20000 for cancel, 40000 for a
		// repeat purchase and 30000 for any other code.
		if (resultCode == MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS) {
			UnityPlayer.UnitySendMessage("Camera", "messgae", "isPayTure");//通知Unity支付状态
			handler.sendEmptyMessage(10000);
		} else if (resultCode == MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL) {
			handler.sendEmptyMessage(20000);
		} else if (resultCode == MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT) {
			handler.sendEmptyMessage(40000);
		} else {
			handler.sendEmptyMessage(30000);
		}
	}
	
	/**
	 * Turns the codes from finishPayProcess into toasts, so the UI work happens here and not in
	 * the SDK callback.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000://成功
				// Only a one-time purchase hides the button on success, so repeatable items can be
				// bought again.
				if(from.equals("unrepeatpay")){
					button.setVisibility(View.GONE);
					
				}
				Toast.makeText(OfflineSecActivity.this, "购买成功", Toast.LENGTH_LONG).show();
				break;
			case 20000://取消
				Toast.makeText(OfflineSecActivity.this, "取消购买", Toast.LENGTH_LONG).show();
				break;
			case 30000://失败
				Toast.makeText(OfflineSecActivity.this, "购买失败", Toast.LENGTH_LONG).show();
				break;
			case 40000://已购买
				// Already-bought hides the button whatever from holds.
				button.setVisibility(View.GONE);
				Toast.makeText(OfflineSecActivity.this, "您已经购买过，无需购买", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

}
