/*
 * Runs the login sequence for HSLoginActivity in a fixed order. keyAgree runs on create, and again
 * when login is pressed before any Datas arrived; requestVerifyCode follows once the activity sees
 * code 2000; login comes through LoginTimeListener, and its accepted reply leads straight to
 * loadSession and from there to openHome. keyAgree and requestVerifyCode each wait for the
 * inherited requestTime and put its time token in their parameters, while login and loadSession
 * reuse the TimeInfo handed in. comm_str and comm_token live in shared preferences, so they
 * outlast the presenter. Every failure reaches view.showError except the captcha's, which is only
 * logged.
 */
package com.pelsatro.goddess.launcher;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelsatro.goddess.NetworkResponse.BaseApi;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.VerifyRequester;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.Map;

import api.request.ConfigRequest;
import api.request.KeyAgreeRequest;
import api.request.LoginRequest;
import api.request.PushParams;
import api.request.UserDataParams;
import app.callback.OnTimeListener;
import app.res.StringRes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import log.Logger;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import time.TimeInfo;

/**
 * The login screen's requests: key agreement, the captcha, the login, then the session data the home screens
 * read (config, push messages, user data). Replies come back to the HSLoginActivity on the main thread.
 */
public class LoginPresenter extends BaseViewModel {

    /**
     * Form POSTs whose replies all arrive as the Parent envelope; each chain below turns that
     * envelope into its bean with ServerResultFunctionX before a BaseObserver sees it.
     */
    public interface LoginService {
        @FormUrlEncoded
        @POST("v100/core/KeyAgree")
        Observable<Response<Parent>> keyAgree(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v100/User/Login")
        Observable<Response<Parent>> login(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v100/Core/GetConfig")
        Observable<Response<Parent>> getConfig(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v100/User/Push")
        Observable<Response<Parent>> getPush(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v200/User/GetUserDatas")
        Observable<Response<Parent>> getUserDatas(@FieldMap Map<String, String> map);
    }

    private final HSLoginActivity view;
    private final LoginService api = BaseApi.getRetrofit().create(LoginService.class);

    public LoginPresenter(Application application, HSLoginActivity view) {
        super(application);
        this.view = view;
    }

    /** Server time, then the key agreement that sends this device's session key comm_str. */
    public void keyAgree() {
        // comm_str is created only when none is stored (absent or empty) and is then kept in
        // shared preferences, so later launches reuse the same value rather than a new one.
        final TVApplication app = TVApplication.getInstance();
        if (TextUtils.isEmpty(helperSharedPreferences.getStringSP("comm_str", app))) {
            helperSharedPreferences.setStringSP("comm_str", AES256.getRandomNumber(32), app);
        }
        requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                // Sends the comm_token stored by the last accepted agreement, if any, with a fresh
                // AES256.getRandomNumber(16) value and the time token.
                Map params = KeyAgreeRequest.keyAgree(helperSharedPreferences.getStringSP("comm_token", app),
                        AES256.getRandomNumber(16), timeInfo.getToken());
                api.keyAgree(params)
                        .subscribeOn(Schedulers.io())
                        .map(new ServerResultFunctionX<Datas>(Datas.class))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Datas>() {
                            @Override
                            public void handleError(NetworkResponse.ResponseError error) {
                                view.showError(error.getMessage());
                            }

                            @Override
                            public void onNext(Datas datas) {
                                // Only an accepted reply replaces the stored comm_token; a refused
                                // one leaves the previous token in place, and either way the reply
                                // goes on to onDatas so the activity can show its msg.
                                if (datas.getCode() == 2000) {
                                    helperSharedPreferences.setStringSP("comm_token", datas.getCommToken(), app);
                                }
                                // onDatas keeps this Datas, which login() needs before it sends
                                // anything, and on code 2000 asks for the captcha with the new
                                // token.
                                view.onDatas(datas);
                            }
                        });
            }
        });
    }

    /** The captcha picture (v200/Com/GetVerify) for the code field. */
    public void requestVerifyCode(final String token) {
        requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                // The blocking VerifyRequester call and the byte decoding both run on io; a null
                // Bitmap from bytes that do not decode ends the chain with an RxJava error, which,
                // like a failed request, is only logged and leaves the old image in place.
                Observable.fromCallable(() -> new VerifyRequester().requestVerifyCode(token, timeInfo.getToken()))
                        .subscribeOn(Schedulers.io())
                        .map(bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.length))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> view.onVerifyImage(bitmap), e -> Logger.e("verify: " + e));
            }
        });
    }

    /** Called by LoginTimeListener at the server time: the login with the account and the code typed. */
    public void login(TimeInfo timeInfo, String alias, String mac, String serial, String verifyCode, String commStrQR,
                      String commToken) {
        Logger.info("login " + alias + " mac=" + mac + " serial=" + serial);
        // Without an agreed key there is no token yet: the form field goes empty.
        String token = commToken == null ? "" : commToken;
        // A non-empty commStrQR selects LoginRequest.loginQr, otherwise LoginRequest.login; both
        // take the same token, account, code and time token.
        Map params = TextUtils.isEmpty(commStrQR)
                ? LoginRequest.login(token, alias, verifyCode, timeInfo.getToken())
                : LoginRequest.loginQr(token, alias, verifyCode, timeInfo.getToken());
        api.login(params)
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<User>(User.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void handleError(NetworkResponse.ResponseError error) {
                        view.showError(error.getMessage());
                    }

                    @Override
                    public void onNext(User user) {
                        // A delivered reply can still refuse the login; its msg is shown, and
                        // showError swaps in login_failed when msg is empty.
                        if (user.getCode() != 2000) {
                            view.showError(user.getMsg());
                            return;
                        }
                        TVApplication app = TVApplication.getInstance();
                        helperSharedPreferences.setStringSP("feature", user.getFeature(), app);
                        helperSharedPreferences.setStringSP("type_app", app.getString(StringRes.appType), app);
                        // The login's own TimeInfo and token are reused, so the session requests
                        // carry the same time token and no second time request is made.
                        loadSession(timeInfo, token);
                    }
                });
    }

    /** The session data every home screen reads, then the home screen. */
    public void loadSession(TimeInfo timeInfo, String commToken) {
        String ts = timeInfo.getToken();
        // zip emits once, only after all three replies are mapped, as [aboutUs, pushBean,
        // userBean]; an error from any one ends the whole chain in handleError, so openHome is
        // never reached with partial data. Only getConfig sends the comm token.
        Observable.zip(
                        api.getConfig(ConfigRequest.getConfig(commToken, ts)).map(new ServerResultFunctionX<AboutUs>(AboutUs.class)),
                        api.getPush(PushParams.buildPushParams(ts)).map(new ServerResultFunctionX<PushBean>(PushBean.class)),
                        api.getUserDatas(UserDataParams.buildUserDataParams(ts)).map(new ServerResultFunctionX<UserBean>(UserBean.class)),
                        (aboutUs, pushBean, userBean) -> new Object[]{aboutUs, pushBean, userBean})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object[]>() {
                    @Override
                    public void handleError(NetworkResponse.ResponseError error) {
                        view.showError(error.getMessage());
                    }

                    @Override
                    public void onNext(Object[] session) {
                        // The indexes follow the zip array: 2 is the user, 0 the config and 1 the
                        // pushes; installApp goes out empty.
                        view.openHome((UserBean) session[2], (AboutUs) session[0], (PushBean) session[1], "");
                    }
                });
    }
}
