/*
 * Drives the Alipay page's countdown once per second while page.running is true, sending the
 * remaining seconds to the page handler and decrementing the page's shared counter.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

class CountdownThread extends Thread {

	final ViewPayComForAli page;
	
	CountdownThread(ViewPayComForAli page) {
		
		this.page = page;
	}
	
	@Override
    public void run() {
        
        while (page.running) {
            
            // 判断是否显示倒计时
            if (page.warningShown && page.remainingSeconds <= 2) {
            	
                // Sent at most once, because warningShown is cleared right after.
                page.handler.sendEmptyMessage(30000);
                page.warningShown = false;
            }
            
            // Starting from 3, the ticks report 3, 2, 1 and 0; the fifth pass sees -1, sends 40000
            // and stops.
            if (page.remainingSeconds < 0) {
            	page.handler.sendEmptyMessage(40000);
                break;
            }
            
            page.handler.sendMessage(page.handler.obtainMessage(50000, page.remainingSeconds, 0));
            
            // Wait 1 second
            try {
                
                Thread.sleep(1000);
            } 
            catch (InterruptedException e) {
            	
                e.printStackTrace();
            }
            
            page.remainingSeconds --;
        }
    }
}
