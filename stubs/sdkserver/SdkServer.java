// Stand-in for the SDK's own server (not the real one; sign-in and billing are not rebuilt). Plain HTTP on
// 127.0.0.1: each POST takes a JSON body and answers {"code":0|1,"msg":..,"data":..}, computed from the
// request. Orders stay unpaid unless markPaid is called. Run by itself: SdkServer [port] [payType].
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer implements HttpHandler {

    private static final String KEY = "stand-in-key";

    /** Which pay route new orders get: 1 UC pay, 2 the server's channel list, 3 none. */
    public volatile int payType = 1;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> idCardBindings = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();

    public static SdkServer start(int port) throws IOException {
        SdkServer server = new SdkServer();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", server);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.payType = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        System.out.println("SDK server stand-in on 127.0.0.1, payType " + server.payType);
    }

    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        String reply;
        if (path.equals("/customer") || path.equals("/pay")) {
            type = "text/html; charset=utf-8";
            reply = "<html><body><h3>" + (path.equals("/pay") ? "Pay: " : "Customer service: ")
                    + exchange.getRequestURI().getQuery() + "</h3></body></html>";
        } else {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = answer(path, body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString();
            } catch (JSONException e) {
                reply = fail(e.getMessage()).toString();
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    JSONObject answer(String path, JSONObject req) throws JSONException {
        switch (path) {
            case "/login/verify": {
                String sid = req.optString("cp_sid");
                if (sid.isEmpty()) {
                    return fail("invalid session");
                }
                String hash = md5(sid);
                String uid = String.valueOf(Long.parseLong(hash.substring(0, 8), 16));
                return ok(new JSONObject().put("uid", uid).put("account", "uc_" + uid)
                        .put("token", token(uid)).put("openid", hash.substring(8, 24)));
            }
            case "/event":
                events.add(req);
                return ok(new JSONObject());
            case "/order/status": {
                JSONArray orders = req.optJSONArray("orders");
                JSONArray list = new JSONArray();
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    String order = orders.getString(i);
                    list.put(new JSONObject().put("order", order).put("status", paid.contains(order) ? 1 : 0));
                }
                return ok(list);
            }
            default:
        }
        String uid = req.optString("uid");
        if (!token(uid).equals(req.optString("token"))) {
            return fail("not logged in");
        }
        switch (path) {
            case "/order": {
                String orderId = "ORD" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet();
                String sign = md5("accountId=" + req.optString("cp_uid") + "amount=" + req.optString("price")
                        + "cpOrderId=" + orderId + KEY);
                JSONObject data = new JSONObject().put("orderId", orderId).put("payType", payType)
                        .put("sign", sign).put("pay_data", new JSONObject().put("sign", sign));
                if (payType == 2) {
                    data.put("payChannel", new JSONArray().put("alipay").put("wechat"));
                }
                return ok(data);
            }
            case "/idcard/show":
                return ok(new JSONObject().put("explain", "根据国家规定，游戏用户需要进行实名认证。"));
            case "/idcard/check": {
                if (req.optString("name").isEmpty() || req.optString("id_card").length() != 18) {
                    return fail("invalid id card");
                }
                idCardBindings.put(uid, System.currentTimeMillis() / 1000);
                return idCardStatus(uid);
            }
            case "/idcard/status":
                return idCardStatus(uid);
            default:
                return fail("unknown path " + path);
        }
    }

    private JSONObject idCardStatus(String uid) throws JSONException {
        Long bindTime = idCardBindings.get(uid);
        return ok(new JSONObject().put("status", bindTime != null ? 1 : 0).put("bind_time", bindTime != null ? bindTime.toString() : ""));
    }

    private static String token(String uid) {
        return md5("token:" + uid + KEY);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
