package cn.talvador.playercommunity.common.http;

/**
 * Carries one request onto a TaskExecutor thread. encode stays true, so deliver posts the result
 * back to the main looper.
 */
final class BackgroundRequest implements Runnable {
    final int type;
    final String url;
    final byte[] packetBuffer;
    final boolean encode;
    final ResponseCallback callback;

    BackgroundRequest(int type, String url, byte[] packetBuffer, boolean encode, ResponseCallback callback) {
        this.type = type;
        this.url = url;
        this.packetBuffer = packetBuffer;
        this.encode = encode;
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiClient.execute(type, url, packetBuffer, encode, callback);
    }
}
