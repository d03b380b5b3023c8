/*
 * 后台服务替身: a plain stand-in for the app's back end (FireManagerService), which can't be had.
 * A small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that answers
 * POST /FireManagerService/servlet/<method> (form or multipart, as HttpEngine sends them) with the
 * JSON envelope {"flag":0,"msg":"","obj":...,"currentPage":n,"maxPage":m,"maxCount":c}.
 * The work on what it is sent is done by RecordStore (records per kind, seeded from seed.json).
 * Tests: FireServer.startOnce() (one server per JVM on a free port, since HttpEngine keeps the first
 * address it reads) and FireServer.reset() (fresh seed data); by hand: FireServer.main([port]).
 */
package com.ixnomex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FireServer {
    private static final String CONTEXT = "/FireManagerService/";
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^Content-Type:\\s*(.+?)\\s*$");

    private static FireServer sServer;

    private final HttpServer mHttp;
    private volatile RecordStore mStore;
    private final Gson mGson = new Gson();

    private FireServer(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mStore = new RecordStore(uploadUrl());
        mHttp.createContext(CONTEXT, this::handle);
        // 每个请求一个线程: 一个迟迟收不完正文的请求不会挡住其他请求
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fire-server");
            t.setDaemon(true);
            return t;
        }));
        mHttp.start();
    }

    private String uploadUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + CONTEXT + "upload/";
    }

    /**
     * Starts the server on a free port the first time in this JVM and returns that port afterwards
     * (the same server and its records): HttpEngine reads the address once per class loader.
     */
    public static synchronized int startOnce() throws IOException {
        return sServer != null ? getPort() : start(0);
    }

    /** Drops what was stored and reloads the seed data (the port stays). */
    public static synchronized void reset() {
        if (sServer != null) {
            sServer.mStore = new RecordStore(sServer.uploadUrl());
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one) with fresh seed data; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        sServer = new FireServer(port);
        return getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.mHttp.stop(0);
            sServer = null;
        }
    }

    public static synchronized int getPort() {
        return sServer == null ? -1 : sServer.mHttp.getAddress().getPort();
    }

    /** The store of the running server (tests read e.g. the verification code "sent" by SMS). */
    public static synchronized RecordStore getStore() {
        return sServer == null ? null : sServer.mStore;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("FireManagerService stand-in on 127.0.0.1:" + port
                + " (set KEY_CONFIGURE_SERVER_ADDR to 127.0.0.1:" + port + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        try {
            if (path.startsWith("upload/")) {
                RecordStore.Upload up = mStore.getUpload(path.substring("upload/".length()));
                if (up == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, up.contentType, up.data);
                }
                return;
            }
            if (!path.startsWith("servlet/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String method = path.substring("servlet/".length());
            Map<String, List<String>> params = new LinkedHashMap<>();
            List<RecordStore.Upload> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonObject answer = mStore.call(method, params, files);
            send(ex, 200, "application/json;charset=UTF-8", mGson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // 不留空闲连接: 客户端不会在服务端关掉的连接上再发请求
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bout.write(buf, 0, n);
        }
        return bout.toByteArray();
    }

    private static void parseForm(String form, Map<String, List<String>> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** multipart/form-data as HttpEngine.postHandleFile writes it: plain fields, then files. */
    private static void parseMultipart(byte[] body, String type, Map<String, List<String>> params,
                                       List<RecordStore.Upload> files) {
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // 结束分隔线
            }
            start += 2; // \r\n
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // 去掉 \r\n
            Matcher name = PART_NAME.matcher(head);
            if (name.find()) {
                Matcher file = PART_FILE.matcher(head);
                if (file.find()) {
                    Matcher ct = PART_TYPE.matcher(head);
                    byte[] data = new byte[dataEnd - dataStart];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    files.add(new RecordStore.Upload(name.group(1), file.group(1),
                            ct.find() ? ct.group(1) : "application/octet-stream", data));
                } else {
                    params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                            .add(new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
