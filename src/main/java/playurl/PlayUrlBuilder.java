package playurl;

import config.ServerConfig;

import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import app.api.SignatureBuilder;

/**
 * The switch_chan command of the local P2P stream proxy for a replay programme, signed the way
 * LoveBackMainActivity.playStream signs its own: the key is SignatureBuilder over the mac, the
 * programme's film id, the combo and the two ids; playkey and username are the session's
 * comm_token and feature.
 */
public class PlayUrlBuilder {

    public String build(String mac, String filmId, int comboId, int columnId, int channelId) {
        String key = new SignatureBuilder().buildSignature(mac, filmId, comboId, columnId, channelId);
        String playKey = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        return ServerConfig.getInstance().getProxyUrl() + "/cmd.xml?cmd=switch_chan&id=" + filmId + "&server=&link=&userid=$mac=" + mac
                + "$playkey=" + playKey + "$username=" + feature + "$channelid=" + comboId
                + "$columnid=" + columnId + ":" + comboId + "$vodid=" + channelId + "$key=" + key;
    }
}
