/*
 * Retrofit response mapper for RxJava that unwraps a Parent envelope into an object of the
 * configured class. apply throws a RuntimeException carrying the HTTP code for unsuccessful
 * responses and otherwise picks a decoder: decode for AES-encrypted data, or decodePubliKey for
 * RSA-encrypted data when keyBoolean is set. Both decoders branch on the envelope's code: 4030
 * carries plain JSON, 2000 carries encrypted JSON, and any other code is repacked from code,
 * dataCode and msg. Outcomes are reported to TVApplication, and the ResultWrapper value is cast to
 * T by apply.
 */
package com.pelsatro.goddess.NetworkResponse;

import log.Logger;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.GsonTypes;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.RSAUtils;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import api.request.SignatureUtils;

import io.reactivex.rxjava3.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bouncycastle.util.encoders.Base64;

import retrofit2.Response;

public class ServerResultFunctionX<T> implements Function<Response<Parent>, T> {

    /**
     * Target class for Gson mapping; every constructor sets it from its Class argument.
     */
    private Type type;
    /**
     * keyBoolean chooses RSA decoding in apply; publickey, when also set, is passed to
     * SignatureUtils.buildSignatureWithKey instead of buildSignature.
     */
    private boolean keyBoolean = false;
    private String publickey = null;

    public ServerResultFunctionX(Class<?> clazz) {
        this.type = clazz;
    }

    public ServerResultFunctionX(Class<?> clazz, boolean bKey) {
        this.keyBoolean = bKey;
        this.type = clazz;
    }

    public ServerResultFunctionX(Class<?> clazz, boolean bKey, String key) {
        this.keyBoolean = bKey;
        this.publickey = key;
        this.type = clazz;
    }

    @Override
    public T apply(Response<Parent> parentResponse) {
        // The keyed check comes first because keyBoolean alone would also match the next branch.
        if (keyBoolean && publickey != null) {
            Logger.debug("parentResponse:" + parentResponse.code());
            if (parentResponse.isSuccessful()) {
                T data = (T) decodePubliKey(parentResponse, SignatureUtils.buildSignatureWithKey(keyBoolean, publickey)).getValue();
                return data;
            } else {
                // The message is just the HTTP status, e.g. "500"; as an Exception it would take
                // the toResponseError path of BaseObserver.onError, not parseStatusCode.
                throw new RuntimeException(String.valueOf(parentResponse.code()));
            }
        } else if ( keyBoolean) {
            Logger.debug("parentResponse:" + parentResponse.code());
            if (parentResponse.isSuccessful()) {
                T data = (T) decodePubliKey(parentResponse, SignatureUtils.buildSignature(keyBoolean)).getValue();
                return data;
            } else {
                throw new RuntimeException(String.valueOf(parentResponse.code()));
            }
        } else {
            Logger.debug("parentResponse:" + parentResponse.code());
            Logger.debug("parentResponse:" + String.valueOf(parentResponse.body()));
            if (parentResponse.isSuccessful()) {
                T data = (T) decode(parentResponse).getValue();
                return data;
            } else {
                throw new RuntimeException(String.valueOf(parentResponse.code()));
            }
        }
    }

