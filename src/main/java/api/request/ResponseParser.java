/*
 * Turns a server envelope into a typed result. parse branches on the envelope code: 4030 reads
 * dataCode as plain JSON, and 2000 AES-decrypts dataCode with a session key chosen by the
 * activateQR flag. Any other code builds JSON from code, dataCode and msg. Each path binds that
 * JSON to the class given to the constructor. The non-2000 paths also pass the envelope to the
 * application's handleParent.
 */
package api.request;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.lang.reflect.Type;
import java.util.Date;

import app.gson.DateTypeAdapter;
import app.gson.ReflectiveTypeFactory;
import log.Logger;

public abstract class ResponseParser<T, K> {
    public Type type;
    public Gson gson;

    public ResponseParser(Class<T> type) {
        this.type = type;
        // Registers the reflective type factory and a Date adapter, writes complex map keys as
        // arrays and serializes nulls.
        this.gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ReflectiveTypeFactory())
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .create();
    }

    public final Type getType() {
        return this.type;
    }

    public final void onResponse(String code, String data) {
    }

    public ParsedResult<K> parse(Parent parent) {
        Logger.e("----parent="+parent);
        // A null envelope yields null rather than a wrapped result, so callers must check before
        // getData.
        if (parent == null) {
            return null;
        }

        this.checkBasis(String.valueOf(parent.getCode()), "200");

        if (parent.getCode() == 4030) {
            String dataCodeStr = parent.getDataCode();
            // In this branch dataCode is plain JSON text, e.g. {"x":1} becomes an object with
            // member x.
            JsonObject  jo = new Gson().fromJson(dataCodeStr, JsonObject.class);
            Logger.e(jo.toString());
            K k = new Gson().fromJson(jo, this.getType());
            ParsedResult<K> result = new ParsedResult<>(k);
            TVApplication.getInstance().handleParent(parent);

            this.onResponse(parent.getCode()+","+parent.getDataCode(), jo.toString());
            return result;
        } else if (parent.getCode() == 2000) {
            String data = parent.getDataCode();
            Logger.e("----parent=2000,");
            String commStr = "";
            // When the activateQR preference equals "activateQR", comm_strQR is used, else
            // comm_str, matching the keys used by loginQr and login.
            if ("activateQR".contentEquals(helperSharedPreferences.getStringSP("activateQR", TVApplication.getInstance()))) {
                commStr = helperSharedPreferences.getStringSP("comm_strQR", TVApplication.getInstance());
            } else {
                commStr = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());
            }
            String dataCodeJsonStr = AES256.aesDecrypt(data, commStr);
            JsonObject jsonObject = new Gson().fromJson(dataCodeJsonStr, JsonObject.class);
            // The decrypted object gains code "2000" as a string, so the bound result carries the
            // envelope code.
            jsonObject.addProperty("code", parent.getCode() + "");
            Logger.e(jsonObject.toString() + ":" + jsonObject.get("data"));
            // handleResponseData and onResponse run only when the decrypted object has a data
            // member; the result is built either way.
            if (jsonObject.get("data") != null) {
                TVApplication.getInstance().handleResponseData(jsonObject);
                this.onResponse(parent.getCode()+"", jsonObject.toString());
            }
            K k = new Gson().fromJson(jsonObject, this.getType());
            ParsedResult<K> result = new ParsedResult<>(k);
            return result;
        } else {
            // For other codes nothing is decrypted; code 500 with msg "x" becomes
            // {"code":500,...,"msg":"x"} before binding.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("code", parent.getCode());
            jsonObject.addProperty("dataCode", parent.getDataCode());
            jsonObject.addProperty("msg", parent.getMsg());
            Logger.e(jsonObject);
            K k = new Gson().fromJson(jsonObject, this.getType());
            ParsedResult<K> result = new ParsedResult<>(k);
            TVApplication.getInstance().handleParent(parent);

            this.onResponse(parent.getCode()+","+parent.getDataCode(), jsonObject.toString());
            return result;
        }
    }

    public final void checkBasis(String resultCode, String MessageCode) {
        String reqBasis = helperSharedPreferences.getStringSP("basis", TVApplication.getInstance());
    }

    public static class ParsedResult<K> {
        public K data;

        public ParsedResult(K data) {
            this.data = data;
        }

        public K getData() {
            return data;
        }
    }
}
