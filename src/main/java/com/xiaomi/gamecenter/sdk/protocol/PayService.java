package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.wali.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.SdkSettings;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Client of the pay server, whose address is the "pay_server" setting. Each call is one GET whose
 * JSON answer becomes a result; a failed call, or an answer other than 200, gives null. A worker
 * interrupted by its page's cancel makes no more calls.
 */
public final class PayService {
    private PayService() {
    }

    static JSONObject request(String path, String... params) {
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }
        try {
            StringBuilder url = new StringBuilder(SdkSettings.getInstance().getValue("pay_server")).append(path);
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            DefaultHttpClient httpclient = HttpClientFactory.createClient();
            HttpResponse response = httpclient.execute(new HttpGet(url.toString()));
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Creates an order for the game's own purchase; null when the server refuses it. */
    public static PayInfo createOrder(Context ctx, String cpOrderId, String cpUserInfo, int mili) {
        JSONObject json = request("/order/create", "cpOrderId", cpOrderId, "cpUserInfo", cpUserInfo,
                "mili", String.valueOf(mili));
        return json == null ? null : new PayInfo(json);
    }

    /** Creates an order for count units of a product. */
    public static PayOrder createProductOrder(Context ctx, String productCode, String cpOrderId, int count) {
        JSONObject json = request("/order/product", "productCode", productCode, "cpOrderId", cpOrderId,
                "count", String.valueOf(count));
        return json == null ? null : new PayOrder(json);
    }

    /** Pays an order from the account; auth is the password check's answer, or null. */
    public static PayOrderResult payOrder(Context ctx, String orderId, String auth) {
        JSONObject json = request("/order/pay", "orderId", orderId, "auth", auth);
        return new PayOrderResult(json == null ? -1 : json.optInt("code", -1));
    }

    public static ChargeOrderResult createChargeOrder(Context ctx, ChargeOrderRequest req) {
        JSONObject json = request("/charge/create", "type", req.type.toString(), "subject",
                req.subject.toString(), "orderId", req.orderId, "amount", String.valueOf(req.amount),
                "coinName", req.coinName);
        return json == null ? null : new ChargeOrderResult(json);
    }

    public static QueryChargeOrderResult queryChargeOrder(Context ctx, String chargeOrderId) {
        JSONObject json = request("/charge/query", "chargeOrderId", chargeOrderId);
        return json == null ? null : new QueryChargeOrderResult(json);
    }

    /** The link that hands a charge order's token to the Alipay app; null on failure. */
    public static String getSafePayLink(Context ctx, String token) {
        JSONObject json = request("/charge/safelink", "token", token);
        return json == null ? null : json.optString("link", null);
    }

    /** Charges a phone card against a charge order; "SUCCESS" when the card is taken. */
    public static String cardCharge(String payUrl, String cardType, String cardNumber, String cardPassword) {
        JSONObject json = request("/charge/card", "payId", payUrl, "cardType", cardType,
                "cardNumber", cardNumber, "cardPassword", cardPassword);
        return json == null ? null : json.optString("result", null);
    }

    public static Double queryBalance(Context ctx) {
        JSONObject json = request("/balance");
        return json == null ? null : Double.valueOf(json.optDouble("balance"));
    }
}