    /**
     * Returns null for a null response; every other outcome, including a caught exception, comes
     * back as a ResultWrapper, with a null value on failure.
     */
    public ResultWrapper decode(Response<Parent> parentResponse) {
        Gson gson = null;
        if (parentResponse == null) {
            return null;
        }
        final Parent parent = parentResponse.body();
        try {
            // Each decoded response is reported with the envelope code and HTTP code before
            // branching, and reportResult follows with the outcome.
            TVApplication.getInstance().reportCode("" + parent.getCode(), "" + parentResponse.code());

            // 4030 carries unencrypted JSON in dataCode, mapped straight to type.
            if (parent.getCode() == 4030) {
                gson = new Gson();
                JsonObject jsonObjectData = gson.fromJson(parent.getDataCode(), JsonObject.class);
                T object = gson.fromJson(jsonObjectData, type);
                ResultWrapper resultWrapper = new ResultWrapper(object);
                TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", jsonObjectData.toString());
                return resultWrapper;
            }
            if (parent.getCode() == Integer.valueOf(2000)) {
                gson = new Gson();
                // The AES key comes from shared preferences: when "activateQR" holds the value
                // "activateQR" the "comm_strQR" entry is used, otherwise "comm_str".
                String serverKey = "activateQR".contentEquals(helperSharedPreferences.getStringSP("activateQR", TVApplication.getInstance())) ? helperSharedPreferences.getStringSP("comm_strQR", TVApplication.getInstance()) : helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());

                String jsString = AES256.aesDecrypt(parent.getDataCode(), serverKey);
                JsonObject jsonObjectData = gson.fromJson(jsString, JsonObject.class);
                // The envelope code is copied into the decrypted JSON as a string so that the
                // mapped object can carry it.
                jsonObjectData.addProperty("code", "" + parent.getCode());
                Logger.info(jsonObjectData.toString());

                T object = gson.fromJson(jsonObjectData, type);
                ResultWrapper resultWrapper = new ResultWrapper(object);

                Logger.info("=====" + object);
                // Only decrypted payloads with a "data" member are reported.
                if (jsonObjectData.get("data") != null)
                    TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", jsonObjectData.toString());
                return resultWrapper;
            } else {
                // Other codes are repacked into a JSON object of code, dataCode and msg so that
                // errors map to the same type as successes; code stays numeric here.
                gson = new Gson();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("code", parent.getCode());
                jsonObject.addProperty("dataCode", parent.getDataCode());
                jsonObject.addProperty("msg", parent.getMsg());
                Logger.info(jsonObject);
                T object = gson.fromJson(jsonObject, type);
                ResultWrapper resultWrapper = new ResultWrapper(object);
                TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                return resultWrapper;
            }
        } catch (Exception e) {
            // A failure at any step, such as decryption or a JSON mismatch, is reported with the
            // exception message instead of a result.
            TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", e.getMessage());
            return new ResultWrapper(null);
        }
    }

    /**
     * Same flow as decode, except that the 2000 branch decrypts with RSA, using a key loaded from
     * the privateKey string by RSAUtils.loadPublicKey.
     */
    public ResultWrapper decodePubliKey(Response<Parent> parentResponse, String privateKey) {
        Gson gson = null;
        if (parentResponse == null) {
            return null;
        }
        final Parent parent = parentResponse.body();
        try {
            Logger.info("---------------" + parent);
            TVApplication.getInstance().reportCode("" + parent.getCode(), "" + parentResponse.code());

            if (parent.getCode() == 4030) {
                gson = new Gson();
                JsonObject jsonObjectData = gson.fromJson(parent.getDataCode(), JsonObject.class);
                Logger.debug(jsonObjectData.toString());
                T object = gson.fromJson(jsonObjectData, type);
                ResultWrapper resultWrapper = new ResultWrapper(object);
                // Unlike decode, the reported code here also includes dataCode after a comma.
                TVApplication.getInstance().reportResult(parent.getCode() + "," + parent.getDataCode(), parentResponse.code() + "", jsonObjectData.toString());
                return resultWrapper;
            }
            if (parent.getCode() == Integer.valueOf(2000)) {
                gson = new Gson();
                // Starts empty so that a failed decryption, which is only logged, leaves bytes
                // empty and parsing continues.
                byte[] bytes = new byte[0];
                try {
                    // dataCode is Base64 text, and its decoded bytes are RSA-decrypted into the
                    // JSON string.
                    bytes = RSAUtils.rdecryptData(Base64.decode(parent.getDataCode().getBytes()), RSAUtils.loadPublicKey(privateKey));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    e.printStackTrace();
                }
                Logger.info("---------" + new String(bytes));
                JsonObject jsonObjectData = gson.fromJson(new String(bytes), JsonObject.class);
                jsonObjectData.addProperty("code", "" + parent.getCode());
                Logger.info(jsonObjectData.toString());

                T object = gson.fromJson(jsonObjectData, type);
                ResultWrapper resultWrapper = new ResultWrapper(object);

                if (jsonObjectData.get("data") != null)
                    TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", jsonObjectData.toString());
                return resultWrapper;
            } else {
                gson = new Gson();
                JsonObject jsonObject = new JsonObject();
                // Unlike decode, all three fields are added as strings, so code reaches Gson as
                // text, e.g. "5000" rather than 5000.
                jsonObject.addProperty("code", "" + parent.getCode());
                jsonObject.addProperty("dataCode", "" + parent.getDataCode());
                jsonObject.addProperty("msg", "" + parent.getMsg());
                Logger.info(jsonObject.toString());
                T object = gson.fromJson(jsonObject, type);
                ResultWrapper resultWrapper = new ResultWrapper(object);
                TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                return resultWrapper;
            }
        } catch (Exception e) {
            TVApplication.getInstance().reportResult(parent.getCode() + "", parentResponse.code() + "", e.getMessage());
            return new ResultWrapper(null);
        }
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Logger.error("subclass类型转换:" + subclass);
        Type superclass = subclass.getGenericSuperclass();
        Logger.error("superclass类型转换:" + superclass);
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter-json转换出错.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return GsonTypes.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    //将解析结果用 ResultWrapper 封装类包装一下
    public static class ResultWrapper {

        /**
         * Holds null when decoding failed; apply casts it to T unchecked.
         */
        public Object value;

        public Object getValue() {
            return value;
        }

        public ResultWrapper(Object value) {
            this.value = value;
        }
    }

}
