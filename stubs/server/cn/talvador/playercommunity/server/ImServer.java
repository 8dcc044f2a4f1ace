// Stand-in IM server: one JSON object a line over TCP; answers actions by SEQ and pushes chat messages and notices.
package cn.talvador.playercommunity.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class ImServer {
    private final Store store;
    private ServerSocket socket;

    ImServer(Store store) {
        this.store = store;
    }

    void listen(InetAddress address, int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
    }

    void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }
}
