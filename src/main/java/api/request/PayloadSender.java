/*
 * Serializes the given map to JSON with Gson at construction and stores it on the application
 * instance, replacing any JSON stored there before.
 */
package api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;

import java.util.Map;

public class PayloadSender {

    public Map params;

    public PayloadSender(Map params){

        this.params = params;

        send();
    }

    public Map getParams() {
        return params;
    }

    public final void send(){

        String json = new Gson().toJson(params);

        TVApplication.getInstance().setParamsJson(json);

    }
}
