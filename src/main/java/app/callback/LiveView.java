/*
 * Callback contract for a live-content view. Every event except onClose carries a TimeInfo as its
 * first argument. Outcomes arrive either as code, message and result strings or as Datas and
 * JsonArray payloads. Because the interface extends TimeProvider, each implementer must also be
 * able to fetch a TimeInfo through requestTime.
 */
package app.callback;

import com.pelsatro.goddess.live.bean.Datas;
import com.google.gson.JsonArray;

import time.TimeInfo;

public interface LiveView extends TimeProvider {
    void onStart(TimeInfo timeInfo);

    void onListLoaded(TimeInfo timeInfo,String name,String id, JsonArray list,boolean isSelf);

    void onDatas(TimeInfo timeInfo,Datas datas,String msg);

    void onDataDetail(TimeInfo timeInfo,Datas datas,String msg,String playPath);

    void onUpdate(TimeInfo timeInfo,String code, String msg, String result);

    void onPay(TimeInfo timeInfo,String code, String msg,String result);

    void onShare(TimeInfo timeInfo,String code, String msg, String result, String url);

    void onFollow(TimeInfo timeInfo,String result);

    void onGift(TimeInfo timeInfo,String code, String msg);

    void onSave(TimeInfo timeInfo,String code, String msg,String result,String picData,String waterData, String coverData);

    void onError(TimeInfo timeInfo,String code, String msg);

    void onSuccess(TimeInfo timeInfo,String code, String msg,String result);

    void onFailure(TimeInfo timeInfo,String code, String msg, String result);

    void onEnd(TimeInfo timeInfo);

    /**
     * onClose is the only callback here that takes no TimeInfo.
     */
    void onClose();
}
