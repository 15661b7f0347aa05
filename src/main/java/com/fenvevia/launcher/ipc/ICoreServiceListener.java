package com.fenvevia.launcher.ipc;

import org.json.JSONObject;

/**
 * CoreService 通知与连接状态监听器
 * 回调方法在主线程执行
 */
public interface ICoreServiceListener {

    /**
     * 收到 CoreService 推送的通知事件
     *
     * @param event 事件名
     * @param data  事件数据 JSON
     */
    void onNotification(String event, JSONObject data);

    /**
     * 连接状态发生变化
     *
     * @param connected true=已连接, false=已断开
     */
    void onConnectionChanged(boolean connected);
}
