/*
 * Drives ADSDK.showAD through a Robolectric MainActivity, with the remote ad config served by a
 * local HTTP server. setUp starts a JDK HttpServer on a free loopback port. It routes every
 * OkHttpUtils request there by rewriting the URL while keeping its path. Each test sets body and
 * status, triggers an ad and waits for the answer stored in heard. tearDown restores a default
 * OkHttp client and clears the static ADSDK.mIsGDT, so no state carries into the next test.
 */
package com.selvobex.cropimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.selvobex.cropimage.AD.ADSDK;
import com.selvobex.cropimage.AD.TouTiao.TouTiaoRewardVideoActivity;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private HttpServer server;
    /**
     * These are volatile because the server thread reads them while the test thread changes them
     * between requests.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private Activity a;
    /**
     * heard is null until showAD answers, and then holds the Boolean it passed.
     */
    private Boolean heard;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // Only the notice-text path gets the configured status; every other path answers 404,
            // though the body is still written.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/download/cropimage/noticText.txt") ? status : 404, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        // The host and port are replaced but the encoded path is kept, so the path check above
        // still tells requests apart.
        OkHttpUtils.setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url("http://127.0.0.1:" + port + chain.request().url().encodedPath()).build())).build());
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        OkHttpUtils.setOkHttpClient(new OkHttpClient());
        ADSDK.mIsGDT = false;
    }

    private void show() throws Exception {
        heard = null;
        // heard is cleared first so the wait that follows only ends on this call's answer.
        ADSDK.getInstance().showAD(a, false, over -> heard = over);
        TestSupport.waitUntil(() -> heard != null);
    }

    @Test
    public void configStartsRewardVideo() throws Exception {
        // Ad type 1 with a T_APPID. A successful run must store both values in the "DataUtil_1"
        // preferences and start TouTiaoRewardVideoActivity without a toast.
        body = "{\"adType\":1,\"uploadVersion\":\"HW100\",\"T_APPID\":\"t-app\"}";
        CropImageApplication.getInstance().setIntData("vip02", 9);
        TestSupport.findByText(a.getWindow().getDecorView(), "菜单").performClick();
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        SharedPreferences sp = a.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        assertEquals("t-app", sp.getString("setT_APPID", null));
        assertEquals(1, sp.getInt("setADType", -1));
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(TouTiaoRewardVideoActivity.class.getName(), video.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Running the started video activity ends the flow: it shows the thank-you toast, sets
        // vip02 back to 0, sets svipdata and leaves mIsGDT false.
        Robolectric.buildActivity(TouTiaoRewardVideoActivity.class, video).setup();
        TestSupport.idleFor(10);
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CropImageApplication.getInstance().getIntData("vip02"));
        assertTrue(CropImageApplication.getInstance().getBooleanData("svipdata"));
        assertFalse(ADSDK.mIsGDT);
    }

    @Test
    public void falseAnswers() throws Exception {
        body = "{\"adType\":1,\"uploadVersion\":\"HW100\"}";
        // With a 404 on the config path, showAD answers false.
        status = 404;
        show();
        assertFalse(heard);

        // With TT102 also in uploadVersion, a call with no callback still sets mIsGDT. After it is
        // cleared, a second call answers false and sets it again.
        body = "{\"adType\":1,\"uploadVersion\":\"HW100,TT102\"}";
        status = 200;
        ADSDK.getInstance().showAD(a, false, null);
        TestSupport.waitUntil(() -> ADSDK.mIsGDT);
        ADSDK.mIsGDT = false;
        show();
        assertFalse(heard);
        assertTrue(ADSDK.mIsGDT);

        heard = null;
        // With no active network, showAD answers false before returning, so no wait is needed, and
        // a call without a callback starts no activity.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ADSDK.getInstance().showAD(a, false, over -> heard = over);
        assertEquals(Boolean.FALSE, heard);
        ADSDK.getInstance().showAD(a, false, null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noAdActivityEndsTheRequest() throws Exception {
        // Ad type 0 answers the request but starts no activity.
        body = "{\"adType\":0,\"uploadVersion\":\"HW100\"}";
        show();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Combined mode plays the reward video once; the next request has no activity of its own.
        body = "{\"adType\":2,\"uploadVersion\":\"HW100\"}";
        // The first combined-mode request starts an activity, which is taken off the queue so the
        // next check sees only what the later show starts.
        ADSDK.getInstance().showAD(a, false, over -> heard = over);
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(a).getNextStartedActivity();
        show();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
