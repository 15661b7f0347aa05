package com.fenvevia.launcher.ipc;

import org.json.JSONObject;

/**
 * 命令执行结果回调
 * 回调方法在主线程执行
 */
public interface ICoreServiceCallback {

    /** 命令执行成功 */
    void onSuccess(JSONObject data);

    /** 命令执行失败 */
    void onError(String errorMsg);
}
