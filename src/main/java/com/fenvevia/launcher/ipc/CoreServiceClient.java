/*
 * Keeps one shared TCP link to a local service and turns its newline-separated JSON traffic into
 * main-thread callbacks. A command gets a requestId, its callback is stored as a PendingCallback
 * under that id, and the read loop parses each incoming line and either completes the matching
 * entry or forwards a notification to the listeners. Not-connected, full-queue, disconnected and
 * timed-out requests end in an onError posted to the main handler. mConnected and mConnecting gate
 * connect(), doDisconnect is the shared teardown, and mDestroyed blocks later scheduling.
 */
package com.fenvevia.launcher.ipc;

import android.os.Handler;
import android.os.Looper;

import app.launcher.BoolTask;
import app.launcher.ClientRunnable;
import app.launcher.DispatchRunnable;
import app.launcher.ErrorLog;
import app.launcher.Logger;
import app.launcher.MediaUpdateTask;
import app.launcher.NamedThreadFactory;
import app.launcher.ResultRunnable;
import app.launcher.TaskRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CoreService TCP Socket 客户端
 *
 * 连接 CoreService 的 TCP 服务端（127.0.0.1:8888），
 * 基于换行符分隔的 JSONL（JSON Lines）协议进行通信。
 *
 * 功能：
 * - 自动重连（指数退避：3s → 6s → 12s → max 30s）
 * - 命令请求-响应模式（requestId + 主线程回调）
 * - 服务端主动推送通知监听
 * - 心跳保活（25s 间隔）
 *
 * 网络 I/O 在后台调度器上执行，回调通过主线程 Handler 返回。
 */
public class CoreServiceClient {

    private static final String TAG = "CoreServiceClient";

    // TCP 连接配置
    private static final String HOST = "127.0.0.1";
    private static final int PORT = 8888;

    // 重连参数
    private static final long RECONNECT_INITIAL_MS = 3000;
    private static final long RECONNECT_MAX_MS = 30000;

    // 心跳间隔
    private static final long HEARTBEAT_INTERVAL_MS = 25000;

    // 请求回调超时时间
    private static final long CALLBACK_TIMEOUT_MS = 15000;

    // 单例
    private static volatile CoreServiceClient sInstance;

    // 网络 I/O 调度器（双线程：读写 + 心跳）
    private ScheduledExecutorService mScheduler;
    /**
     * Listener and callback dispatch is posted here so that code runs on the main looper thread
     * rather than on the scheduler's threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 连接状态
    private final AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * Set by connect()'s compareAndSet and cleared only in connectSocket and doDisconnect, so
     * while it is true further connect() calls queue nothing.
     */
    private final AtomicBoolean mConnecting = new AtomicBoolean(false);
    /**
     * mSocket, mReader and mWriter are set together in connectSocket and nulled together in
     * doDisconnect, so code on other threads copies them into locals before use.
     */
    private Socket mSocket;
    private BufferedReader mReader;
    private PrintWriter mWriter;

    // 写操作同步锁（防止多线程同时写入产生交错数据）
    private final Object mWriteLock = new Object();

    // 请求ID计数器
    private final AtomicLong mRequestIdCounter = new AtomicLong(1);

    // 待处理的回调 (requestId → PendingCallback)
    private final Map<String, PendingCallback> mPendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Counts only commands sent with a callback; once 64 are waiting, the next such command gets
     * the queue-full error and is not written at all, while commands without a callback are never
     * limited.
     */
    private static final int MAX_PENDING_CALLBACKS = 64;

    // 定时任务
    private ScheduledFuture<?> mHeartbeatFuture;
    private ScheduledFuture<?> mCallbackCleanupFuture;

    // 监听器
    private final List<ICoreServiceListener> mListeners = new CopyOnWriteArrayList<>();

    // 重连控制
    private long mReconnectDelay = RECONNECT_INITIAL_MS;
    private volatile boolean mAutoReconnect = true;

    // 销毁标志（防止 destroy() 后继续调度任务）
    private volatile boolean mDestroyed = false;

