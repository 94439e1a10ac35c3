// Stand-in for the SDK server, a host this project does not ship; users live in memory.
package com.game.sdk.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.stream.Collectors;

public class GameServer {
    public int protocolStatus = 1; // 2: no consent page
    public final List<String> calls = new Vector<>(); // each path; "track:<event>" for events
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String[]> messages = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addUser(String account, String password, String... userMessages) {
        passwords.put(account, password);
        messages.put(account, userMessages);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
        }
        System.out.println(path + " " + form);
        calls.add(path.equals("track") ? "track:" + form.get("event") : path);
        String token = String.valueOf(form.get("token"));
        String account = tokens.get(token);
        String body;
        switch (path) {
            case "protocol":
                body = ok("{\"protocol_status\":" + protocolStatus + "}");
                break;
            case "track":
                body = ok("{}");
                break;
            case "login/account":
                account = form.get("account");
                body = form.get("password").equals(passwords.get(account)) ? user(account) : fail("账号或密码错误");
                break;
            case "login/token":
                body = account != null ? user(account) : fail("登录已失效");
                break;
            case "login/shanyan":
                body = token.matches("sy_1\\d{10}") ? user(token.substring(3)) : fail("一键登录失败");
                break;
            case "messages":
                String list = Arrays.stream(messages.getOrDefault(account, new String[0])).map(GameServer::quote).collect(Collectors.joining(","));
                body = account != null ? ok("{\"messages\":[" + list + "]}") : fail("登录已失效");
                break;
            default:
                body = path.matches("(protocol|customer)\\.html") ? "<html><body>" + path + "</body></html>" : "";
        }
        exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, 0);
        exchange.getResponseBody().write(body.getBytes(UTF_8));
        exchange.close();
    }

    private String user(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        String uid = uids.computeIfAbsent(account, a -> String.valueOf(uids.size() + 1));
        return ok("{\"uid\":" + quote(uid) + ",\"account\":" + quote(account) + ",\"token\":" + quote(token) + "}");
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"code\":1,\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
