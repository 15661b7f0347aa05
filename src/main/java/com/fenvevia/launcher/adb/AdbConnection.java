package com.fenvevia.launcher.adb;

import com.tananaev.adblib.AdbCrypto;
import com.tananaev.adblib.AdbStream;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/** An authenticated connection to adbd; isFine() turns false once adbd's side of the socket ends. */
public final class AdbConnection implements Closeable {
    private final Socket socket;
    private final com.tananaev.adblib.AdbConnection adb;
    private volatile boolean ended;

    public AdbConnection(String host, int port, AdbCrypto crypto) throws IOException, InterruptedException {
        socket = new Socket() {
            @Override
            public InputStream getInputStream() throws IOException {
                return new FilterInputStream(super.getInputStream()) {
                    @Override
                    public int read() throws IOException {
                        int n = -1;
                        try {
                            n = super.read();
                        } finally {
                            if (n < 0) ended = true;
                        }
                        return n;
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = -1;
                        try {
                            n = super.read(b, off, len);
                        } finally {
                            if (n < 0) ended = true;
                        }
                        return n;
                    }
                };
            }
        };
        try {
            socket.connect(new InetSocketAddress(host, port), 3000);
            adb = com.tananaev.adblib.AdbConnection.create(socket, crypto);
            if (!adb.connect(5000L, TimeUnit.MILLISECONDS, false)) {
                close();
                throw new IOException("ADB handshake timed out (key not accepted?)");
            }
        } catch (IOException | InterruptedException e) {
            try {
                socket.close();
            } catch (IOException ce) {
                e.addSuppressed(ce);
            }
            throw e;
        }
    }

    public boolean isFine() {
        return !ended && !socket.isClosed();
    }

    public AdbStream open(String destination) throws IOException, InterruptedException {
        return adb.open(destination);
    }

    @Override
    public void close() throws IOException {
        ended = true;
        adb.close();
    }
}
