package com.prinolix.qrcode.hunan.huaihua.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which is not here: an HTTP server on 127.0.0.1 that does the
 * backend's work from the requests. Users, cards, review prices, invite codes, news and pay ways
 * come from data.json; sessions, uploads, review orders, pay orders and invite bindings are kept
 * while it runs. Requests are forms (the upload is multipart); every answer is
 * {respCode, respMsg, data}: 01 done, 02 refused, 31 order refused, 99 login no longer valid.
 * Nothing marks an order paid but markPaid, which only a test calls.
 * <p>
 * Start: mvn -q test-compile exec:java [-Dexec.args=PORT] (port 8080 by default; Ctrl-C stops it).
 */
public class ServerStub {
    private final JsonObject data;
    private final HttpServer server;
    private final Path uploadDir;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Set<String> uploads = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> reviews = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger(1000);

    public ServerStub(Path dataFile, int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        uploadDir = Files.createTempDirectory("huaihua-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ServerStub stub = new ServerStub(Paths.get("stubs/server/data.json"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on http://127.0.0.1:" + stub.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Marks an order paid, as the pay service's notice would.
     */
    public void markPaid(String merchantOrderNo) {
        JsonObject order = orders.get(merchantOrderNo);
        order.addProperty("orderStatus", "success");
        JsonObject review = reviews.get(order.get("plateOrderId").getAsString());
        if (review != null) {
            review.addProperty("orderStatus", "success");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] answer = route(path, form, files).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JsonObject route(String path, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        if (path.equals("login")) {
            JsonObject user = find("users", "phone", form.get("phone"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                return ack("02", "手机号或密码错误", null);
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, user.get("phone").getAsString());
            JsonObject login = new JsonObject();
            login.add("uid", user.get("uid"));
            login.addProperty("token", token);
            return ack("01", "登录成功", login);
        }
        if (path.equals("news/content")) {
            JsonObject news = find("news", "contentId", form.get("contentId"));
            return news == null ? ack("02", "内容不存在", null) : ack("01", "", news);
        }
        if (path.equals("news/list")) {
            JsonArray list = new JsonArray();
            int count = Integer.parseInt(form.get("count"));
            for (JsonElement news : data.getAsJsonArray("news")) {
                if (list.size() < count && text(news, "type").equals(form.get("type"))) {
                    list.add(news);
                }
            }
            return ack("01", "", object("contentList", list));
        }
        String phone = form.get("token") == null ? null : sessions.get(form.get("token"));
        if (phone == null || !text(find("users", "phone", phone), "uid").equals(form.get("uid"))) {
            return ack("99", "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "param":
                return ack("01", "", data.get("param"));
            case "upload":
                return upload(files);
            case "cardcareful/review":
                return review(phone, form);
            case "cardcareful/records": {
                JsonArray list = new JsonArray();
                for (JsonObject review : reviews.values()) {
                    if (text(review, "phone").equals(phone)) {
                        list.add(review);
                    }
                }
                return ack("01", "", object("recordList", list));
            }
            case "pay/unify":
                return payUnify(phone, form);
            case "order/query": {
                JsonArray list = new JsonArray();
                JsonObject order = orders.get(form.get("queryValue"));
                if ("merchantOrderNo".equals(form.get("queryKey")) && order != null && text(order, "phone").equals(phone)) {
                    list.add(order);
                }
                return ack("01", "", object("orderList", list));
            }
            case "invitecode/bind": {
                if (!data.getAsJsonArray("inviteCodes").contains(new JsonPrimitive(form.get("inviteCode")))) {
                    return ack("02", "邀请码无效", null);
                }
                if (inviteCodes.putIfAbsent(form.get("phone"), form.get("inviteCode")) != null) {
                    return ack("02", "该手机号已绑定邀请码", null);
                }
                return ack("01", "绑定成功", null);
            }
            case "invitecode/query": {
                JsonObject bound = new JsonObject();
                bound.addProperty("inviteCode", inviteCodes.getOrDefault(form.get("phone"), ""));
                return ack("01", "", bound);
            }
            case "card/check":
                return card(form.get("busCard"), form) == null ? ack("02", "卡号与持卡人信息不符", null) : ack("01", "校验成功", null);
            default:
                return ack("02", "未知接口：" + path, null);
        }
    }

    private JsonObject upload(Map<String, byte[]> files) throws IOException {
        JsonObject pathList = new JsonObject();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String serverPath = "upload/" + sequence.incrementAndGet() + "/" + file.getKey();
            Path stored = uploadDir.resolve(serverPath.replace('/', '_'));
            Files.write(stored, file.getValue());
            uploads.add(serverPath);
            pathList.addProperty(file.getKey(), serverPath);
        }
        return files.isEmpty() ? ack("02", "没有收到文件", null) : ack("01", "上传成功", object("pathList", pathList));
    }

    /**
     * The card must be known with this owner and type; a student card needs both photos uploaded
     * here. The review is priced by card type.
     */
    private JsonObject review(String phone, Map<String, String> form) {
        JsonObject card = card(form.get("cardNo"), form);
        if (card == null || !text(card, "cardType").equals(form.get("cardType"))) {
            return ack("02", "卡片信息不符", null);
        }
        if ("STUDENT".equals(form.get("cardType"))
                && !(uploads.contains(form.get("idcardPicPath")) && uploads.contains(form.get("studentPicPath")))) {
            return ack("02", "请上传身份证和学校收据照片", null);
        }
        int amount = data.getAsJsonObject("reviewPrices").get(form.get("cardType")).getAsInt();
        JsonObject review = new JsonObject();
        review.addProperty("plateOrderId", "R" + sequence.incrementAndGet());
        review.addProperty("phone", phone);
        review.addProperty("cardType", form.get("cardType"));
        review.addProperty("cardNo", form.get("cardNo"));
        review.addProperty("reviewAmount", String.valueOf(amount));
        review.addProperty("orderStatus", amount == 0 ? "submitSuccess" : "unpaid");
        reviews.put(review.get("plateOrderId").getAsString(), review);
        return ack("01", "提交成功", review);
    }

    /**
     * orderType 04 pays a review order of this user; any other recharges a known card. The order
     * gets the pay way's own parameters and those of this order.
     */
    private JsonObject payUnify(String phone, Map<String, String> form) {
        String payWayType = "04".equals(form.get("orderType")) ? "prepay" : "recharge";
        JsonObject payWay = null;
        for (JsonElement way : data.getAsJsonObject("param").getAsJsonObject("cityQrParamConfig").getAsJsonArray("payWay")) {
            if (text(way, "payWayType").equals(payWayType) && text(way, "payWayCode").equals(form.get("payWayCode"))) {
                payWay = way.getAsJsonObject();
            }
        }
        if (payWay == null) {
            return ack("31", "不支持的支付方式", null);
        }
        JsonObject review = reviews.get(String.valueOf(form.get("platOrderId")));
        if (payWayType.equals("prepay") && (review == null || !text(review, "phone").equals(phone)
                || !text(review, "reviewAmount").equals(form.get("amount")))) {
            return ack("31", "年审订单不存在", null);
        }
        if (payWayType.equals("recharge") && (card(form.get("cardNo"), form) == null || Integer.parseInt(form.get("amount")) <= 0)) {
            return ack("31", "卡片信息不符", null);
        }
        String orderNo = "M" + sequence.incrementAndGet();
        String yuan = new BigDecimal(form.get("amount")).movePointLeft(2).toPlainString();
        JsonObject payParam = payWay.getAsJsonObject("payParam").deepCopy();
        switch (form.get("payWayCode")) {
            case "21":
            case "24":
                payParam.addProperty("tn", "TN" + orderNo);
                break;
            case "22":
                payParam.addProperty("orderStr", "app_id=" + text(payParam, "app_id") + "&out_trade_no=" + orderNo + "&total_amount=" + yuan);
                break;
            case "20":
                payParam.addProperty("prepayid", "wx" + orderNo);
                payParam.addProperty("package", "Sign=WXPay");
                payParam.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                payParam.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                payParam.addProperty("sign", Integer.toHexString(payParam.toString().hashCode()));
                break;
            default:
                payParam.addProperty("merOrderId", orderNo);
                payParam.addProperty("totalAmount", form.get("amount"));
        }
        JsonObject order = new JsonObject();
        order.addProperty("merchantOrderNo", orderNo);
        order.addProperty("phone", phone);
        order.addProperty("plateOrderId", String.valueOf(form.get("platOrderId")));
        order.addProperty("orderStatus", "unpaid");
        orders.put(orderNo, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("merchantOderNo", orderNo);
        answer.add("payParam", payParam);
        return ack("01", "下单成功", answer);
    }

    private JsonObject card(String cardNo, Map<String, String> form) {
        JsonObject card = find("cards", "cardNo", cardNo);
        return card != null && text(card, "name").equals(form.get("name"))
                && text(card, "idCard").equalsIgnoreCase(String.valueOf(form.get("idCard"))) ? card : null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (text(item, key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonElement item, String key) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value == null ? "" : value.getAsString();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject ack(String code, String message, JsonElement body) {
        JsonObject ack = new JsonObject();
        ack.addProperty("respCode", code);
        ack.addProperty("respMsg", message);
        ack.add("data", body);
        return ack;
    }

    /**
     * Text parts go to form, file parts to files under their file names.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.length() < head + 6) {
                continue;
            }
            String headers = part.substring(0, head);
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = fileName.matcher(headers);
            Matcher field = name.matcher(headers);
            if (file.find()) {
                files.put(file.group(1), value);
            } else if (field.find()) {
                form.put(field.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
