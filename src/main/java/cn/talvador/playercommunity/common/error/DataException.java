/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package cn.talvador.playercommunity.common.error;

public class DataException extends RuntimeException {
    public DataException(String message) {
        super(message);
    }
}
