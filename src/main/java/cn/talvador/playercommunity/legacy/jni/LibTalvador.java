/*
 * Keeps one IM connection in step with login, network and foreground state. Each setter records
 * its state and queues an Updater on the single worker, which opens or closes the socket. A Reader
 * thread per connection passes incoming lines to ActionManager. Socket, writer and retryPending
 * are used only on the worker, so they need no lock. Any failure closes the socket and schedules
 * one retry.
 */
package cn.talvador.playercommunity.legacy.jni;

import android.content.Context;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.common.action.ActionManager;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Java replacement of the former native library: request packets carry the UTF-8 JSON as is, local
 * files are guarded by one symmetric XOR transform, and the IM connection is one JSON object a line
 * over TCP to im_server_host_with_port. The client sends {"UID":uid} on connect and
 * {"SEQ":seq,"DATA":{...}} per action; the server answers {"SEQ":seq,"DATA":{...}} or
 * {"SEQ":seq,"ERR":code,"MSG":"..."}, and pushes {"SEQ":0,"ACTIONID":id,"DATA":{...}}.
 */
public class LibTalvador {
    private static final byte[] KEY = "t4lv4d0r-pc".getBytes(StandardCharsets.US_ASCII);
    private static final int RETRY_SECONDS = 3;
    /** Every socket operation runs here, in call order, off the caller's thread. */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LibTalvadorWorker");
            t.setDaemon(true);
            return t;
        }
    });

    private static String imHost;
    private static int imPort;
    private static volatile int curUid;
    /** Until an activity comes to the front (a poll may start the process). */
    private static volatile boolean background = true;
    /** NetworkType ordinal; 0 is no network, -1 not told yet. */
    private static volatile int networkType = -1;
    /**
     * Wall-clock end of the current resumeFor window; set to 0 once the app is in front.
     */
    private static volatile long resumeUntil;
    /**
     * True while a retry is scheduled, so repeated failures queue only one.
     */
    private static boolean retryPending;
    private static Socket socket;
    private static Writer writer;

    public static void init(Context context) {
        // The resource must have the form "host:port"; a value without a colon throws here.
        String[] hostPort = context.getString(R.string.im_server_host_with_port).split(":");
        imHost = hostPort[0];
        imPort = Integer.parseInt(hostPort[1]);
        update(false);
    }

    public static String getCrashReportAppId() {
        // The id was hidden in the native library and is not recovered.
        return "";
    }

    public static byte[] makeCommonRequestPacket(String data) {
        // Null gives an empty packet instead of failing.
        return data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] parseCommonResponsePacket(int packetType, byte[] packet) {
        return packet;
    }

    public static void encrypt(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Adding i changes the mask each time the key wraps: at i = KEY.length it is KEY[0]
            // plus KEY.length. XOR with the same mask restores the byte, which is why decrypt just
            // runs this again.
            data[i] ^= KEY[i % KEY.length] + i;
        }
    }

    public static void decrypt(byte[] data) {
        encrypt(data);
    }

    /** 0 logs out: the connection closes and stays closed until the next user. */
    public static void setCurUID(int uid) {
        curUid = uid;
        // Always restarts, so a new user reconnects and sends its own UID handshake.
        update(true);
    }

    /** In the background the connection is kept only within a resumeFor window; the front ends one. */
    public static void setBackground(boolean inBackground) {
        background = inBackground;
        // Clears the window so that a later move to the background closes the connection at once,
        // instead of honouring an old deadline.
        if (!inBackground) resumeUntil = 0;
        update(false);
    }

    public static void resumeFor(int ms) {
        resumeUntil = System.currentTimeMillis() + ms;
        update(false);
        // Checks again when the window ends. For example, resumeFor(5000) keeps the connection for
        // 5 s, and this Updater then closes it if the app is still in the background.
        worker.schedule(new Updater(false), ms, TimeUnit.MILLISECONDS);
    }

    /** Without a network the connection closes; on another network it reconnects at once. */
    public static void setNetworkType(int type) {
        // Restarts only on a real change; repeating the same type leaves the connection alone.
        boolean changed = type != networkType;
        networkType = type;
        update(changed);
    }

    public static void executeAction(final int seq, final String json) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Queued after any pending state change. If there is no connection, or the send
                // fails, the action fails with code 1 and is not kept.
                if (writer == null || !send("{\"SEQ\":" + seq + ",\"DATA\":" + json + "}")) {
                    ActionManager.getInstance().failAction(seq, 1, "not connected");
                }
            }
        });
    }

    private static void update(boolean restart) {
        worker.execute(new Updater(restart));
    }

    /** Runs on the worker: opens or closes the connection as the current state asks. */
    private static class Updater implements Runnable {
        private final boolean restart;

        Updater(boolean restart) {
            this.restart = restart;
        }

        @Override
        public void run() {
            // networkType -1 (not told yet) still counts as having a network.
            boolean wanted = imHost != null && curUid != 0 && networkType != 0
                    && (!background || System.currentTimeMillis() < resumeUntil);
            // A restart closes the socket even when a connection is wanted; the check below then
            // reconnects.
            if (socket != null && (restart || !wanted)) {
                close(socket);
            }
            if (socket == null && wanted) {
                connect();
            }
        }
    }

    private static void connect() {
        Socket s = new Socket();
        try {
            // Blocks the worker for up to 10 s, so queued actions wait behind it.
            s.connect(new InetSocketAddress(imHost, imPort), 10000);
            // Set before the handshake so that a failing send can clear it through close(socket).
            socket = s;
            writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            if (send(new JSONObject().put("UID", curUid).toString())) {
                new Reader(s).start();
                return;
            }
        } catch (Exception e) {
            Logger.warn("IM connect failed: %s", e);
        }
        // If send already closed the socket and scheduled a retry, this close leaves the fields
        // alone and retryPending prevents a second retry.
        close(s);
        retryLater();
    }

    private static boolean send(String line) {
        try {
            writer.write(line + "\n");
            writer.flush();
            return true;
        } catch (Exception e) {
            Logger.warn("IM send failed: %s", e);
            close(socket);
            retryLater();
            return false;
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (Exception ignored) {
        }
        // Only the current socket's fields are cleared, so closing a stale socket cannot drop a
        // newer connection.
        if (s == socket) {
            socket = null;
            writer = null;
        }
    }

    private static void retryLater() {
        if (!retryPending) {
            retryPending = true;
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    retryPending = false;
                    new Updater(false).run();
                }
            }, RETRY_SECONDS, TimeUnit.SECONDS);
        }
    }

    /** Reads one connection's lines and hands them to ActionManager. */
    private static class Reader extends Thread {
        private final Socket s;

        Reader(Socket s) {
            super("LibTalvadorIM");
            setDaemon(true);
            this.s = s;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // Blocks on this thread, not the worker. A line that is not JSON throws and ends
                // the connection just like a read error.
                while ((line = in.readLine()) != null) {
                    JSONObject json = new JSONObject(line);
                    if (json.has("ERR")) {
                        ActionManager.getInstance().failAction(json.optInt("SEQ"), json.optInt("ERR"), json.optString("MSG"));
                    } else {
                        // Both answers and server pushes go here; only lines carrying ERR are
                        // routed to failAction.
                        ActionManager.getInstance().dispatchResponse(json);
                    }
                }
            } catch (Exception e) {
                Logger.warn("IM connection lost: %s", e);
            }
            // Cleanup goes back to the worker. If the socket was already closed on purpose or
            // replaced, nothing happens and no retry is scheduled.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (s == socket) {
                        close(s);
                        retryLater();
                    }
                }
            });
        }
    }
}
