/*
 * Callback contract for user-related views. Most methods receive one bean, such as User, Datas,
 * ActivateBean, PushBean, Parent or AboutUs. showError receives a plain message, and onStatus
 * receives an int flag. Because the interface extends ResultCallback, implementers must also
 * accept the generic onResult.
 */
package app.callback;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;

public interface UserView extends ResultCallback {
    void onUser(User user);

    void onDatas(Datas datas);

    void onCheckVersionResult(Datas datas);

    void onDataSaved(Datas datas);

    void onDataLoaded(Datas datas);

    void onActivate(ActivateBean activateBean);

    void onPush(PushBean pushBean);

    void onActivateUser(ActivateUser activateUser);

    void onActivateResult(ActivateBean datas);

    void showError(String msg);

    void onStatus(int isOpen);

    void onParent(Parent parent);

    void onParentInfo(Parent parent);

    void onAboutUs(AboutUs aboutUs);

    void onParentUpdate(Parent parent);

    /**
     * The one query here, as opposed to an event: it returns a flag the caller can check.
     */
    boolean isActive();


}
