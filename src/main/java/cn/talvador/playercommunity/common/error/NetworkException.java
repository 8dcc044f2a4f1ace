/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package cn.talvador.playercommunity.common.error;

public class NetworkException extends RuntimeException {
    public NetworkException(String message) {
        super(message);
    }
}
