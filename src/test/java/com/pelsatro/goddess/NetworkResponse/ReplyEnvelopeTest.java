/*
 * Checks how a Parent reply envelope becomes a UserBean along two paths: ServerResultFunctionX,
 * which maps a whole Retrofit Response, and ResponseParser, which takes the envelope alone. Code
 * 2000 decrypts dataCode with the comm_str preference, 4030 reads it as plain JSON, and other
 * codes return a bean carrying only the code. A non-success HTTP status throws a RuntimeException
 * whose message is the status number. The last test sends a time request and a recharge through
 * ApiRequest to the test IPTV server and pumps the main looper until each observer receives its
 * value.
 */
package com.pelsatro.goddess.NetworkResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import api.request.ResponseParser;
import config.ServerConfig;
import okhttp3.ResponseBody;
import retrofit2.Response;
import com.pelsatro.goddess.TestSession;
import server.IptvServer;
import time.TimeInfo;

/**
 * The reply envelope Parent{code, dataCode, msg}: 2000 carries dataCode AES-encrypted with comm_str,
 * 4030 plain JSON, any other code is an error; a non-2xx HTTP status fails the request. Then one
 * the session requests through ApiRequest/BaseObserver against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyEnvelopeTest {
    /**
     * The key every envelope test encrypts with; session() stores it as comm_str, where both
     * parsers read it.
     */
    private static final String KEY = "session-key";

    @Before
    public void session() {
        helperSharedPreferences.setStringSP("comm_str", KEY, TVApplication.getInstance());
    }

    private static Parent parent(int code, String dataCode, String msg) {
        Parent p = new Parent();
        p.setCode(code);
        p.setDataCode(dataCode);
        p.setMsg(msg);
        return p;
    }

    /**
     * Takes the whole Response so the HTTP status is checked before the envelope is read.
     */
    private static UserBean map(Response<Parent> response) {
        return (UserBean) new ServerResultFunctionX<UserBean>(UserBean.class) {
        }.apply(response);
    }

    /**
     * The envelope-only path; getData gives the mapped bean.
     */
    private static UserBean parse(Parent parent) {
        return (UserBean) new ResponseParser<UserBean, UserBean>(UserBean.class) {
        }.parse(parent).getData();
    }

    @Test
    public void code2000IsDecryptedWithCommStr() {
        // The decoded bean's code is "2000" although the JSON holds "7", so the envelope code wins
        // over the one in dataCode.
        String data = AES256.aesEncrypt("{\"username\":\"u1\",\"alias\":\"Ann\",\"code\":\"7\"}", KEY);
        UserBean viaRx = map(Response.success(parent(2000, data, "ok")));
        assertEquals("u1", viaRx.getUsername());
        assertEquals("Ann", viaRx.getAlias());
        assertEquals("2000", viaRx.getCode());
        assertEquals("u1", parse(parent(2000, data, "ok")).getUsername());
    }

    @Test
    public void code4030IsPlainJson() {
        Parent p = parent(4030, "{\"username\":\"plain\"}", "");
        assertEquals("plain", map(Response.success(p)).getUsername());
        assertEquals("plain", parse(p).getUsername());
    }

    @Test
    public void otherCodesComeBackAsTheEnvelope() {
        // For code 1402 dataCode is not decoded: the bean has the envelope code and no username.
        Parent p = parent(1402, "1402", "card used");
        UserBean viaRx = map(Response.success(p));
        assertEquals("1402", viaRx.getCode());
        assertNull(viaRx.getUsername());
        assertEquals("1402", parse(p).getCode());
    }

    @Test
    public void aFailedHttpStatusThrowsItsNumber() {
        try {
            // A 500 fails before any envelope is read; toResponseError turns the thrown exception
            // back into code 500.
            map(Response.error(500, ResponseBody.create("", null)));
            fail();
        } catch (RuntimeException e) {
            assertEquals("500", e.getMessage());
            assertEquals(500, NetworkResponse.toResponseError(e).code);
        }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about 5 s in
     * all, because observer callbacks run on the main thread. It returns null if nothing arrived,
     * and the caller's dereference then fails.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void serverTimeArrivesAndARechargeIsRefusedByTheStandInServer() throws Exception {
        IptvServer server = TestSession.startServer();
        // The server's own key and token replace KEY so its encrypted replies can be decrypted and
        // its token accepted.
        helperSharedPreferences.setStringSP("comm_str", server.getCommStr(), TVApplication.getInstance());
        helperSharedPreferences.setStringSP("comm_token", server.getCommToken(), TVApplication.getInstance());

        AtomicReference<TimeInfo> time = new AtomicReference<>();
        ApiRequest.requestServerTime(new BaseObserver<TimeInfo>() {
            @Override
            public void handleError(NetworkResponse.ResponseError ex) {
                fail("time request failed: " + ex.code);
            }

            @Override
            public void onNext(TimeInfo value) {
                time.set(value);
            }
        });
        assertNotNull(await(time).getToken());
        assertEquals("2000", time.get().getCode());

        AtomicReference<Parent> reply = new AtomicReference<>();
        ApiRequest.recharge("ABCDEFGHIJ", "12345678", new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError ex) {
                fail("recharge request failed: " + ex.code);
            }

            @Override
            public void onNext(Object value) {
                reply.set((Parent) value);
            }
        });
        // The server refuses this card with 1403. The observer is raw, so onNext receives the
        // Parent itself, and the request log shows the recharge path was called.
        assertEquals(1403, await(reply).getCode());
        assertTrue(server.requests.toString().contains("/v100/User/Recharge"));
    }
}
