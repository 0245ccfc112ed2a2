/*
 * Robolectric tests for three signed request builders. A login's session values are stored before
 * each test. Each built map must then carry the token, the timestamp and a sign computed over the
 * base URL plus the endpoint path, and its data must decrypt with the stored key to the expected
 * body.
 */
package api.request;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.api.EpgRequestParams;
import app.api.LiveInfoRequestParams;
import config.ServerConfig;

/**
 * The signed form bodies: token = comm_token, sign = findSign(full URL, nonce, timestamp), data =
 * the fields AES-encrypted with comm_str (the state a login leaves is set here, as test data).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {
    private static final String KEY = "k3y-from-key-agreement";

    /**
     * Runs before each test so every builder reads the same comm_str, comm_token and feature
     * values.
     */
    @Before
    public void session() {
        TVApplication app = TVApplication.getInstance();
        helperSharedPreferences.setStringSP("comm_str", KEY, app);
        helperSharedPreferences.setStringSP("comm_token", "tok-1", app);
        helperSharedPreferences.setStringSP("feature", "feat-9", app);
    }

    /**
     * Recomputes the sign from the map's own nonce, so the check works for any nonce; the URL is,
     * for example, the base URL plus "/v200/User/GetUserDatas".
     */
    private static void assertSigned(Map params, String path, String timestamp) {
        assertEquals("tok-1", params.get("token"));
        assertEquals(timestamp, params.get("timestamp"));
        String url = ServerConfig.getInstance().getBaseUrl() + path;
        assertEquals(AES256.findSign(url, (String) params.get("nonce"), timestamp), params.get("sign"));
    }

    @Test
    public void userDataBodyDecryptsToFeatureAndSign() {
        Map params = UserDataParams.buildUserDataParams("1700000000");
        assertSigned(params, "/v200/User/GetUserDatas", "1700000000");
        // The decrypted data is JSON holding the feature and a copy of the outer sign.
        JsonObject body = JsonParser.parseString(AES256.aesDecrypt((String) params.get("data"), KEY)).getAsJsonObject();
        assertEquals("feat-9", body.get("feature").getAsString());
        assertEquals(params.get("sign"), body.get("sign").getAsString());
    }

    @Test
    public void liveInfoBodyDecryptsToTheGivenIds() {
        Map params = LiveInfoRequestParams.buildLiveInfoParams(12, 34, "1700000001");
        assertSigned(params, "/v210/live/info", "1700000001");
        JsonObject body = JsonParser.parseString(AES256.aesDecrypt((String) params.get("data"), KEY)).getAsJsonObject();
        // The ids 12 and 34 come back as live_id and goods_id.
        assertEquals(12, body.get("live_id").getAsInt());
        assertEquals(34, body.get("goods_id").getAsInt());
        assertEquals("feat-9", body.get("feature").getAsString());
    }

    @Test
    public void linkEpgBodyIsTheBareChannelCode() {
        Map params = EpgRequestParams.buildLinkEpgParams(42, "1700000002");
        assertSigned(params, "/v100/link/GetEpg", "1700000002");
        // The EPG data is not JSON: it decrypts to the bare channel code, "42".
        assertEquals("42", AES256.aesDecrypt((String) params.get("data"), KEY));
    }
}
