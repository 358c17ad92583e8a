/*
 * Stand-in for the pay server (see README, "Stand-ins"): a small HTTP server on 127.0.0.1, at the
 * port of the kit's "pay_server" setting, that answers as the server does for an account that pays
 * nothing. A new order is unpaid, the balance is 0, a charge order waits for the buyer, a card
 * charge is refused and paying an order the balance does not cover fails. Its state is in plain
 * fields, so a test may give the account a balance, mark charges paid or mark a product bought.
 * It also serves the Alipay web page of a charge order (/wap), the web registration page (/regist)
 * and the charge-type list.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.SdkSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayServer implements HttpHandler {
    /** The account's balance in mibi. */
    public static volatile double balance;
    /** When true, a charge order is paid once queried, and its amount goes to the balance. */
    public static volatile boolean chargesPaid;
    /** Products whose orders are reported as already bought. */
    public static final Set<String> boughtProducts = new HashSet<String>();
    /** The status that the charge-type list is served with. */
    public static volatile int chargeTypesStatus = 200;
    public static volatile int chargeTypesRequests;

    private static final Map<String, double[]> orders = new HashMap<String, double[]>(); // price, paid
    private static final Map<String, double[]> charges = new HashMap<String, double[]>(); // amount, paid
    private static HttpServer server;
    private static int lastId;

    private PayServer() {
    }

    /** Starts the server once, at the pay_server setting's port. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            int port = URI.create(SdkSettings.getInstance().getValue("pay_server")).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new PayServer());
            server.start();
        }
    }

    /** Back to an account that pays nothing. */
    public static synchronized void reset() {
        balance = 0;
        chargesPaid = false;
        boughtProducts.clear();
        chargeTypesStatus = 200;
        chargeTypesRequests = 0;
        orders.clear();
        charges.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            synchronized (PayServer.class) {
                body = answer(path, q);
            }
            if (body == null) {
                status = 400;
                body = "{}";
            }
            if (path.equals("/chargetypes")) {
                chargeTypesRequests++;
                status = chargeTypesStatus;
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        boolean page = path.equals("/wap") || path.equals("/regist");
        exchange.getResponseHeaders().set("Content-Type",
                page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String answer(String path, Map<String, String> q) throws Exception {
        JSONObject json = new JSONObject();
        if (path.equals("/order/create")) {
            if (q.get("cpOrderId").isEmpty()) {
                return null;
            }
            int mili = Integer.parseInt(q.get("mili"));
            String orderId = newOrder(mili);
            json.put("orderId", orderId).put("mili", mili).put("coinCount", mili).put("coinName", "mibi")
                    .put("coinUnit", "mibi").put("balance", balance).put("needAuth", true);
        } else if (path.equals("/order/product")) {
            int count = Integer.parseInt(q.get("count"));
            String orderId = newOrder(Math.max(count, 1));
            json.put("orderId", orderId).put("status", boughtProducts.contains(q.get("productCode")) ? 1 : 0)
                    .put("price", orders.get(orderId)[0]).put("balance", balance).put("coinName", "mibi")
                    .put("needAuth", true);
        } else if (path.equals("/order/pay")) {
            double[] order = orders.get(q.get("orderId"));
            int code = 404;
            if (order != null && order[1] == 0 && balance >= order[0]) {
                balance -= order[0];
                order[1] = 1;
                code = 200;
            } else if (order != null) {
                code = 402;
            }
            json.put("code", code);
        } else if (path.equals("/charge/create")) {
            String chargeOrderId = "C" + (++lastId);
            charges.put(chargeOrderId, new double[] {Double.parseDouble(q.get("amount")), 0});
            String type = q.get("type");
            json.put("chargeOrderId", chargeOrderId).put("payUrl", type.equals("alipay")
                    ? SdkSettings.getInstance().getValue("pay_server") + "/wap?chargeOrderId=" + chargeOrderId
                    : chargeOrderId);
        } else if (path.equals("/charge/safelink")) {
            if (!charges.containsKey(q.get("token"))) {
                return null;
            }
            json.put("link", "alipay://pay?token=" + q.get("token"));
        } else if (path.equals("/charge/query")) {
            double[] charge = charges.get(q.get("chargeOrderId"));
            if (charge == null) {
                return null;
            }
            if (chargesPaid && charge[1] == 0) {
                charge[1] = 1;
                balance += charge[0];
            }
            json.put("status", charge[1] == 1 ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY")
                    .put("amount", Math.round(charge[0] * 100));
        } else if (path.equals("/charge/card")) {
            json.put("result", "REFUSED");
        } else if (path.equals("/balance")) {
            json.put("balance", balance);
        } else if (path.equals("/wap")) {
            return "<html><body>charge order " + q.get("chargeOrderId") + " waits for payment</body></html>";
        } else if (path.equals("/regist")) {
            return "<html><body>register " + q.get("phone")
                    + " <button onclick=\"registResult.onResult(true)\">OK</button></body></html>";
        } else if (path.equals("/chargetypes")) {
            JSONArray types = new JSONArray();
            types.put(new JSONObject().put("title", "alipay").put("subTitle", "web").put("type", "alipay")
                    .put("feeList", new JSONArray().put(10).put(50)));
            types.put(new JSONObject().put("title", "card").put("subTitle", "phone card").put("type", "cardpay")
                    .put("channel", new JSONArray().put(new JSONObject().put("name", "CMCC").put("code", "CMCC")
                            .put("feeList", new JSONArray().put(20).put(50)))));
            return types.toString();
        } else {
            return null;
        }
        return json.toString();
    }

    private static String newOrder(double price) {
        String orderId = "O" + (++lastId);
        orders.put(orderId, new double[] {price, 0});
        return orderId;
    }
}
