/*
 * STAND-IN for a car's adbd (Android's debug daemon), which this machine does not have.
 * It listens on 127.0.0.1, speaks the ADB wire protocol (CNXN, AUTH with RSA token signing,
 * OPEN "shell:<command>", OKAY/WRTE/CLSE) and runs each shell command here with /bin/sh -c,
 * output and errors merged. A public key a client offers is accepted (as a user tapping "allow"
 * would); a signed token is checked against the keys accepted so far.
 * Android-only tools are the device's part and are not on this machine: "settings" is answered by
 * a small script keeping values in a file; am, pm, cmd, svc, wm, media, dumpsys, input and
 * app_process only print that they are not available here and exit with status 1.
 * Run: java -cp <classes>:<adblib-1.3.jar> adbd.Adbd [port]   (port 5555 by default)
 */
package adbd;

import com.tananaev.adblib.AdbCrypto;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class Adbd implements Closeable {
    static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    static final String[] DEVICE_TOOLS = {"am", "pm", "cmd", "svc", "wm", "media", "dumpsys", "input", "app_process"};

    private final ServerSocket server = new ServerSocket();
    private final List<BigInteger[]> keys = new CopyOnWriteArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final File tools;
    private final Thread accepter = new Thread(this::acceptLoop, "adbd-accept");

    public Adbd(int port) throws IOException {
        tools = Files.createTempDirectory("adbd-tools").toFile();
        for (String name : DEVICE_TOOLS) {
            script(name, "echo \"$(basename \"$0\"): Android-only command, not available on this machine (adbd stand-in)\" >&2\nexit 1\n");
        }
        script("settings", "f=\"$ADBD_STATE/settings_$2\"; touch \"$f\"\n"
                + "case \"$1\" in\n"
                + " put) grep -v \"^$3=\" \"$f\" > \"$f.t\"; echo \"$3=$4\" >> \"$f.t\"; mv \"$f.t\" \"$f\";;\n"
                + " get) v=$(grep \"^$3=\" \"$f\" | cut -d= -f2-); echo \"${v:-null}\";;\n"
                + " delete) grep -v \"^$3=\" \"$f\" > \"$f.t\"; mv \"$f.t\" \"$f\";;\n"
                + " list) cat \"$f\";;\n"
                + " *) echo \"usage: settings put|get|delete|list NAMESPACE KEY [VALUE]\" >&2; exit 1;;\n"
                + "esac\n");
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        accepter.setDaemon(true);
        accepter.start();
    }

    public static void main(String[] args) throws Exception {
        Adbd adbd = new Adbd(args.length > 0 ? Integer.parseInt(args[0]) : 5555);
        System.out.println("adbd stand-in listening on 127.0.0.1:" + adbd.port());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        // The port is free only once the thread blocked in accept() has left it, so a new
        // stand-in can bind the same port right after close() returns.
        try {
            accepter.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Socket s : clients) s.close();
        File[] files = tools.listFiles();
        if (files != null) for (File f : files) f.delete();
        tools.delete();
    }

    private void script(String name, String body) throws IOException {
        File f = new File(tools, name);
        Files.write(f.toPath(), ("#!/bin/sh\n" + body).getBytes(StandardCharsets.UTF_8));
        f.setExecutable(true);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "adbd-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket sock) {
        Map<Integer, Shell> streams = new ConcurrentHashMap<>();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
            OutputStream out = sock.getOutputStream();
            byte[] token = new byte[20];
            new SecureRandom().nextBytes(token);
            boolean online = false;
            int maxData = 4096;
            int nextId = 1;
            while (true) {
                int[] h = new int[6];
                for (int i = 0; i < 6; i++) h[i] = Integer.reverseBytes(in.readInt());
                byte[] data = new byte[h[3]];
                in.readFully(data);
                if (h[0] == CNXN) {
                    maxData = Math.max(256, Math.min(h[2], 1 << 18));
                    send(out, AUTH, 1, 0, token);
                } else if (h[0] == AUTH && (h[1] == 3 || (h[1] == 2 && signed(token, data)))) {
                    if (h[1] == 3) keys.add(publicKey(data));
                    online = true;
                    send(out, CNXN, 0x01000000, maxData, "device::ro.product.name=adbd-stand-in;\0".getBytes(StandardCharsets.UTF_8));
                } else if (h[0] == AUTH) {
                    new SecureRandom().nextBytes(token);
                    send(out, AUTH, 1, 0, token);
                } else if (h[0] == OPEN && online) {
                    String dest = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                    if (!dest.startsWith("shell:")) {
                        send(out, CLSE, 0, h[1], null);
                        continue;
                    }
                    Shell shell = new Shell(nextId++, h[1], dest.substring(6), out, maxData, streams);
                    streams.put(shell.id, shell);
                    send(out, OKAY, shell.id, h[1], null);
                    shell.start();
                } else if (h[0] == OKAY && streams.containsKey(h[2])) {
                    streams.get(h[2]).ready.release();
                } else if (h[0] == CLSE && streams.containsKey(h[2])) {
                    streams.remove(h[2]).kill();
                } else if (h[0] == WRTE) {
                    send(out, OKAY, h[2], h[1], null);
                }
            }
        } catch (IOException ended) {
            // client went away or the stand-in was closed
        } finally {
            for (Shell shell : streams.values()) shell.kill();
            clients.remove(sock);
            try {
                sock.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The client signs the token as a SHA-1 digest: RSA(PKCS#1 padding || token). */
    private boolean signed(byte[] token, byte[] signature) {
        byte[] padded = new byte[AdbCrypto.SIGNATURE_PADDING.length + token.length];
        System.arraycopy(AdbCrypto.SIGNATURE_PADDING, 0, padded, 0, AdbCrypto.SIGNATURE_PADDING.length);
        System.arraycopy(token, 0, padded, AdbCrypto.SIGNATURE_PADDING.length, token.length);
        BigInteger expected = new BigInteger(1, padded);
        for (BigInteger[] key : keys) {
            if (new BigInteger(1, signature).modPow(key[1], key[0]).equals(expected)) return true;
        }
        return false;
    }

    /** Android's key format: base64 of {len, n0inv, modulus LE, rr LE, exponent} then " user@host". */
    private static BigInteger[] publicKey(byte[] payload) {
        String text = new String(payload, StandardCharsets.UTF_8).replace("\0", "").trim();
        ByteBuffer b = ByteBuffer.wrap(Base64.getDecoder().decode(text.split(" ")[0])).order(ByteOrder.LITTLE_ENDIAN);
        int words = b.getInt();
        b.getInt();
        byte[] modulus = new byte[words * 4];
        b.get(modulus);
        b.position(b.position() + words * 4);
        int exponent = b.getInt();
        for (int i = 0; i < modulus.length / 2; i++) {
            byte t = modulus[i];
            modulus[i] = modulus[modulus.length - 1 - i];
            modulus[modulus.length - 1 - i] = t;
        }
        return new BigInteger[]{new BigInteger(1, modulus), BigInteger.valueOf(exponent)};
    }

    static void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        int sum = 0;
        for (int i = 0; i < length; i++) sum += data[i] & 0xff;
        ByteBuffer b = ByteBuffer.allocate(24 + length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(sum).putInt(~command);
        if (data != null) b.put(data);
        synchronized (out) {
            out.write(b.array());
            out.flush();
        }
    }

    /** One "shell:" stream: runs the command and sends its output, one WRTE per client OKAY. */
    final class Shell extends Thread {
        final int id;
        final int remoteId;
        final String command;
        final OutputStream out;
        final int maxData;
        final Map<Integer, Shell> streams;
        final Semaphore ready = new Semaphore(1);
        volatile Process process;

        Shell(int id, int remoteId, String command, OutputStream out, int maxData, Map<Integer, Shell> streams) {
            super("adbd-shell-" + id);
            setDaemon(true);
            this.id = id;
            this.remoteId = remoteId;
            this.command = command;
            this.out = out;
            this.maxData = maxData;
            this.streams = streams;
        }

        @Override
        public void run() {
            try {
                ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(true);
                pb.environment().put("PATH", tools.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
                pb.environment().put("ADBD_STATE", tools.getAbsolutePath());
                process = pb.start();
                process.getOutputStream().close();
                InputStream output = process.getInputStream();
                byte[] buf = new byte[maxData];
                int n;
                while ((n = output.read(buf)) > 0) {
                    if (!ready.tryAcquire(30, TimeUnit.SECONDS)) break;
                    byte[] chunk = new byte[n];
                    System.arraycopy(buf, 0, chunk, 0, n);
                    send(out, WRTE, id, remoteId, chunk);
                }
                process.waitFor();
                // The close follows the client's OKAY for the last output, as adbd's flow control
                // has it; adblib can drop a last chunk whose CLSE arrives while it is being read.
                ready.tryAcquire(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                // stream closed by the client, or the process could not run
            }
            if (streams.remove(id) != null) {
                try {
                    send(out, CLSE, id, remoteId, null);
                } catch (IOException ignored) {
                }
            }
        }

        void kill() {
            Process p = process;
            if (p != null) p.destroyForcibly();
        }
    }
}
