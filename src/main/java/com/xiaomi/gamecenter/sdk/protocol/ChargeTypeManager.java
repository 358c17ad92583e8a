/*
 * Builds and caches the payment types shown on the charge screen, using either fixed local tables
 * or a JSON list fetched over HTTP. Both paths fill the single static cachedTypes array.
 * fetchChargeTypes only goes to the network while that array is null, so calling initChargeTypes
 * first makes later fetch calls return the local list. initChargeTypes picks one of two table
 * orderings depending on whether the Alipay app package is on the device. Each ChargeTypeInfo
 * carries a title, subtitle, icon key and type, plus ChargeChannel entries holding the selectable
 * amounts.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.com.wali.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.ResourceStrings;
import com.xiaomi.gamecenter.sdk.entry.CardType;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ChargeTypeManager {

    /**
     * ChargeType.valueOf matches constant names exactly against the third column of the channel
     * tables and against the "type" field of the server JSON, so renaming a constant breaks both
     * lookups.
     */
    public static enum ChargeType {
        alipay,
        xiaomiweb,
        cupwap,
        cupdebitwap,
        qwbankquick,
        
        /**
         * 手机卡，包括移动/联通/电信
         */
        cardpay,
        weixin,
        alipayapk,
    }
    
    /**
     * Shared result of loadTypes and fetchChargeTypes; null means nothing is loaded yet, and that
     * is the only case in which fetchChargeTypes makes a request.
     */
    private static ChargeTypeInfo[] cachedTypes = null;
    
    /**
     * Icon keys indexed in step with defaultChannels: loadTypes gives row i the key at position i,
     * so this array must be at least as long as the channel table.
     */
    private static final int[] keysDefault = new int[] {
        -1011156210,
        -1390945514,
        -1011176892,
        903310369
    };
    
    // Used when the Alipay APK is installed
    private static final int[] keysAlternate = new int[] {
        -1011176892,
        -1390945514,
        -1011156210,
        903310369
    };
    
    /**
     * Each row holds a title, a subtitle and a ChargeType name, and the row order is the list
     * order. alternateChannels swaps only the first and third rows, and keysAlternate swaps its
     * first and third keys the same way, so each type keeps its icon key: alipay gets -1011156210
     * at index 0 here and at index 2 there.
     */
    private static final String[][] defaultChannels = new String[][] {
    	{
    		ResourceStrings.getInstance().getString(79533836),
    		ResourceStrings.getInstance().getString(1269348661),
    		ChargeType.alipay.toString(),
    	},
        {
        	ResourceStrings.getInstance().getString(-2048639770),
        	ResourceStrings.getInstance().getString(-1106047601),
        	ChargeType.cardpay.toString(),
        },
        {
        	ResourceStrings.getInstance().getString(-1717497900),
        	ResourceStrings.getInstance().getString(-752630787),
        	ChargeType.alipayapk.toString(),
        },
        {
        	ResourceStrings.getInstance().getString(223233585),
        	ResourceStrings.getInstance().getString(-696980070),
        	ChargeType.xiaomiweb.toString(),
        }
    };
    
    /**
     * Ordering used when the Alipay app is installed, with alipayapk first.
     */
    private static final String[][] alternateChannels = new String[][] {
    	{
    		ResourceStrings.getInstance().getString(-1717497900),
    		ResourceStrings.getInstance().getString(-752630787),
    		ChargeType.alipayapk.toString(),
    	},
        {
        	ResourceStrings.getInstance().getString(-2048639770),
        	ResourceStrings.getInstance().getString(-1106047601),
        	ChargeType.cardpay.toString()
        },
        {
        	ResourceStrings.getInstance().getString(79533836),
        	ResourceStrings.getInstance().getString(1269348661),
        	ChargeType.alipay.toString()
        },
        {
        	ResourceStrings.getInstance().getString(223233585),
        	ResourceStrings.getInstance().getString(-696980070),
        	ChargeType.xiaomiweb.toString()
        }
    };
    
    /**
     * Amounts shared by the alipay and alipayapk channels.
     */
    private static final int[] feeAmounts = new int[] {
        10,
        20,
        30,
        50,
        100,
        200
    };
    
    /**
     * Each row holds a carrier display name and a CardType code; row h pairs with carrierFees[h],
     * so both tables must keep the same length and order.
     */
    private static final String[][] carrierChannels = new String[][] {
        {"移动", CardType.CMCC.toString()},
        {"联通", CardType.UNICOM.toString()},
        {"电信", CardType.TELECOM.toString()},
    };
    
    /**
     * The first two carriers offer six amounts up to 500, the third only four, up to 100.
     */
    private static final int[][] carrierFees = new int[][] {
        {20, 30, 50, 100, 300, 500},
        {20, 30, 50, 100, 300, 500},
        {20, 30, 50, 100},
    };
    
    /**
     * Rebuilds cachedTypes from a key array and a channel table, replacing any earlier list. Each
     * row becomes one ChargeTypeInfo. alipay and alipayapk get a single channel with feeAmounts,
     * cardpay gets one channel per carrier, and xiaomiweb gets a single channel with no amounts
     * added. An unknown type name makes valueOf throw; the catch only prints it, and the remaining
     * slots stay null.
     */
    private static void loadTypes(int[] keys, String[][] channels) {
    	
    	try {
    		
    		int typeCount = channels.length;
    		cachedTypes = new ChargeTypeInfo[typeCount];
    		
    		for (int i = 0; i < typeCount; i++) {
    			
        		ChargeTypeInfo typeInfo = new ChargeTypeInfo();
        		
        		typeInfo.title = channels[i][0];
        		typeInfo.subTitle = channels[i][1];
        		typeInfo.iconKey = keys[i];
        		typeInfo.type = ChargeType.valueOf(channels[i][2]);
        		
    			// Name and code are both the type's own name, and fees follow feeAmounts in
    			// ascending order.
    			if (typeInfo.type == ChargeType.alipay) {
    				
        			typeInfo.channels = new ChargeChannel[1];
        			typeInfo.channels[0] = new ChargeChannel();
        			typeInfo.channels[0].name = "alipay";
        			typeInfo.channels[0].code = "alipay";
        			
        			for (int h = 0; h < feeAmounts.length; h++) {
        				typeInfo.channels[0].fees.add(feeAmounts[h]);
        			}
        			
        			cachedTypes[i] = typeInfo;
        		}
        		else if (typeInfo.type == ChargeType.cardpay) {
    				
        			// One channel per carrier; for example, the third row (h = 2) gets the amounts
        			// 20, 30, 50 and 100.
        			typeInfo.channels = new ChargeChannel[carrierChannels.length];
        			
        			for (int h = 0; h < carrierChannels.length; h++) {
        				
        				typeInfo.channels[h] = new ChargeChannel();
        				typeInfo.channels[h].name = carrierChannels[h][0];
        				typeInfo.channels[h].code = carrierChannels[h][1];
        				
        				for (int j = 0; j < carrierFees[h].length; j++) {	
        					typeInfo.channels[h].fees.add(carrierFees[h][j]);
        				}
        			}
        			
        			cachedTypes[i] = typeInfo;
        		}
        		else if (typeInfo.type == ChargeType.alipayapk) {
    				
        			typeInfo.channels = new ChargeChannel[1];
        			typeInfo.channels[0] = new ChargeChannel();
        			typeInfo.channels[0].name = "alipayapk";
        			typeInfo.channels[0].code = "alipayapk";
        			
        			for (int h = 0; h < feeAmounts.length; h++) {
        				typeInfo.channels[0].fees.add(feeAmounts[h]);
        			}
        			
        			cachedTypes[i] = typeInfo;
        		}
        		else if (typeInfo.type == ChargeType.xiaomiweb) {
    				
        			typeInfo.channels = new ChargeChannel[1];
        			typeInfo.channels[0] = new ChargeChannel();
        			typeInfo.channels[0].name = "xiaowmiweb";
        			typeInfo.channels[0].code = "xiaowmiweb";
        			
        			cachedTypes[i] = typeInfo;
        		}
        	}
    	}
    	catch (Exception e) {
    		
    		e.printStackTrace();
    	}
    }
    
    /**
     * Scans every installed package for the Alipay app id, comparing case-insensitively and
     * stopping at the first match; returns false when nothing matches.
     */
    public static boolean isAlipayInstalled(Context ctx) {

		boolean isInstalled = false;
		List<PackageInfo> packs = ctx.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {

			if(packs.get(i).packageName.equalsIgnoreCase("com.alipay.android.app")) {
				isInstalled=true;
				break;
			}
		}
		
		return isInstalled;
	}
    
    /**
     * Returns the cached list when one exists; otherwise it sends one GET and parses the reply
     * into cachedTypes. A non-200 status or an empty body returns a new empty array without
     * caching it, so the next call tries again. Any exception is printed and the current
     * cachedTypes is returned, which is still null if the failure came before parsing began.
     */
    public static ChargeTypeInfo[] fetchChargeTypes() {
    	
    	if (null == cachedTypes) {
    		
    		DefaultHttpClient httpclient = HttpClientFactory.createClient();
			HttpGet httpget = new HttpGet(ResourceStrings.getInstance()
                    .getString(-403465853));

        	try {
    			
    			HttpResponse response = httpclient.execute(httpget);
                StatusLine status = response.getStatusLine();
                int code = status.getStatusCode();
                
                if (code != HttpStatus.SC_OK) {
                	
                	return new ChargeTypeInfo[0];
                }
    			
                HttpEntity content = response.getEntity();
                byte[] data = EntityUtils.toByteArray(content);
                String respStr = new String(data, "UTF-8");
                
                if (TextUtils.isEmpty(respStr)) {
                	
                	return new ChargeTypeInfo[0];
                }
                
				// The body must be a JSON array of objects with title, subTitle and type;
				// getString throws if a field is absent, and that ends the whole parse.
				JSONArray typeArray = new JSONArray(respStr);
                int typeCount = typeArray.length();
                cachedTypes = new ChargeTypeInfo[typeCount];

                for (int i = 0; i < typeCount; i++) {
                	
                	JSONObject typeObj = typeArray.getJSONObject(i);
                	ChargeTypeInfo typeInfo = new ChargeTypeInfo();
                	
                	typeInfo.title = typeObj.getString("title");
                	typeInfo.subTitle = typeObj.getString("subTitle");
                	typeInfo.type = ChargeType.valueOf(typeObj.getString("type"));
                	
                	// Only alipay and cardpay entries are built from server data; here alipay
                	// takes its amounts from the object's feeList, not from feeAmounts.
                	if (typeInfo.type == ChargeType.alipay) {
                		
                		JSONArray feeArray = typeObj.getJSONArray("feeList");
                		typeInfo.channels = new ChargeChannel[1];
                		
                		typeInfo.channels[0] = new ChargeChannel();
                		typeInfo.channels[0].name = "alipay";
                		typeInfo.channels[0].code = "alipay";
                		
                		for (int h = 0; h < feeArray.length(); h++) {
                			typeInfo.channels[0].fees.add(feeArray.getInt(h));
                		}
                		
                		cachedTypes[i] = typeInfo;
                	}
                	else if (typeInfo.type == ChargeType.cardpay) {
                		
                		// Each element of channel supplies its own name, code and feeList, so
                		// carriers and amounts come from the server instead of carrierChannels and
                		// carrierFees.
                		JSONArray channelArray = typeObj.getJSONArray("channel");
                		typeInfo.channels = new ChargeChannel[channelArray.length()];
                		
                		for (int h = 0; h < channelArray.length(); h++) {
                			
                			JSONObject channelObj = channelArray.getJSONObject(h);
                			typeInfo.channels[h] = new ChargeChannel();
                			
                			typeInfo.channels[h].name = channelObj.getString("name");
                			typeInfo.channels[h].code = channelObj.getString("code");
                			JSONArray feeArray = channelObj.getJSONArray("feeList");
                			
                			for (int j = 0; j < feeArray.length(); j++) {
                				typeInfo.channels[h].fees.add(feeArray.getInt(j));
                			}
                		}
                		
                		cachedTypes[i] = typeInfo;
                	}
                }
                
    		} 
    		catch (Exception e) {
    			
    			e.printStackTrace();
    		}
    	}
    	
    	return cachedTypes;
    }
    
    /**
	 * 初始化充值列表内容
	 * */
    public static ChargeTypeInfo[] initChargeTypes(Context context) {
    	
    	// Check if Alipay APK installed
    	if (!isAlipayInstalled(context)) {
    		// Runs on every call, even when a list is already cached, so the installed-app check
    		// decides the order each time.
    		loadTypes(keysDefault, defaultChannels);
    	}
    	else {
    		loadTypes(keysAlternate, alternateChannels);
    	}
    	
    	return cachedTypes;
    }
}
