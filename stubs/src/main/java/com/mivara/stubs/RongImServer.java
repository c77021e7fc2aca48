/*
 * Stand-in for the RongCloud IM service, for the io.rong stand-in client: a TCP server on
 * 127.0.0.1 that speaks one JSON object a line. token(user) issues a client's token, which names
 * the user and this server ("user@127.0.0.1:port"). A client sends {"op":"auth","user"} and gets
 * {"op":"ok"}; it sends {"op":"send","type","target","object","text"} and the server hands
 * {"op":"msg","from","type","target","object","text"} on: a private message to its target user
 * (whose target is then the sender), any other type to every other connected user.
 */
package com.mivara.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongImServer {
    private final ServerSocket server;
    private final Map<String, PrintWriter> users = new ConcurrentHashMap<>();

    public RongImServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public String token(String user) {
        return user + "@127.0.0.1:" + server.getLocalPort();
    }

    private void serve(Socket s) {
        String user = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject m = new JsonParser().parse(line).getAsJsonObject();
                if ("auth".equals(m.get("op").getAsString())) {
                    user = m.get("user").getAsString();
                    users.put(user, out);
                    out.println("{\"op\":\"ok\"}");
                } else if (user != null && "send".equals(m.get("op").getAsString())) {
                    m.addProperty("op", "msg");
                    m.addProperty("from", user);
                    String target = m.get("target").getAsString();
                    if ("PRIVATE".equals(m.get("type").getAsString())) {
                        m.addProperty("target", user);
                        PrintWriter to = users.get(target);
                        if (to != null) to.println(m);
                    } else {
                        for (Map.Entry<String, PrintWriter> e : users.entrySet()) {
                            if (!e.getKey().equals(user)) e.getValue().println(m);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            if (user != null) users.remove(user);
        }
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        RongImServer s = new RongImServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("RongCloud stand-in on " + s.token("<user>"));
        Thread.currentThread().join();
    }
}
