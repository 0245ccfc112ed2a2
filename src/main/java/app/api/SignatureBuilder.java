/*
 * Computes a request signature with AES256.HMAC_Sha256, keyed with the bytes of the stored
 * "comm_str" value, over one concatenated string. The string joins, with no separators, the uri,
 * nonce, stored "comm_token", stored "feature", bid, goods_id and timestamp in that order, so any
 * change of order changes the result.
 */
package app.api;

import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import log.Logger;

public class SignatureBuilder {


    /**
     * 构建签名
     *
     * @param uri       请求地址
     * @param nonce     随机数
     * @param bid       类别
     * @param goods_id  商品 id
     * @param timestamp 时间戳
     * @return 签名
     */
    public String buildSignature(String uri, String nonce, int bid, int goods_id, int timestamp) {
        String fid;
        String coomcon;
        String gid;
        coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        fid = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(uri);
        stringBuffer.append(nonce);
        stringBuffer.append(coomcon);
        stringBuffer.append(fid);
        stringBuffer.append(bid);
        stringBuffer.append(goods_id);
        stringBuffer.append(timestamp);
        // trim() removes whitespace only at the two ends of the joined text, so a uri with a
        // leading space signs the same as one without it. gid.getBytes() uses the platform default
        // charset.
        String fvcs = AES256.HMAC_Sha256(gid.getBytes(), stringBuffer.toString().trim());
        Logger.log("fvcs=" + fvcs);
        stringBuffer.setLength(0);
        return fvcs;
    }
}
