/*
 * 上报与积分服务器的小型可用替代（不是原服务器）：
 * - 只监听本机回环地址 127.0.0.1，状态全部保存在内存中（重启即清空），答复均由请求算出；
 * - 每个答复都是 HTTP 200，内容为 {"code": int, "msg": string, "data": object}，code 为 0 表示成功；
 * - 积分规则：每条加载成功（adLoadState=1）的广告得 1 分 + eCpm/100 分（保留两位小数），加载失败的广告不得分；
 * - 接口按路径最后一段区分：updateEventMethod、loginApp、uploadAdByApp、getUserInfo、donatePointApp。
 */
package com.test.ad.demo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ReportServer {

    // 上报接口必填字段（AdEventReporter.buildRequestBody 总会发送）
    private static final String[] REQUIRED_EVENT_FIELDS = {"adAppId", "adTypeValue", "adLoadState", "eCpm",
            "androidId", "appId", "pckName", "uniqueDeviceId", "createTime"};
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private final HttpServer mServer;
    // 广告开关：appId（包名） -> 状态，默认 1
    private final Map<String, Integer> mAdSwitchStates = new ConcurrentHashMap<>();
    // 用户积分：userId -> 积分
    private final Map<String, BigDecimal> mPoints = new ConcurrentHashMap<>();
    // 已记录的上报事件和广告
    private final List<JSONObject> mEvents = new ArrayList<>();
    private final List<JSONObject> mAds = new ArrayList<>();

    private ReportServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * 在 127.0.0.1 上启动服务器，port 为 0 时任选空闲端口
     */
    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * 设置某个 appId（包名）的广告开关状态
     */
    public void setAdSwitchState(String appId, int state) {
        mAdSwitchStates.put(appId, state);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReportServer server = start(port);
        System.out.println("ReportServer 已启动: http://127.0.0.1:" + server.getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(readBody(exchange.getRequestBody()));
            switch (name) {
                case "updateEventMethod": answer = updateEvent(body); break;
                case "loginApp": answer = login(body); break;
                case "uploadAdByApp": answer = uploadAd(body); break;
                case "getUserInfo": answer = getUserInfo(body); break;
                case "donatePointApp": answer = donatePoint(body); break;
                default: answer = fail("未知接口: " + name);
            }
        } catch (JSONException e) {
            answer = fail("请求体不是有效的JSON: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject updateEvent(JSONObject body) throws JSONException {
        for (String field : REQUIRED_EVENT_FIELDS) {
            if (!body.has(field)) {
                return fail("缺少必填字段: " + field);
            }
        }
        mEvents.add(body);
        Integer state = mAdSwitchStates.get(body.getString("appId"));
        return ok(new JSONObject().put("adSwitchState", state == null ? 1 : state));
    }

    private JSONObject login(JSONObject body) throws JSONException {
        String userId = body.optString("userId", "");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString().replace("-", "");
        }
        mPoints.putIfAbsent(userId, BigDecimal.ZERO);
        return ok(new JSONObject().put("userld", userId));
    }

    private JSONObject uploadAd(JSONObject body) throws JSONException {
        String userId = body.optString("userId", "");
        BigDecimal total = mPoints.get(userId);
        if (total == null) {
            return fail("用户不存在: " + userId);
        }
        mAds.add(body);
        if (body.optInt("adLoadState") == 1) {
            BigDecimal earned = BigDecimal.valueOf(body.optDouble("eCpm", 0)).divide(HUNDRED, 2, RoundingMode.HALF_UP);
            total = total.add(BigDecimal.ONE).add(earned);
            mPoints.put(userId, total);
        }
        return ok(new JSONObject().put("point", total.doubleValue()));
    }

    private JSONObject getUserInfo(JSONObject body) throws JSONException {
        String userId = body.optString("userId", "");
        BigDecimal total = mPoints.get(userId);
        if (total == null) {
            return fail("用户不存在: " + userId);
        }
        return ok(new JSONObject().put("point", total.setScale(2, RoundingMode.HALF_UP).toPlainString()));
    }

    private JSONObject donatePoint(JSONObject body) throws JSONException {
        String fromId = body.optString("userId", "");
        String toId = body.optString("touserId", "");
        BigDecimal fromTotal = mPoints.get(fromId);
        if (fromTotal == null) {
            return fail("赠送用户不存在: " + fromId);
        }
        if (!mPoints.containsKey(toId)) {
            return fail("接收用户不存在: " + toId);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(body.optString("point", "").trim());
        } catch (NumberFormatException e) {
            return fail("积分数量无效: " + body.optString("point", ""));
        }
        if (amount.signum() <= 0) {
            return fail("积分数量必须大于0");
        }
        if (amount.compareTo(fromTotal) > 0) {
            return fail("积分不足");
        }
        mPoints.put(fromId, fromTotal.subtract(amount));
        mPoints.put(toId, mPoints.get(toId).add(amount));
        return ok(new JSONObject());
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg).put("data", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
