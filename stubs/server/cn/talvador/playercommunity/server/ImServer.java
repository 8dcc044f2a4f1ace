// Stand-in IM server: one JSON object a line over TCP; answers actions by SEQ and pushes chat messages and notices.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImServer {
    /** The IM code for a connection whose user the back end no longer knows: the app logs out. */
    static final int SESSION_INVALID = 200028;
    private final Store store;
    /** While set, actions are read and left unanswered (a stalled server). */
    public volatile boolean silent;
    private final Map<Integer, Writer> online = new LinkedHashMap<>();
    /** Pushes waiting for a user who is not connected, sent as one list when they connect. */
    private final Map<Integer, List<JSONObject>> offline = new LinkedHashMap<>();
    private ServerSocket socket;
    private long nextMsgId = 1;

    ImServer(Store store) {
        this.store = store;
    }

    void listen(InetAddress address, int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread t = new Thread(() -> serve(client), "ImServerClient");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ImServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) {
        int uid = 0;
        Writer out = null;
        try {
            out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject json = new JSONObject(line);
                if (json.has("UID")) {
                    uid = json.getInt("UID");
                    connected(uid, out);
                } else if (silent) {
                    continue;
                } else if (store.user(uid) == null) {
                    write(out, new JSONObject().put("SEQ", json.optInt("SEQ")).put("ERR", SESSION_INVALID).put("MSG", "会话已失效"));
                } else {
                    JSONObject data = json.optJSONObject("DATA");
                    JSONObject reply = sendMessage(uid, data == null ? new JSONObject() : data);
                    write(out, new JSONObject().put("SEQ", json.optInt("SEQ")).put("DATA", reply));
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            synchronized (this) {
                if (uid != 0 && online.get(uid) == out) online.remove(uid);
            }
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void connected(int uid, Writer out) throws Exception {
        online.put(uid, out);
        List<JSONObject> waiting = offline.remove(uid);
        if (waiting == null) return;
        JSONArray chats = new JSONArray();
        JSONArray notices = new JSONArray();
        for (JSONObject p : waiting) (p.optInt("ACTIONID") == 101 ? chats : notices).put(p.getJSONObject("DATA"));
        if (chats.length() > 0) write(out, push(102, new JSONObject().put("list", chats)));
        if (notices.length() > 0) write(out, push(104, new JSONObject().put("list", notices)));
    }

    /** A chat message from uid: to the other user (msg_type 2) or to every other member of the group (msg_type 1). */
    private JSONObject sendMessage(int uid, JSONObject msg) throws Exception {
        int type = msg.optInt("msg_type");
        int target = msg.optInt("target_id");
        List<Integer> to = new ArrayList<>();
        if (type == 2) {
            if (store.user(target) == null) return result(201);
            to.add(target);
        } else if (type == 1) {
            List<Integer> members = store.groupMembers(target);
            if (!members.contains(uid)) return result(201);
            for (int m : members) if (m != uid) to.add(m);
        } else {
            return result(100);
        }
        long id;
        synchronized (this) {
            id = nextMsgId++;
        }
        JSONObject out = new JSONObject(msg.toString()).put("sender_id", uid).put("server_msg_id", id);
        for (int user : to) push(user, 101, out);
        return result(0).put("server_msg_id", id);
    }

    /** A notice (103): data is {_type, _data}, sent as the JSON text the app parses. */
    public void notice(int uid, int type, JSONObject data) throws Exception {
        long id;
        synchronized (this) {
            id = nextMsgId++;
        }
        push(uid, 103, new JSONObject().put("server_msg_id", id)
                .put("data", new JSONObject().put("_type", type).put("_data", data).toString()));
    }

    private synchronized void push(int uid, int actionId, JSONObject data) throws Exception {
        Writer out = online.get(uid);
        if (out != null) {
            try {
                write(out, push(actionId, data));
                return;
            } catch (IOException e) {
                online.remove(uid);
            }
        }
        List<JSONObject> list = offline.get(uid);
        if (list == null) offline.put(uid, list = new ArrayList<>());
        list.add(push(actionId, data));
    }

    private static JSONObject push(int actionId, JSONObject data) throws Exception {
        return new JSONObject().put("SEQ", 0).put("ACTIONID", actionId).put("DATA", data);
    }

    private static JSONObject result(int code) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("err_code", code));
    }

    private static void write(Writer out, JSONObject json) throws IOException {
        synchronized (out) {
            out.write(json + "\n");
            out.flush();
        }
    }

    /** A chat message the server itself sends (the game lobby assistant's cards): from one user to another. */
    public void message(int from, int to, JSONObject msg) throws Exception {
        long id;
        synchronized (this) {
            id = nextMsgId++;
        }
        push(to, 101, new JSONObject(msg.toString()).put("msg_type", 2).put("sender_id", from).put("target_id", to).put("server_msg_id", id));
    }

    /** Whether the user's app holds a connection now. */
    public synchronized boolean isOnline(int uid) {
        return online.containsKey(uid);
    }

    /** A public account's message to one of its followers, as the account's operator sends it (a test's own call). */
    public void accountMessage(int paId, int to, JSONObject msg) throws Exception {
        long id;
        synchronized (this) {
            id = nextMsgId++;
        }
        push(to, 101, new JSONObject(msg.toString()).put("msg_type", 3).put("sender_id", paId).put("target_id", paId).put("server_msg_id", id));
    }
}
