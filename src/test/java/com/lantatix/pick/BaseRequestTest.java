/*
 * Tests the shared URL request against a NanoHTTPD server on port 60304. The server answers with a
 * valid JSON body, a truncated one, or HTTP 500. The tests check how each of these, plus a refused
 * connection and a missing network, turns into a BaseResponse code and message delivered on the
 * main looper.
 */
package com.lantatix.pick;

import static com.lantatix.pick.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.base.http.model.BaseResponse;
import com.google.gson.reflect.TypeToken;
import com.lantatix.base.common.request.UrlRequest;
import com.lantatix.pick.start.bean.VerifyResultBean;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private static final int PORT = 60304;
    private NanoHTTPD server;

    @Before
    public void startServer() throws Exception {
        // Routes by URI alone: /ok and /bad-json get 200 with a JSON body, and any other path,
        // such as /down, gets 500 with the plain text "down".
        server = new NanoHTTPD("127.0.0.1", PORT) {
            @Override
            public Response serve(IHTTPSession session) {
                switch (session.getUri()) {
                    case "/ok":
                        return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"resp_code\":\"1\"}}");
                    case "/bad-json":
                        return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":");
                    default:
                        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "down");
                }
            }
        };
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static BaseResponse<VerifyResultBean> load(String path) throws InterruptedException {
        // Slot 0 holds the response and slot 1 the looper that delivered it, since a lambda cannot
        // assign a local. Slot 1 serves as the done flag because a null response would leave slot
        // 0 null.
        Object[] result = new Object[2];
        UrlRequest.create().load("http://127.0.0.1:" + PORT + path, new TypeToken<BaseResponse<VerifyResultBean>>() {
        }.getType(), new HashMap<String, String>(), null).subscribe(response -> {
            result[0] = response;
            result[1] = Looper.myLooper();
        });
        waitFor(() -> result[1] != null);
        // Whichever thread did the network work, the subscriber must be called on the main thread.
        assertSame(Looper.getMainLooper(), result[1]);
        return (BaseResponse<VerifyResultBean>) result[0];
    }

    @Test
    public void okBodyIsParsedAndOtherStatusesCarryTheirCode() throws Exception {
        BaseResponse<VerifyResultBean> ok = load("/ok");
        assertEquals(1, ok.getCode());
        assertEquals("1", ok.getData().getResp_code());

        BaseResponse<VerifyResultBean> failed = load("/down");
        assertEquals(500, failed.getCode());
        assertTrue(failed.getMsg().startsWith("网络请求失败，请稍后重试,错误码：500,错误信息：Internal Server Error"));
    }

    @Test
    public void unparsableBodyGivesTheFormatMessage() throws Exception {
        assertEquals("服务端返回数据格式不匹配,请重试", load("/bad-json").getMsg());
    }

    @Test
    public void ioErrorsMapToOfflineOrConnectionCodes() throws Exception {
        // With the server stopped, the connection is refused while the network still counts as up,
        // and that maps to 308.
        server.stop();
        assertEquals(308, load("/ok").getCode());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the same request gives 208 and "网络未连接" instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        BaseResponse<VerifyResultBean> offline = load("/ok");
        assertEquals(208, offline.getCode());
        assertEquals("网络未连接", offline.getMsg());
    }
}
