/*
 * Stand-in for the push servers of mlink's MYMsgPush: Debian's XMPP server prosody, started as a
 * child process (not a daemon) with the config prosody/prosody.cfg.lua written into a folder of
 * the run, on a free port of 127.0.0.1, virtual host "localhost"; and the registration server on
 * 127.0.0.1 (JDK HTTP server) for the JSON posts /CloudCpns/xmpp/enrollment {DEVICETOKEN},
 * /subscribe {DEVICETOKEN, TOPICS} and /unsubscribe {DEVICETOKEN}, each answered {"CODE":0} or
 * {"CODE":1}. Enrollment registers the device token as an account on prosody (prosodyctl), with
 * the password the device logs in with: the first 5 characters of Base64(token).
 */
package com.mivara.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class PushServers {

    public static final String XMPP_HOST = "localhost";

    private final File dir;
    private final File config;
    private final Process prosody;
    private final HttpServer http;
    public final int xmppPort;
    /** device token → its subscribed topics (empty when enrolled only) */
    private final Map<String, List<String>> devices = new HashMap<>();

    /** Starts prosody and the registration server; their files go in dir. */
    public PushServers(File dir) throws IOException, InterruptedException {
        this.dir = dir.getAbsoluteFile();
        dir.mkdirs();
        try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            xmppPort = free.getLocalPort();
        }
        String cfg;
        try (InputStream in = PushServers.class.getResourceAsStream("/prosody/prosody.cfg.lua")) {
            cfg = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        config = new File(this.dir, "prosody.cfg.lua");
        Files.write(config.toPath(), cfg.replace("@DIR@", this.dir.getPath())
                .replace("@PORT@", String.valueOf(xmppPort)).getBytes(StandardCharsets.UTF_8));
        prosody = new ProcessBuilder("prosody", "--config", config.getPath(), "-F")
                .redirectErrorStream(true).redirectOutput(new File(this.dir, "prosody.out")).start();
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", xmppPort)) {
                break;
            } catch (IOException e) {
                if (i == 100 || !prosody.isAlive()) {
                    stop();
                    throw new IOException("prosody did not start, see " + dir + "/prosody.log", e);
                }
                Thread.sleep(100);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/CloudCpns/xmpp/", this::handle);
        http.start();
    }

    /** host:port of the registration server, for MYMsgPush.setMsgPushRegisterDomain. */
    public String registerDomain() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Topics the device token is subscribed to, null when it is not enrolled. */
    public synchronized List<String> topics(String token) {
        return devices.get(token);
    }

    /** Makes an account on prosody's host; false when prosodyctl refuses. */
    public boolean register(String user, String password) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("prosodyctl", "--config", config.getPath(), "register", user, XMPP_HOST,
                password).redirectErrorStream(true).redirectOutput(new File(dir, "prosodyctl.out")).start();
        return p.waitFor() == 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject in;
        try (InputStreamReader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            in = new JsonParser().parse(r).getAsJsonObject();
        } catch (RuntimeException e) {
            in = new JsonObject();
        }
        String token = in.has("DEVICETOKEN") ? in.get("DEVICETOKEN").getAsString() : null;
        int code = 1;
        try {
            synchronized (this) {
                if (token == null) {
                    code = 1;
                } else if (path.endsWith("/enrollment")) {
                    String password = Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8))
                            .substring(0, 5);
                    if (register(token, password)) {
                        devices.put(token, new ArrayList<>());
                        code = 0;
                    }
                } else if (path.endsWith("/subscribe") && devices.containsKey(token) && in.has("TOPICS")) {
                    List<String> topics = new ArrayList<>();
                    for (JsonElement t : in.getAsJsonArray("TOPICS")) {
                        topics.add(t.getAsString());
                    }
                    devices.put(token, topics);
                    code = 0;
                } else if (path.endsWith("/unsubscribe") && devices.containsKey(token)) {
                    devices.get(token).clear();
                    code = 0;
                }
            }
        } catch (InterruptedException e) {
            code = 1;
        }
        byte[] body = ("{\"CODE\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        prosody.destroy();
    }

    /** Starts both servers with their files in the given folder (default target/push) until killed. */
    public static void main(String[] args) throws Exception {
        PushServers s = new PushServers(new File(args.length > 0 ? args[0] : "target/push"));
        System.out.println("xmpp " + XMPP_HOST + ":" + s.xmppPort + ", registration " + s.registerDomain());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        s.prosody.waitFor();
    }
}
