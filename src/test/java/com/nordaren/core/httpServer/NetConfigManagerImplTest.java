package com.nordaren.core.httpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.log.XmLogger;
import com.nordaren.core.model.XmDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * SDK init reads the camera cloud configuration (server per country, device models and types) over HTTP;
 * here the cloud is a local server reached through the xm.cloud.* settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetConfigManagerImplTest {

    private HttpServer server;
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void startCloud() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Client/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = replies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("xm.cloud.scheme", "http");
        System.setProperty("xm.cloud.cn", host);
        System.setProperty("xm.cloud.en", host);
        replies.put("/Client/Initconfig", "{\"camera_type\":[{\"model\":\"C9\",\"series\":3},{\"model\":\"C9P\",\"series\":1}],"
                + "\"func_down_pps\":[{\"ar\":\"16:9\",\"ra\":\"720\"}],"
                + "\"server_ip\":{\"cn\":\"127.0.0.1:7001\",\"webcn\":\"" + host + "\",\"weben\":\"" + host + "\"},"
                + "\"domain\":\"cn\",\"version\":\"1.0.0.2\"}");
    }

    @After
    public void stopCloud() {
        server.stop(0);
        System.clearProperty("xm.cloud.scheme");
        System.clearProperty("xm.cloud.cn");
        System.clearProperty("xm.cloud.en");
    }

    private NetConfigManagerImpl loadConfig() throws Exception {
        NetConfigManagerImpl mgr = (NetConfigManagerImpl) DevTypeHelper.getInstance();
        mgr.setLogger(new XmLogger());
        // the first call for a country schedules the fetch; wait for it, then fetch once more in line
        mgr.updateContext(RuntimeEnvironment.getApplication(), "cn");
        if (mgr.updateTask != null) {
            mgr.updateTask.get(10, TimeUnit.SECONDS);
        }
        requests.clear();
        assertTrue(mgr.updateConfig(false, "cn"));
        return mgr;
    }

    @Test
    public void initConfigIsFetchedSignedAndKeptForTheCountry() throws Exception {
        NetConfigManagerImpl mgr = loadConfig();

        assertTrue(requests.get("/Client/Initconfig"), requests.get("/Client/Initconfig").matches("version=[0-9.]+&code=cn&key=[0-9a-f]{32}"));
        assertEquals("cn", mgr.getServerCode());
        assertEquals("127.0.0.1:7001", mgr.getServerIp("cn"));
        assertArrayEquals(new String[]{"16:9", "720"}, mgr.getDevModels());
        assertEquals(3, DevTypeHelper.getDevType(mgr.getDevTypeMap(), "C9-rw"));
        assertEquals(1, DevTypeHelper.getDevType(mgr.getDevTypeMap(), "C9P-w"));
        assertEquals(0, DevTypeHelper.getDevType(mgr.getDevTypeMap(), "Z1-w"));
    }

    @Test
    public void deviceAddedLaterGetsItsTypeFromTheLoadedConfig() throws Exception {
        loadConfig();
        List<XmDevice> added = new ArrayList<>();
        XmSysEventDistributor distributor = new XmSysEventDistributor(new XmLogger());
        distributor.registerOnDevAddListener(added::add);
        XmDevice dev = new XmDevice();
        dev.setmDevType(-1);
        dev.setmDevPara("C9-rw");
        XmSysEventDistributor.EventInfo info = new XmSysEventDistributor.EventInfo();
        info.eventId = 20015;
        info.eventData = dev;
        distributor.dispatchEvent(info);
        assertEquals(1, added.size());
        assertEquals(3, added.get(0).getmDevType());
    }

    @Test
    public void bindCheckFollowsTheCloudVerdict() throws Exception {
        NetConfigManagerImpl mgr = loadConfig();
        replies.put("/Client/CheckAppAuthWithJump", "{\"result\":\"unmatched\"}");
        assertEquals(Boolean.FALSE, mgr.checkBindWithJump("AABBCCDDEE01", "xm"));
        assertTrue(requests.get("/Client/CheckAppAuthWithJump").startsWith("mac=AABBCCDDEE01&prefix=xm&key="));
        replies.put("/Client/CheckAppAuthWithJump", "{\"result\":\"no_detection\"}");
        assertEquals(Boolean.TRUE, mgr.checkBindWithJump("AABBCCDDEE01", "xm"));
    }
}
