package android.os;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vehicle's "AutoContainer" system service, which passes commands to the
 * instrument cluster: it records each command it is sent, in order, as "target,command,payload".
 */
public class AutoContainerManager {
    /** The service as the system hands it out; null when the vehicle service is not running. */
    public static AutoContainerManager service = new AutoContainerManager();

    public final List<String> sent = new CopyOnWriteArrayList<>();

    public void sendInfo(int target, int command, String payload) {
        sent.add(target + "," + command + "," + payload);
    }
}