    private CoreServiceClient() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock keeps two threads from each creating one.
     */
    public static CoreServiceClient getInstance() {
        if (sInstance == null) {
            synchronized (CoreServiceClient.class) {
                if (sInstance == null) {
                    sInstance = new CoreServiceClient();
                }
            }
        }
        return sInstance;
    }

    // ==================== 生命周期 ====================

    /**
     * 建立与 CoreService 的 TCP 连接
     * 在后台线程执行，连接成功后通过 onConnectionChanged 通知
     */
    public void connect() {
        // Returns without effect after destroy(), when already connected, or when another attempt
        // has already claimed mConnecting.
        if (mDestroyed || mConnected.get() || !mConnecting.compareAndSet(false, true)) {
            return;
        }
        mAutoReconnect = true;
        ensureScheduler();
        // mConnecting stays true from here until connectSocket or doDisconnect clears it.
        mScheduler.execute(new ClientRunnable(this, 3));
    }

    /**
     * 停止自动重连并断开连接
     */
    public void disconnect() {
        // Cleared before the teardown so a reconnect that was already scheduled finds it false in
        // reconnectIfNeeded and does nothing.
        mAutoReconnect = false;
        doDisconnect();
    }

    /**
     * 关闭客户端，释放所有资源
     */
    public void destroy() {
        // Set first so that ensureScheduler refuses to rebuild the pool and connect() and
        // sendCommand return early while the rest of this method runs.
        mDestroyed = true;
        disconnect();
        mListeners.clear();
        mMainHandler.removeCallbacksAndMessages(null);
        if (mScheduler != null) {
            mScheduler.shutdownNow();
            mScheduler = null;
        }
        synchronized (CoreServiceClient.class) {
            // Only clears the singleton if it still points here, so a newer instance is left
            // alone; the next getInstance() then builds a fresh client.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        return mConnected.get();
    }

    // ==================== 监听器 ====================

    /**
     * 添加监听器（自动去重）
     */
    public void addListener(ICoreServiceListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(ICoreServiceListener listener) {
        mListeners.remove(listener);
    }

    public void resetAndReconnect() {
        // 停止自动重连并断开当前连接
        mAutoReconnect = false;
        doDisconnect();

        // 重置重连延迟
        mReconnectDelay = RECONNECT_INITIAL_MS;

        // 立即重连
        connect();
    }

    // ==================== 请求发送 ====================

    /**
     * 发送命令到 CoreService（无回调）
     */
    public void sendCommand(String command, JSONObject params) {
        sendCommand(command, params, null);
    }

    /**
     * 发送命令到 CoreService（带回调）
     * 所有网络 I/O 在网络线程执行，写操作与心跳互斥。
     *
     * @param command  命令名
     * @param params   命令参数（可为 null）
     * @param callback 结果回调（可为 null）
     */
    public void sendCommand(String command, JSONObject params, ICoreServiceCallback callback) {
        if (mDestroyed) return;
        // When not connected the command is dropped: nothing is queued, and a callback, if any,
        // gets the not-connected error on the main thread.
        if (!mConnected.get()) {
            ErrorLog.logMessage("未连接，无法发送命令: ", command, TAG);
            if (callback != null) {
                mMainHandler.post(new CallbackRunnable(1, callback));
            }
            return;
        }
        try {
            String requestId = "req_" + mRequestIdCounter.getAndIncrement();
            JSONObject request = new JSONObject();
            request.put("command", command);
            request.put("requestId", requestId);
            if (params != null) {
                request.put("params", params);
            }

            if (callback != null) {
                int count = mPendingCallbacks.size();
                if (count >= MAX_PENDING_CALLBACKS) {
                    mMainHandler.post(new CallbackRunnable(2, callback));
                    return;
                }
                // The entry is stored before the write is queued, so it already exists when the
                // matching response is read.
                mPendingCallbacks.put(requestId, new PendingCallback(callback, command));
            }

            String payload = request.toString();
            ensureScheduler();
            mScheduler.execute(new MediaUpdateTask(this, payload, requestId, callback, 1));
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("构造命令 JSON 失败: "), TAG);
            if (callback != null) {
                mMainHandler.post(new TaskRunner(15, callback, e));
            }
        }
    }

    /**
     * 发送原始字符串到 CoreService（不包装协议，直接写入 Socket）
     *
     * @param rawJson 完整的原始 JSON 字符串
     */
    public void sendRaw(String rawJson) {
        // Unlike sendCommand there is no requestId, no pending entry and no error report; the
        // string is silently dropped when not connected.
        if (!mConnected.get()) return;
        ensureScheduler();
        mScheduler.execute(new TaskRunner(14, this, rawJson));
    }

    /**
     * 直接发送原始字符串（调用线程同步写入 PrintWriter，绕过调度器）
     * 写入出错时标记为未连接并在主线程触发重连。
     */
    public void sendRawDirect(String rawJson) {
        if (!mConnected.get()) return;
        // Copied into a local because another thread may null mWriter between the check and the
        // write.
        PrintWriter writer = mWriter;
        if (writer != null) {
            writer.println(rawJson);
            // PrintWriter never throws IOException; checkError flushes and reports whether any
            // earlier write failed, which is the only failure signal here.
            if (writer.checkError()) {
                Logger.w(TAG, "sendRawDirect: PrintWriter error detected, triggering reconnect");
                doDisconnect();
                mMainHandler.post(new ClientRunnable(this, 4));
            }
        }
    }

    // ==================== Socket 连接 ====================

    /**
     * 建立 Socket 连接并启动读取循环（在后台线程执行）
     */
    private void connectSocket() {
        Socket socket = null;
        try {
            Logger.i(TAG, "正在连接 CoreService " + HOST + ":" + PORT + "...");
            socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            // TCP 发送缓冲区 64KB
            socket.setSendBufferSize(65536);
            // Connect waits at most 10000 ms; the 30000 ms read timeout is set afterwards and
            // applies to every later readLine.
            socket.connect(new InetSocketAddress(HOST, PORT), 10000);
            socket.setSoTimeout(30000);

            // The streams are published before mConnected becomes true, so a thread that sees
            // connected finds a non-null writer unless a teardown has started.
            mSocket = socket;
            mReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            mWriter = new PrintWriter(socket.getOutputStream(), true);

            mConnected.set(true);
            mConnecting.set(false);
            // A successful connection resets the backoff so the next outage starts again at 3000
            // ms.
            mReconnectDelay = RECONNECT_INITIAL_MS;

            Logger.i(TAG, "已连接到 CoreService");
            notifyConnectionChanged(true);

            startHeartbeat();
            startCallbackCleanup();
            startReadLoop();

        } catch (IOException e) {
            Logger.e(TAG, "CoreService connection failed: " + e.getMessage());
            Logger.e(TAG, "连接 CoreService 失败: " + e.getMessage());
            // A socket that was created but failed to connect or configure is closed here, since
            // it was never stored in mSocket for doDisconnect to find.
            if (socket != null) {
                try { socket.close(); } catch (IOException ignored) {}
            }
            mSocket = null;
            mReader = null;
            mWriter = null;
            // Cleared before scheduling so that the retry's connect() call can win the
            // compareAndSet again.
            mConnecting.set(false);
            scheduleReconnect();
        }
    }

    /**
     * 断开 Socket 并清理所有连接资源（不修改 mAutoReconnect）
     */
    private void doDisconnect() {
        // getAndSet lets only the first caller see true, and clearing the flag first also tells
        // the read loop, whose finally checks it, not to tear down or reconnect again.
        boolean wasConnected = mConnected.getAndSet(false);
        mConnecting.set(false);
        stopHeartbeat();
        stopCallbackCleanup();

        // The socket is closed first: that ends a blocked readLine, which holds the reader's lock.
        try { if (mSocket != null) mSocket.close(); } catch (Exception ignored) {}
        try { if (mReader != null) mReader.close(); } catch (Exception ignored) {}
        try { if (mWriter != null) mWriter.close(); } catch (Exception ignored) {}
        mReader = null;
        mWriter = null;
        mSocket = null;

        // 通知所有待处理回调连接已断开
        for (Map.Entry<String, PendingCallback> e : mPendingCallbacks.entrySet()) {
            try {
                ICoreServiceCallback cb = e.getValue().callback;
                mMainHandler.post(new CallbackRunnable(0, cb));
            } catch (Throwable ignored) {}
        }
        mPendingCallbacks.clear();

        // Listeners hear about the loss only when a live connection ended, not after a failed
        // attempt or a repeated call.
        if (wasConnected) {
            Logger.i(TAG, "已断开与 CoreService 的连接");
            notifyConnectionChanged(false);
        }
    }

    // ==================== 读取循环 ====================

    /**
     * 连接成功后在 mScheduler 上启动消息读取循环
     */
    private void startReadLoop() {
        mScheduler.execute(new ClientRunnable(this, 2));
    }

    /**
     * 读取循环：持续读取 Socket 消息并处理
     */
    private void readLoop() {
        // The loop is tied to the socket it started with: if a reconnect installs a new mSocket,
        // this loop stops instead of reading from the new reader.
        Socket socket = mSocket;
        try {
            while (mConnected.get() && mSocket == socket) {
                BufferedReader reader = mReader;
                if (reader == null) break;
                // Blocks until a full line arrives; after 30000 ms with no data it throws
                // SocketTimeoutException, an IOException, which ends the loop.
                String line = reader.readLine();
                if (line == null) break;
                handleMessage(line);
            }
        } catch (IOException e) {
            // An exception caused by doDisconnect closing the socket arrives with mConnected
            // already false and is not logged.
            if (mConnected.get()) {
                Logger.w(TAG, "读取异常: " + e.getMessage());
            }
        } finally {
            // Only a loop that ended on its own on the still-current socket tears down and
            // schedules a reconnect; a loop stopped by doDisconnect skips both.
            if (mConnected.get() && mSocket == socket) {
                doDisconnect();
                if (mAutoReconnect) scheduleReconnect();
            }
        }
    }

    /**
     * 处理收到的 JSON 消息（在 mScheduler 读取线程中执行）
     *
     * 消息类型:
     * - response: {"type":"response", "requestId":"...", "command":"...", "success":bool, "data":{...}, "error":"..."}
     * - notification: {"type":"notification", "event":"...", "data":{...}}
     */
    private void handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A missing type becomes the empty string and falls into the unknown-type warning;
            // malformed JSON is logged and the line is dropped without ending the loop.
            String type = json.optString("type", "");
            if ("response".equals(type)) {
                handleResponse(json);
            } else if ("notification".equals(type)) {
                handleNotification(json);
            } else {
                Logger.w(TAG, "未知消息类型: " + type);
            }
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("解析消息 JSON 失败: "), TAG);
        }
    }

    /**
     * 处理命令响应
     * 通过 requestId 精确匹配；fallback 通过 command 名字回退匹配
     */
    private void handleResponse(JSONObject response) {
        String requestId = response.optString("requestId", "");
        String command = response.optString("command", "");
        boolean success = response.optBoolean("success", false);
        JSONObject data = response.optJSONObject("data");
        // A missing success is read as false and a missing error as null, which invokeCallback
        // later replaces with its default message.
        String error = response.optString("error", null);

        PendingCallback pending = null;
        if (!requestId.isEmpty()) {
            pending = mPendingCallbacks.remove(requestId);
        }
        // fallback: 通过 command 名字回退匹配
        if (pending == null && requestId.isEmpty() && !command.isEmpty()) {
            Iterator<Map.Entry<String, PendingCallback>> iter = mPendingCallbacks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, PendingCallback> entry = iter.next();
                // With several pending requests for the same command, the one taken depends on
                // ConcurrentHashMap iteration order, which is unspecified.
                if (command.equals(entry.getValue().command)) {
                    pending = entry.getValue();
                    iter.remove();
                    break;
                }
            }
        }
        // A response that matches no pending entry, for example one that already timed out or a
        // command sent without a callback, is dropped silently.
        if (pending != null) {
            ICoreServiceCallback cb = pending.callback;
            mMainHandler.post(new ResultRunnable(success, cb, data, error));
        }
    }

    /**
     * 处理服务端通知推送
     */
    private void handleNotification(JSONObject notification) {
        // A missing event becomes the empty string, and data is null when absent or not a JSON
        // object; the dispatch is posted so it runs on the main thread, not on this reading
        // thread.
        String event = notification.optString("event", "");
        JSONObject data = notification.optJSONObject("data");
        mMainHandler.post(new DispatchRunnable(this, event, 6, data));
    }

    // ==================== 重连逻辑 ====================

    /**
     * 在 mScheduler 上调度重连（支持 destroy 后取消）
     */
    private void scheduleReconnect() {
        if (!mAutoReconnect) return;
        long delay = mReconnectDelay;
        Logger.i(TAG, "将在 " + delay + "ms 后重连...");
        ensureScheduler();
        mScheduler.schedule(new ClientRunnable(this, 1), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 执行重连（在 mScheduler 线程中执行，由 scheduleReconnect 调度）
     */
    private void reconnectIfNeeded() {
        if (mAutoReconnect && !mConnected.get()) {
            // Backoff is doubled before each retry and capped: 3000 becomes 6000, then 12000,
            // 24000, and min(48000, 30000) keeps it at 30000 from then on.
            mReconnectDelay = Math.min(mReconnectDelay * 2, RECONNECT_MAX_MS);
            connect();
        }
    }

    // ==================== 心跳与清理 ====================

    /**
     * 启动心跳定时任务（25s 间隔）
     */
    private void startHeartbeat() {
        stopHeartbeat();
        // stopHeartbeat runs first so repeated connections never leave two heartbeat tasks; the
        // first beat goes out 25000 ms after connecting, then every 25000 ms.
        mHeartbeatFuture = mScheduler.scheduleAtFixedRate(
                new ClientRunnable(this, 0), HEARTBEAT_INTERVAL_MS, HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void stopHeartbeat() {
        if (mHeartbeatFuture != null) {
            mHeartbeatFuture.cancel(false);
            mHeartbeatFuture = null;
        }
    }

    /**
     * 发送心跳消息（使用 writeLock 防止与 sendCommand 写操作交错）
     */
    private void sendHeartbeatMessage() {
        if (!mConnected.get()) return;
        try {
            JSONObject heartbeat = new JSONObject();
            heartbeat.put("command", "heartbeat");
            // It carries no requestId, so no pending entry is created for it; the lock keeps it
            // from interleaving with command or raw writes.
            synchronized (mWriteLock) {
                PrintWriter writer = mWriter;
                if (writer != null) {
                    writer.println(heartbeat.toString());
                    writer.flush();
                }
            }
        } catch (Exception e) {
            ErrorLog.logFailure(e, new StringBuilder("心跳发送失败: "), TAG);
        }
    }

    /**
     * 启动回调超时清理任务（30s 间隔，超时阈值 15s）
     */
    private void startCallbackCleanup() {
        stopCallbackCleanup();
        // Initial delay is max(25000, 15000 × 2) = 30000 ms and the period 30000 ms, so sweeps
        // happen 30 s, 60 s, 90 s after connecting.
        mCallbackCleanupFuture = mScheduler.scheduleAtFixedRate(
                new ClientRunnable(this, 5), Math.max(HEARTBEAT_INTERVAL_MS, CALLBACK_TIMEOUT_MS * 2), 30000, TimeUnit.MILLISECONDS);
    }

    private void stopCallbackCleanup() {
        if (mCallbackCleanupFuture != null) {
            mCallbackCleanupFuture.cancel(false);
            mCallbackCleanupFuture = null;
        }
    }

    /**
     * 清理超时的待处理回调，防止内存泄漏
     */
    private void cleanupExpiredCallbacks() {
        Iterator<Map.Entry<String, PendingCallback>> iter = mPendingCallbacks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PendingCallback> entry = iter.next();
            PendingCallback pending = entry.getValue();
            // Because sweeps are 30000 ms apart and expiry needs more than 15000 ms, a timeout
            // error reaches the caller between just over 15 s and about 45 s after the command was
            // queued.
            if (pending.isExpired()) {
                iter.remove();
                Logger.w(TAG, "回调超时: " + pending.command + " (id=" + entry.getKey() + ")");
                // Kind 3 selects CallbackRunnable's default branch, which needs the
                // PendingCallback rather than the bare callback.
                mMainHandler.post(new CallbackRunnable(3, pending));
            }
        }
    }

    // ==================== 内部方法 ====================

    /**
     * 确保调度器可用（双线程：读写 + 心跳）
     * destroy 之后拒绝重建，防止 destroy 后继续调度。
     */
    private synchronized void ensureScheduler() {
        if (mDestroyed) return;
        // Rebuilds the two-thread pool if it was never made or was shut down; being synchronized,
        // concurrent callers do not create two pools.
        if (mScheduler == null || mScheduler.isShutdown()) {
            mScheduler = Executors.newScheduledThreadPool(2, new NamedThreadFactory(2));
        }
    }

    /**
     * 写入命令数据到 TCP（由网络线程执行），供 sendCommand 使用
     */
    private void writeCommand(String payload, String requestId, ICoreServiceCallback callback) {
        // Commands, heartbeats and sendRaw strings are written under mWriteLock so whole lines
        // never interleave on the stream.
        synchronized (mWriteLock) {
            PrintWriter writer = mWriter;
            // If the connection was torn down after the command was queued, the writer is null and
            // nothing is written or reported here.
            if (writer != null) {
                try {
                    writer.println(payload);
                    writer.flush();
                    // PrintWriter hides IOExceptions, so the error flag is turned into an
                    // exception to reach the shared failure handling below.
                    if (writer.checkError()) {
                        throw new IOException("写入失败");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "发送命令失败: " + e.getMessage());
                    // Removing the entry keeps the cleanup sweep from later reporting a timeout
                    // for a command that already failed.
                    mPendingCallbacks.remove(requestId);
                    if (callback != null) {
                        mMainHandler.post(new TaskRunner(13, callback, e));
                    }
                }
            }
        }
    }

    /**
     * 写入原始字符串到 TCP（由网络线程执行），供 sendRaw 使用
     */
    private void writeRaw(String rawJson) {
        synchronized (mWriteLock) {
            PrintWriter writer = mWriter;
            if (writer != null) {
                writer.println(rawJson);
            }
        }
    }

    /**
     * 通知连接状态变化到主线程监听器
     */
    private void notifyConnectionChanged(boolean connected) {
        mMainHandler.post(new BoolTask(6, this, connected));
    }

    /**
     * 通知事件到主线程监听器
     */
    private void notifyListeners(String event, JSONObject data) {
        // The copy-on-write list iterates over a snapshot, so listeners may add or remove
        // themselves during dispatch, and one that throws is logged without stopping the rest.
        for (ICoreServiceListener l : mListeners) {
            try {
                l.onNotification(event, data);
            } catch (Exception e) {
                ErrorLog.logException(e, new StringBuilder("通知监听器异常: "), TAG);
            }
        }
    }

    /**
     * 在主线程分发连接状态变化
     */
    private void notifyConnectionListeners(boolean connected) {
        for (ICoreServiceListener l : mListeners) {
            try {
                l.onConnectionChanged(connected);
            } catch (Exception e) {
                ErrorLog.logException(e, new StringBuilder("连接状态监听器异常: "), TAG);
            }
        }
    }

    /**
     * 在主线程分发命令结果
     */
    private static void invokeCallback(boolean success, ICoreServiceCallback callback, JSONObject data, String errorMsg) {
        try {
            if (success) {
                // A success without data still hands the callback a non-null, empty object; a
                // failure without a message gets the fixed default text.
                callback.onSuccess(data != null ? data : new JSONObject());
            } else {
                callback.onError(errorMsg != null ? errorMsg : "未知错误");
            }
        } catch (Exception e) {
            ErrorLog.logException(e, new StringBuilder("回调异常: "), TAG);
        }
    }

    private static void errorQueueFull(ICoreServiceCallback callback) {
        callback.onError("请求队列已满");
    }

    private static void errorNotConnected(ICoreServiceCallback callback) {
        callback.onError("未连接到 CoreService");
    }

    private static void errorSendFailed(ICoreServiceCallback callback, Exception e) {
        callback.onError("发送失败: " + e.getMessage());
    }

    private static void errorBuildFailed(ICoreServiceCallback callback, JSONException e) {
        callback.onError("构造命令失败: " + e.getMessage());
    }

    private static void errorDisconnected(ICoreServiceCallback callback) {
        // Any Throwable from onError is swallowed, so a failing callback during teardown does not
        // propagate out of the posted runnable.
        try {
            callback.onError("连接已断开");
        } catch (Throwable ignored) {}
    }

    private static void errorTimeout(PendingCallback p) {
        p.callback.onError("请求超时");
    }

    /**
     * 创建网络 I/O 守护线程
     */
    private static Thread newThread(Runnable r) {
        Thread t = new Thread(r, "CoreServiceClient-IO");
        t.setDaemon(true);
        return t;
    }

    // ==================== 供 Runnable / ThreadFactory 调用的静态入口 ====================

    public static void reportSendFailed(ICoreServiceCallback callback, Exception e) {
        errorSendFailed(callback, e);
    }

    public static void runWriteCommand(CoreServiceClient client, String payload, String requestId, ICoreServiceCallback callback) {
        client.writeCommand(payload, requestId, callback);
    }

    public static void runHeartbeat(CoreServiceClient client) {
        client.sendHeartbeatMessage();
    }

    public static void runSendRaw(CoreServiceClient client, String rawJson) {
        client.writeRaw(rawJson);
    }

    public static void runConnectionChanged(CoreServiceClient client, boolean connected) {
        client.notifyConnectionListeners(connected);
    }

    public static void runNotification(CoreServiceClient client, String event, JSONObject data) {
        client.notifyListeners(event, data);
    }

    public static void reportQueueFull(ICoreServiceCallback callback) {
        errorQueueFull(callback);
    }

    public static void reportNotConnected(ICoreServiceCallback callback) {
        errorNotConnected(callback);
    }

    public static void reportTimeout(PendingCallback callback) {
        errorTimeout(callback);
    }

    public static void deliverResult(boolean success, ICoreServiceCallback callback, JSONObject data, String errorMsg) {
        invokeCallback(success, callback, data, errorMsg);
    }

    public static Thread createThread(Runnable runnable) {
        return newThread(runnable);
    }

    public static void runScheduleReconnect(CoreServiceClient client) {
        client.scheduleReconnect();
    }

    public static void runCallbackCleanup(CoreServiceClient client) {
        client.cleanupExpiredCallbacks();
    }

    public static void reportBuildFailed(ICoreServiceCallback callback, JSONException e) {
        errorBuildFailed(callback, e);
    }

    public static void reportDisconnected(ICoreServiceCallback callback) {
        errorDisconnected(callback);
    }

    public static void runConnect(CoreServiceClient client) {
        client.connectSocket();
    }

    public static void runReadLoop(CoreServiceClient client) {
        client.readLoop();
    }

    public static void runReconnect(CoreServiceClient client) {
        client.reconnectIfNeeded();
    }

    // ==================== 内部类 ====================

    public static class PendingCallback {
        final ICoreServiceCallback callback;
        /**
         * Taken when the command is queued, not when it is written, so time spent waiting for the
         * scheduler counts toward the timeout.
         */
        final long createTime;
        final String command;

        public PendingCallback(ICoreServiceCallback callback, String command) {
            this.callback = callback;
            this.createTime = System.currentTimeMillis();
            this.command = command;
        }

        public boolean isExpired() {
            return (System.currentTimeMillis() - createTime) > CALLBACK_TIMEOUT_MS;
        }
    }
}
