package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.R;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLNative.InstallActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MYHttp, MYDownLoadFile, MYFormSubmit, the sockets and InstallActivity against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetPluginsTest {

    /**
     * The first page; every Lua run receives it as activity.
     */
    private MYLinkTemplate page;
    private HttpServer server;
    private String base;
    /**
     * Counts /slow replies that have finished, so the timeout test can wait until both slow
     * requests have been answered by the server.
     */
    private final AtomicInteger slowDone = new AtomicInteger();

    @Before
    public void startEngineAndServer() throws Exception {
        page = MlinkStart.startToFirstPage();
        // Port 0 lets the system pick a free port, read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes method, X-Token and body separated by spaces, so one string shows all three. A
        // missing header would show as null.
        server.createContext("/echo", ex -> reply(ex, 200, (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Token")
                + " " + new String(readAll(ex.getRequestBody()), "UTF-8")).getBytes("UTF-8")));
        server.createContext("/slow", ex -> {
            try {
                // 2.5 s is longer than the 1 s timeout given to short and shorter than the 10 s
                // given to the cancelled request.
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before replying anyway.
                Thread.currentThread().interrupt();
            }
            reply(ex, 200, "late".getBytes());
            slowDone.incrementAndGet();
        });
        // 50000 zero bytes, a size that the download and install tests check.
        server.createContext("/file", ex -> reply(ex, 200, new byte[50000]));
        // Echoes X-Form and the Content-Type (including the multipart boundary), then the raw body
        // after a newline.
        server.createContext("/form", ex -> reply(ex, 200, (ex.getRequestHeaders().getFirst("X-Form") + " "
                + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(readAll(ex.getRequestBody()), "UTF-8")).getBytes("UTF-8")));
        // The "/" context catches every unmatched path, such as /nothing and /gone, with 404.
        server.createContext("/", ex -> reply(ex, 404, "no such page".getBytes()));
        // Without an executor, handlers run on the server's dispatcher thread, so a sleeping /slow
        // would hold up every other request.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read reports end of stream; each chunk is appended in order.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        // Drains any unread request body before replying; for /echo and /form the body is already
        // consumed, so this reads nothing.
        readAll(ex.getRequestBody());
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Defines function run(activity, base) with the given body and calls it on the page. */
    private void lua(String body, Object arg) {
        // Each call redefines run, replacing the previous definition, so one test can call lua
        // several times.
        BaseActivityCore.getInstance().doLuaString("function run(activity, arg) " + body + " end");
        BaseActivityCore.getInstance().callLuaFunction("run", new Object[]{page, arg});
    }

    private static String log() {
        return MlinkStart.luaLog();
    }

    @Test
    public void httpGetsAndPostsWithHeadersAndReturnsBodyOrError() throws Exception {
        // req builds one MYHttp per path, sets X-Token to abc and prints tag, code, ok and resp. 0
        // is passed as the timeout.
        lua("local H = 'com.LansaLix.plugins.MLNet.MYHttp'"
                + " local function req(tag, path, msg) local h = luajava.newInstance(H, arg .. path, activity)"
                + " h:httpSetHead('X-Token', 'abc') MLNative.register(h, {onCallBack = function(self, code, ok, resp) print(tag, code, ok, resp) end})"
                + " h:httpRequest(msg, 0) end"
                + " req('get', '/echo', '') req('post', '/echo', 'a=1&b=中') req('missing', '/nothing', '')", base);
        // Waits until all three callbacks have printed, since they run concurrently and can arrive
        // in any order.
        MlinkStart.runUntil(() -> log().contains("get  0") && log().contains("post  0") && log().contains("missing  0"));
        // The empty message goes out as a GET with an empty body, hence the trailing space. The
        // non-empty message goes out as a POST carrying its text.
        assertTrue(log(), log().contains("get  0  true  GET abc \n"));
        assertTrue(log(), log().contains("post  0  true  POST abc a=1&b=中\n"));
        // A 404 still reports code 0, but with ok false and the response body as resp.
        assertTrue(log(), log().contains("missing  0  false  no such page\n"));
    }

    @Test
    public void httpTimesOutAndACancelledRequestNeverAnswers() throws Exception {
        // The '?2' query keeps the second request on the /slow route. Cancelling right after the
        // request must keep its callback from ever firing.
        lua("local H = 'com.LansaLix.plugins.MLNet.MYHttp'"
                + " local short, cancelled = luajava.newInstance(H, arg .. '/slow', activity), luajava.newInstance(H, arg .. '/slow?2', activity)"
                + " MLNative.register(short, {onCallBack = function(self, code, ok, resp) print('short', code, ok, resp) end})"
                + " MLNative.register(cancelled, {onCallBack = function(self, code, ok, resp) print('cancelled', code, ok, resp) end})"
                + " short:httpRequest('', 1) cancelled:httpRequest('', 10) cancelled:httpCancel()", base);
        // Waiting for both server replies, plus one more second, gives a late callback for the
        // cancelled request time to show up before checking that none came.
        MlinkStart.runUntil(() -> log().contains("short  0") && slowDone.get() == 2);
        MlinkStart.run(1);
        assertTrue(log(), log().contains("short  0  false  连接服务器超时，请检查服务器设置或重试！\n"));
        assertTrue(log(), !log().contains("cancelled"));
    }

    @Test
    public void downloadReportsProgressAndTheSavedFileOrTheError() throws Exception {
        // Code 1 only records a in last, the progress. Any other code prints ok, whether b is the
        // saved file's path under workPath, the last progress and the saved size.
        lua("local D = 'com.LansaLix.plugins.MLNet.MYDownLoadFile'"
                + " local ok, bad = luajava.newInstance(D, arg .. '/file', activity), luajava.newInstance(D, arg .. '/gone', activity)"
                + " MLNative.register(ok, {onCallBack = function(self, code, a, b) if code == 1 then last = a else"
                + " print('done', code, a, b == MLNative.core.workPath .. '/dl/f.bin', last, MYFile:appFileSize('dl/f.bin')) end end})"
                + " MLNative.register(bad, {onCallBack = function(self, code, a, b) print('bad', code, a, b) end})"
                + " ok:loadFileRequest('dl/f.bin', '', 5) bad:loadFileRequest('dl/g.bin', '', 5)", base);
        MlinkStart.runUntil(() -> log().contains("done  0") && log().contains("bad  0"));
        // Success reports true, the expected path, a final progress of 100 and all 50000 bytes
        // written.
        assertTrue(log(), log().contains("done  0  true  true  100  50000\n"));
        // A 404 download reports ok false and the server's body as the error.
        assertTrue(log(), log().contains("bad  0  false  no such page\n"));
    }

    @Test
    public void formSubmitsFieldsAndFilesAsMultipart() throws Exception {
        // The form sends a header, a text field, a written file and a file that does not exist.
        // bad posts to a 404 route, and down posts to port 1, where nothing listens on this
        // machine.
        lua("local F = 'com.LansaLix.plugins.MLNet.MYFormSubmit'"
                + " MYFile:appWriteFile('up/u.txt', 'file body')"
                + " local form, bad = luajava.newInstance(F, arg .. '/form', activity), luajava.newInstance(F, arg .. '/nothing', activity)"
                + " form:formSetHead('X-Form', 'yes') form:formSetValue('who', 'Ann 中') form:formSetFile('doc', 'up/u.txt')"
                + " form:formSetFile('lost', 'up/none.txt')"
                + " MLNative.register(form, {onCallBack = function(self, code, ok, body) print('form', code, ok, body) end})"
                + " MLNative.register(bad, {onCallBack = function(self, code, ok, status) print('badform', code, ok, status) end})"
                + " local down = luajava.newInstance(F, 'http://127.0.0.1:1/form', activity)"
                + " MLNative.register(down, {onCallBack = function(self, code, ok, err) print('downform', code, ok, err) end})"
                + " form:requestSubmit(0) bad:requestSubmit(5) down:requestSubmit(5)", base);
        // The leading newline keeps "badform  0" and "downform  0" from satisfying the first
        // check.
        MlinkStart.runUntil(() -> log().contains("\nform  0") && log().contains("badform  0") && log().contains("downform  0"));
        String log = log();
        // Success passes code 0 and 1, then the server's echo of X-Form and the multipart
        // Content-Type.
        assertTrue(log, log.contains("form  0  1  yes multipart/form-data; boundary="));
        assertTrue(log, log.contains("name=\"who\"\r\n") && log.contains("Ann 中\r\n"));
        // The field and the file each become a named part ending in CRLF; the missing file adds no
        // part.
        assertTrue(log, log.contains("name=\"doc\"; filename=\"u.txt\"") && log.contains("file body\r\n") && !log.contains("lost"));
        // A failed response passes 0 and the HTTP status.
        assertTrue(log, log.contains("badform  0  0  404\n"));
        // A refused connection passes 0 and an error text containing the socket exception's
        // message.
        assertTrue(log, log.contains("downform  0  0  ") && log.contains("Connection refused"));
    }

    @Test
    public void tcpAndUdpSendAndReceiveWithPeersOnThisMachine() throws Exception {
        ServerSocket tcpPeer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The peer sends 104,105, reads exactly 3 bytes, sends each byte plus one, then blocks on
        // a read until the plugin closes the connection.
        Thread peer = new Thread(() -> {
            try (Socket s = tcpPeer.accept()) {
                s.getOutputStream().write(new byte[]{104, 105});
                byte[] buf = new byte[3];
                // read may return fewer bytes than asked, so the loop continues until all 3
                // arrive.
                for (int got = 0; got < 3;) got += s.getInputStream().read(buf, got, 3 - got);
                // 1,2,200 comes back as 2,3,201; 200 is stored as signed -56, and adding one gives
                // -55, which reads back as 201 unsigned.
                for (int i = 0; i < 3; i++) buf[i]++;
                s.getOutputStream().write(buf);
                s.getInputStream().read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        peer.start();
        // gone accepts once and hangs up at once. quiet never accepts, so its plugin stays idle
        // until onPluginDestroy. The 5 s timeout keeps gone.accept from blocking forever.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")), quiet = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        gone.setSoTimeout(5000);
        // Binding port 0 and closing again yields a UDP port that is free for the plugin.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        int udpPort = free.getLocalPort();
        free.close();
        // On 104,105, the tcp callback sends 1,2,200. On the next message it closes tcp, destroys
        // idle and prints whether tcp is closed and whether none, aimed at port 1, is connected.
        lua("local tcp = luajava.newInstance('com.LansaLix.plugins.MLSocket.MYSocketTcp', '127.0.0.1', arg, activity)"
                + " local none = luajava.newInstance('com.LansaLix.plugins.MLSocket.MYSocketTcp', '127.0.0.1', 1, activity)"
                + " luajava.newInstance('com.LansaLix.plugins.MLSocket.MYSocketTcp', '127.0.0.1', " + gone.getLocalPort() + ", activity)"
                + " local idle = luajava.newInstance('com.LansaLix.plugins.MLSocket.MYSocketTcp', '127.0.0.1', " + quiet.getLocalPort() + ", activity)"
                + " MLNative.register(tcp, {onCallBack = function(self, code, data) local b = data:getByteLua() print('tcp', code, b)"
                + " if b == '104,105,' then tcp:socketTcpSendData(luajava.newInstance('com.LansaLix.plugins.MLData.MYData', '1,2,200,'))"
                + " else tcp:socketTcpClose() idle:onPluginDestroy() print('tcp closed', tcp:socketTcpIsClosed(), none:socketTcpIsConnected()) end end})", tcpPeer.getLocalPort());
        // udp is a global so a later run can destroy it. On 5,6,7 it sends 8,255, and the test
        // later waits for that to reach the same callback.
        lua("udp = luajava.newInstance('com.LansaLix.plugins.MLSocket.MYSocketUdp', '127.0.0.1', arg, activity)"
                + " MLNative.register(udp, {onCallBack = function(self, code, data) local b = data:getByteLua() print('udp', code, b)"
                + " if b == '5,6,7,' then udp:socketUdpSendData(luajava.newInstance('com.LansaLix.plugins.MLData.MYData', '8,255,')) end end})", udpPort);
        // Accepts the connection opened by the unnamed third plugin and closes it, so that plugin
        // sees its peer hang up.
        gone.accept().close();
        MlinkStart.run(0);
        try (DatagramSocket udpPeer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            udpPeer.send(new DatagramPacket(new byte[]{5, 6, 7}, 3, InetAddress.getByName("127.0.0.1"), udpPort));
        }
        MlinkStart.runUntil(() -> log().contains("tcp closed") && log().contains("udp  0  8,255,"));
        assertTrue(log(), log().contains("tcp  0  104,105,\ntcp  0  2,3,201,\ntcp closed  true  false\n"));
        assertTrue(log(), log().contains("udp  0  5,6,7,\n") && log().contains("udp  0  8,255,\n"));
        // True once no live thread has a MYSocketTcp frame on its stack.
        java.util.function.BooleanSupplier tcpThreadsEnded = () -> Thread.getAllStackTraces().values().stream().noneMatch(stack
                -> java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.LansaLix.plugins.MLSocket.MYSocketTcp")));
        MlinkStart.runUntil(tcpThreadsEnded);
        assertTrue("a TCP plugin still polls after its peer hung up or it was destroyed", tcpThreadsEnded.getAsBoolean());
        // A fresh plugin sends to the port, and another sends to an unresolvable host; both it and
        // udp are then destroyed.
        lua("local U, d = 'com.LansaLix.plugins.MLSocket.MYSocketUdp', luajava.newInstance('com.LansaLix.plugins.MLData.MYData', '1,')"
                + " luajava.newInstance(U, '127.0.0.1', arg, activity):socketUdpSendData(d)"
                + " local far = luajava.newInstance(U, 'no-such-host.invalid', 0, activity) far:socketUdpSendData(d) far:onPluginDestroy()"
                + " udp:onPluginDestroy()", udpPort);
        // Binding the port only succeeds after udp's destroy has released it.
        MlinkStart.runUntil(() -> {
            try (DatagramSocket s = new DatagramSocket(udpPort)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // A new plugin on the same port must still receive, here a single byte 9.
        lua("MLNative.register(luajava.newInstance('com.LansaLix.plugins.MLSocket.MYSocketUdp', '127.0.0.1', arg, activity),"
                + " {onCallBack = function(self, code, data) print('again', code, data:getByteLua()) end})", udpPort);
        try (DatagramSocket udpPeer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            udpPeer.send(new DatagramPacket(new byte[]{9}, 1, InetAddress.getByName("127.0.0.1"), udpPort));
        }
        MlinkStart.runUntil(() -> log().contains("again  0"));
        assertTrue(log(), log().contains("again  0  9,\n"));
        tcpPeer.close();
        gone.close();
        quiet.close();
    }

    @Test
    public void installActivityDownloadsThePackageWithProgressAndHandsItToTheInstaller() throws Exception {
        lua("local intent = luajava.newInstance('android.content.Intent', activity, luajava.bindClass('com.LansaLix.plugins.MLNative.InstallActivity'))"
                + " intent:putExtra('url', arg) activity:startActivity(intent)", base + "/file");
        // Robolectric only records the start request, so the test builds InstallActivity from the
        // recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, started).setup().get();
        ProgressBar bar = install.findViewById(R.id.downloadbar);
        MlinkStart.runUntil(install::isFinishing);
        // The bar and the text both reach 100 once the 50000-byte /file download completes.
        assertEquals(100, bar.getProgress());
        assertEquals("下载进度100%", ((TextView) install.findViewById(R.id.result)).getText().toString());
        // The next start is the installer: ACTION_VIEW with the package-archive type, on the
        // downloaded file of 50000 bytes.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(50000, new File(installer.getData().getPath()).length());
    }
}
