// Stand-in for the app's backend API, which can't be had here: it computes every answer from its data file (server/api-data.json) and the request (no canned replies).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiServer {
    private final HttpServer http;
    private final JsonObject data;
    private int authCounter;

    private ApiServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with a fresh copy of the data file. */
    public static ApiServer start(int port) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/api-data.json")) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ApiServer server = new ApiServer(http, data);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String call = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(1);
        JsonObject body = new JsonObject();
        synchronized (this) {
            try {
                JsonElement answer = answer(call, p);
                if (answer == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                body.addProperty("code", 200);
                body.addProperty("msg", "ok");
                body.add("data", answer);
            } catch (Refusal r) {
                body.addProperty("code", 400);
                body.addProperty("msg", r.getMessage());
                body.add("data", null);
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String call, Map<String, String> p) {
        JsonObject user = data.getAsJsonObject("user");
        JsonObject out = new JsonObject();
        switch (call) {
            case "GET idiom/home":
                out.add("day_one_info", today());
                out.add("cy_list", data.getAsJsonArray("idioms"));
                return out;
            case "GET idiom/analysis":
                out.add("info", idiom(p.get("id")));
                return out;
            case "POST idiom/collect": {
                JsonObject idiom = idiom(p.get("id"));
                int state = 1 - idiom.get("is_collection").getAsInt();
                idiom.addProperty("is_collection", state);
                out.addProperty("is_collection", state);
                return out;
            }
            case "GET idiom/allusion":
                return today();
            case "GET user/redPaper":
                return redPaper(user);
            case "POST withdraw/apply":
                return withdraw(user, p.get("type"), p.get("id"), p.get("pay"), p.getOrDefault("packageid", ""));
            case "POST order/submit":
                if (p.getOrDefault("validateCode", "").isEmpty()) throw new Refusal("验证码不能为空");
                return withdraw(user, "2", p.get("withdrawId"), p.get("pay"), p.getOrDefault("packageid", ""));
            case "POST verify/captcha":
                out.addProperty("result", !p.getOrDefault("validate", "").isEmpty());
                return out;
            case "POST verify/phone":
                out.addProperty("result", !p.getOrDefault("token", "").isEmpty() && !p.getOrDefault("accessToken", "").isEmpty());
                return out;
            case "POST wechat/token": {
                String code = p.getOrDefault("code", "");
                if (code.isEmpty()) throw new Refusal("微信授权码为空");
                out.addProperty("access_token", "wx-token-" + code);
                out.addProperty("openid", "openid-" + code);
                return out;
            }
            case "POST wechat/bind":
                if (!p.getOrDefault("access_token", "").startsWith("wx-token-")) throw new Refusal("微信授权无效");
                user.addProperty("wechatBound", true);
                out.addProperty("result", true);
                return out;
            case "GET alipay/authInfo":
                out.addProperty("auth_info", "app_id=stub&scope=auth_user&target_id=" + (++authCounter));
                return out;
            case "POST alipay/bind": {
                boolean ok = "9000".equals(p.get("result_status")) && !p.getOrDefault("auth_code", "").isEmpty();
                if (ok) user.addProperty("alipayBound", true);
                out.addProperty("result", ok);
                return out;
            }
            default:
                return null;
        }
    }

    private JsonObject today() {
        JsonArray idioms = data.getAsJsonArray("idioms");
        return idioms.get((int) (LocalDate.now().toEpochDay() % idioms.size())).getAsJsonObject();
    }

    private JsonObject idiom(String id) {
        JsonObject idiom = find(data.getAsJsonArray("idioms"), "id", id);
        if (idiom == null) throw new Refusal("成语不存在");
        return idiom;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String yuan(JsonObject user, String countKey, String rateKey) {
        return String.format(Locale.ROOT, "%.1f", user.get(countKey).getAsLong() / user.get(rateKey).getAsDouble());
    }

    private JsonObject redPaper(JsonObject user) {
        JsonObject rp = new JsonObject();
        rp.addProperty("userGoldNum", String.valueOf(user.get("gold").getAsLong()));
        rp.addProperty("goldToYuan", yuan(user, "gold", "goldRate"));
        rp.add("glGuiZeUrl", user.get("glGuiZeUrl"));
        for (String key : new String[] {"tiXianTaDayNum", "sjtxSwitch", "sjtxToday", "payNum1", "isVerifyCaptcha"}) {
            rp.add(key, user.get(key));
        }
        rp.addProperty("userYbNum", String.valueOf(user.get("yb").getAsLong()));
        rp.addProperty("ybToYuan", yuan(user, "yb", "ybRate"));
        rp.add("ybGuiZeUrl", user.get("ybGuiZeUrl"));
        rp.add("payNum2", user.get("payNum2"));
        JsonObject lists = new JsonObject();
        lists.add("userGoldList", data.getAsJsonArray("goldOptions").deepCopy());
        lists.add("userYbList", data.getAsJsonArray("ybOptions").deepCopy());
        rp.add("lList", lists);
        return rp;
    }

    private JsonObject withdraw(JsonObject user, String type, String id, String pay, String packageid) {
        boolean gold = "1".equals(type);
        if (!gold && !"2".equals(type)) throw new Refusal("提现类型错误");
        JsonObject option = find(data.getAsJsonArray(gold ? "goldOptions" : "ybOptions"), gold ? "withdrawId" : "id", id);
        if (option == null) throw new Refusal("提现档位不存在");
        if (gold && !option.get("showMoney").getAsBoolean()) throw new Refusal("该档位尚未解锁");
        String countKey = gold ? "gold" : "yb", rateKey = gold ? "goldRate" : "ybRate", payKey = gold ? "payNum1" : "payNum2";
        if (user.get(payKey).getAsInt() <= 0) throw new Refusal("今日提现次数已用完");
        long cost = Math.round(option.get("money").getAsDouble() * user.get(rateKey).getAsLong());
        long count = user.get(countKey).getAsLong();
        if (cost > count) throw new Refusal("余额不足");
        user.addProperty(countKey, count - cost);
        user.addProperty(payKey, user.get(payKey).getAsInt() - 1);
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("id", id);
        record.addProperty("pay", pay);
        record.addProperty("packageid", packageid);
        data.getAsJsonArray("withdrawals").add(record);
        JsonObject out = new JsonObject();
        out.addProperty("balance", yuan(user, countKey, rateKey));
        return out;
    }
}
