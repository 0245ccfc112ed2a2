/*
 * Builds the parameter map for the version check. The app id, version, package hash and device
 * identity are sent in clear, plus a datasign digest that ties them together. The static method
 * takes these from the stored configuration; the instance method takes the id, public key and
 * version from its caller. Both sign the CheckVer URL with a new nonce and the timestamp.
 */
package api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

import com.pelsatro.goddess.live.servers.AppVersionUtils;
import server.ServerInfo;
import config.ServerConfig;
import model.ConfigInfo;
import user.UserManager;
import log.Logger;

public class CheckVersionRequest {
    /**
     * 检查升級
     *
     * @param tag 时间戳
     */
    public static Map checkVersion(String tag) {
        // The app id is kept encrypted in the config; CipherUtil.decrypt returns null on failure,
        // and a null id is then appended as "null" to datasign and put as a null appid.
        ConfigInfo gConfig = ServerConfig.getConfig();
        //guid
        final String guID = CipherUtil.decrypt(gConfig.getGuid());

        String requestUrl = gConfig.getBaseUrl() + "/v100/core/CheckVer";

        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(requestUrl, nonce, tag);
        String devicemac = UserManager.getDeviceMac();
        String publicStr = SignatureUtils.buildSignature(false);

        Logger.log(requestUrl);
        Logger.log("-----------guID:" + guID);
        Logger.log("------publicStr-----:" + publicStr);

        ServerInfo appVersionInfo = AppVersionUtils.getAppVersionInfo();
        String fileHash = gConfig.getFileHash();
        // With no file hash in the config, it is computed from the package resource path, so the
        // value reflects the running app's package file.
        if (StringTools.isEmpty(fileHash)) {
            fileHash = AES256.getFileHash(TVApplication.getInstance().getPackageResourcePath());
        }

        // This deviceSign is the SHA-256 of the MAC plus a fixed host string, unlike the
        // serial-plus-MAC devicesign used by activation and login.
        String deviceSign = AES256.sha256(devicemac + "www.baidu.com");

        // datasign is the SHA-256 of public, app id, version, hash, MAC and deviceSign joined with
        // no separator in this order; reordering the appends or changing any field changes the
        // digest.
        StringBuffer sds = new StringBuffer();
        sds.append(publicStr);
        sds.append(guID);
        sds.append(appVersionInfo.getVersionName());
        sds.append(fileHash);
        sds.append(devicemac);
        sds.append(deviceSign);

        Logger.e("sign==" + sign);
        Logger.e("filehash==" + fileHash);

        Map requestInfo = new HashMap();
        requestInfo.put("public", publicStr);
        requestInfo.put("appid", guID);
        requestInfo.put("appver", appVersionInfo.getVersionName());
        requestInfo.put("apphash", fileHash);
        requestInfo.put("nonce", nonce);
        requestInfo.put("devicemac", devicemac);
        requestInfo.put("devicesign", deviceSign);
        requestInfo.put("datasign", AES256.sha256(sds.toString()));
        // Concatenating with "" makes the tag a String; a null tag becomes the text "null".
        requestInfo.put("timestamp", "" + tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }

    /**
     * 检查升級
     *
     * @param tag 时间戳
     */
    public Map checkVersionWithKey(String tag, final String guID, final String pub, String apppVer) {
        ConfigInfo gConfig = ServerConfig.getConfig();
        Logger.e("-----------guId=" + guID);
        Logger.e("-----------publicKey=" + pub);
        String requestUrl = gConfig.getBaseUrl() + "/v100/core/CheckVer";

        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(requestUrl, nonce, tag);
        String devicemac = UserManager.getDeviceMac();
        // The public field is built from the caller's key, not the default key that checkVersion
        // uses.
        String publicStr = SignatureUtils.buildSignatureWithKey(false,pub);


        // The package hash is always recomputed here; any hash held in the config is not
        // consulted.
        String fileHash = AES256.getFileHash(TVApplication.getInstance().getPackageResourcePath());
        String deviceSign = AES256.sha256(devicemac + "www.baidu.com");

        StringBuffer sds = new StringBuffer();
        sds.append(publicStr);
        sds.append(guID);
        sds.append(apppVer);
        sds.append(fileHash);
        sds.append(devicemac);
        sds.append(deviceSign);
        Logger.e("cpu--------------" + deviceSign);

        Map requestInfo = new HashMap();
        requestInfo.put("public", publicStr);
        requestInfo.put("appid", guID);

        requestInfo.put("appver", apppVer);
        requestInfo.put("apphash", fileHash);
        requestInfo.put("nonce", nonce);
        requestInfo.put("devicemac", devicemac);
        requestInfo.put("devicesign", deviceSign);
        requestInfo.put("datasign", AES256.sha256(sds.toString()));
        requestInfo.put("timestamp", "" + tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }
}
