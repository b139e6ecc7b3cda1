/*
 * Stand-in for the SDK's account server, which can't be had here: a small HTTP server on loopback
 * that answers every request of com.drarorex.sdk.login.http.UserProxy, keeping its accounts in
 * memory. It trusts the Google ID token and the Facebook user id as given; the real server checks
 * them with Google and Facebook.
 */
package com.drarorex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts are kept per game: a guest account by its name, a Google account by its ID token and a
 * Facebook account by its user id. Binding points the Google or Facebook key at the guest's account.
 * Replies are {"state", "msg", "error"} as com.drarorex.sdk.utils.JsonUtil reads them.
 */
public class AccountServer {
    private static final int STATE_MISSING_FIELD = 1;
    private static final int STATE_UNKNOWN_GUEST = 2;
    private static final int STATE_ALREADY_BOUND = 3;
    private static final int STATE_UNKNOWN_REQUEST = 4;

    private static final Map<String, String[]> REQUIRED_FIELDS = Map.of(
            "/login/guest", new String[]{"GameID", "AccountName"},
            "/login/google", new String[]{"GameID", "IdToken"},
            "/login/facebook", new String[]{"GameID", "UserID", "Token"},
            "/bind/google", new String[]{"GameID", "AccountName", "IdToken"},
            "/bind/facebook", new String[]{"GameID", "AccountName", "UserID", "Token"});

    private final HttpServer server;
    private final Map<String, Integer> guests = new HashMap<String, Integer>();
    private final Map<String, Integer> googleAccounts = new HashMap<String, Integer>();
    private final Map<String, Integer> facebookAccounts = new HashMap<String, Integer>();
    private int lastAccountId;

    /**
     * Starts the server on that loopback port; 0 takes any free port.
     */
    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The address to give LoginManager.
     */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        byte[] reply = answer(exchange.getRequestURI().getPath(), form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized String answer(String path, Map<String, String> form) {
        String[] fields = REQUIRED_FIELDS.get(path);
        if (fields == null) {
            return reply(STATE_UNKNOWN_REQUEST, "{}", "unknown request");
        }
        for (String field : fields) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                return reply(STATE_MISSING_FIELD, "{}", "missing field " + field);
            }
        }
        String game = form.get("GameID") + "/";
        switch (path) {
            case "/login/guest":
                return success(findOrCreate(guests, game + form.get("AccountName")));
            case "/login/google":
                return success(findOrCreate(googleAccounts, game + form.get("IdToken")));
            case "/login/facebook":
                return success(findOrCreate(facebookAccounts, game + form.get("UserID")));
            case "/bind/google":
                return bind(googleAccounts, game, form.get("AccountName"), form.get("IdToken"));
            default:
                return bind(facebookAccounts, game, form.get("AccountName"), form.get("UserID"));
        }
    }

    private String bind(Map<String, Integer> linkedAccounts, String game, String guestName, String linkedId) {
        Integer guest = guests.get(game + guestName);
        if (guest == null) {
            return reply(STATE_UNKNOWN_GUEST, "{}", "unknown guest account");
        }
        Integer bound = linkedAccounts.putIfAbsent(game + linkedId, guest);
        if (bound != null && !bound.equals(guest)) {
            return reply(STATE_ALREADY_BOUND, "{}", "account already bound to another account");
        }
        return success(guest);
    }

    private Integer findOrCreate(Map<String, Integer> accounts, String key) {
        return accounts.computeIfAbsent(key, k -> ++lastAccountId);
    }

    private static String success(int accountId) {
        return reply(0, "{\"AccessToken\":\"" + UUID.randomUUID() + "\",\"Data\":{\"AccountID\":" + accountId + "}}", "");
    }

    private static String reply(int state, String msg, String error) {
        return "{\"state\":" + state + ",\"msg\":" + msg + ",\"error\":\"" + error + "\"}";
    }
}
