package data;

import com.pelsatro.goddess.NetworkResponse.NetworkResponse;

/**
 * The answer of a ConchRepository load: the loaded data, or the request's error.
 */
public interface RequestCallback {
    void onError(NetworkResponse.ResponseError error);

    void onNext(Object data);
}
