/*
 * Base RxJava observer for network calls that turns every error into a
 * NetworkResponse.ResponseError for the subclass's handleError. On subscription it hands the
 * Disposable to RequestManager and shows a toast when no network is available, without cancelling
 * the call. onNext and onComplete only log, so a subclass that needs results overrides onNext.
 */
package com.pelsatro.goddess.NetworkResponse;

import android.content.Context;
import android.widget.Toast;

import log.Logger;
import util.NetworkUtil;

import com.pelsatro.goddess.publics.TVApplication;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseObserver<T> implements Observer<T> {
    public Context context = TVApplication.getInstance();

    public abstract void handleError(NetworkResponse.ResponseError ex);

    /**
     * Keeps only the digits of the message and reads them as the status, and null or digit-free
     * text gives 100. Example: "HTTP 503 Error" becomes "503", so 503; a digit run too large for
     * int, such as "99999999999", throws NumberFormatException.
     */
    public final int parseStatusCode(String status_code) {
        if (status_code == null) return 100;
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(status_code);
        String number = m.replaceAll("").trim();
        if (number.equals("")) return 100;
        return Integer.valueOf(number);
    }

    @Override
    public void onComplete() {
        Logger.debug("MySubscriber.onComplete()");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("MySubscriber.throwable =" + e);
        // Exceptions go through NetworkResponse.toResponseError, while other Throwables, such as
        // Errors, get a status parsed from their message, and one that cannot be parsed falls back
        // to 100.
        if (e instanceof Exception) {
            handleError(NetworkResponse.toResponseError(e));
        } else {
            //将Throwable 和 未知错误的status code返回
            int statusCode;
            try {
                statusCode = parseStatusCode(e.getMessage());
            } catch (NumberFormatException nfe) {
                statusCode = 100;
            }
            Logger.error("status code:" + statusCode);
            handleError(new NetworkResponse.ResponseError(e, statusCode));
        }
    }

    @Override
    public void onNext(T resultBean) {
        Logger.debug("------onNext----EXSubscriber-----经过这个地方------------");
        Logger.debug("-------onNext---------" + resultBean.toString());
        Logger.debug("-------onNext---EXSubscriber-----经过这个地方------------");
    }

    @Override
    public void onSubscribe(Disposable s) {
        Logger.debug("EXSubscriber---Disposable:" + Disposable.empty());
        RequestManager.getInstance().add(s);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络情况", Toast.LENGTH_SHORT).show();
        }
    }
}
