/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package cn.talvador.playercommunity.common.error;

public class ServiceException extends RuntimeException {
    public ServiceException(String message) {
        super(message);
    }
}
