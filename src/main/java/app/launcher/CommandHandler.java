/*
 * Runs commands that arrive as Android messages on this handler's thread. A message whose obj is
 * an Object array carries a callback id and a command string, which are passed to
 * CoreService.handleCommand. JSON parse failures and any other throwable are logged, then reported
 * to the same callback id through CoreService.sendError.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

import com.fenvevia.launcher.CoreService;

import org.json.JSONException;

public final class CommandHandler extends Handler {
    @Override
    public final void handleMessage(final Message msg) {
        // Any other payload is dropped silently; an array must hold at least two strings, callback
        // id first, or the casts fail before the try block.
        if (!(msg.obj instanceof Object[])) {
            return;
        }
        final Object[] params = (Object[]) msg.obj;
        final String callbackId = (String) params[0];
        final String command = (String) params[1];
        try {
            CoreService.handleCommand(command, callbackId);
        } catch (final JSONException e) {
            Logger.e("CoreService", "JSON解析错误: " + e.getMessage());
            CoreService.sendError(callbackId, "JSON解析错误: " + e.getMessage());
        } catch (final Throwable t) {
            Logger.e("CoreService", "Command error: " + command + " - " + t.getMessage());
            Logger.logThrowable("CoreService", "命令处理异常: " + t.getClass().getSimpleName() + ": " + t.getMessage(), t);
            CoreService.sendError(callbackId, "内部错误: " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }
}
