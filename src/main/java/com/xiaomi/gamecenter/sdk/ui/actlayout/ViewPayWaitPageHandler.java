/*
 * Maps message codes 10000 to 10004 sent to the wait page onto actions on its
 * ViewPayWaitPageProps.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

class ViewPayWaitPageHandler  extends Handler {
	final ViewPayWaitPageProps props;
	
	ViewPayWaitPageHandler(ViewPayWaitPageProps props) {
		
		this.props = props;
	}
	
	/**
	 * Because this overrides dispatchMessage rather than handleMessage, every message lands here
	 * directly: Runnables posted to this handler are not run, and unknown codes are ignored.
	 */
	@Override
    public void dispatchMessage(Message msg) {
        
        switch (msg.what) {
        
            // Hides the progress indicator before closing the page.
            case 10000:
                props.hideProgress();
                props.finishPage();
            break;
            
            case 10001:
                Toast.makeText(props.context, ResourceStrings.getInstance().getString(-1016918260), Toast.LENGTH_LONG).show();
        	break;
        	
            case 10002:
                props.showRetry();
        	break;
        	
            case 10003:
                props.showError();
        	break;
        	
            case 10004:
                props.showCancel();
        	break;
        	
            default:
            break;
        }
    }
}
