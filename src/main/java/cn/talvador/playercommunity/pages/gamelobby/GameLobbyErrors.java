/*
 * Decides which lobby error codes produce a message: code 0 and 28000004 give null or false, and
 * any other code gives its mapped text, or the caller's default when unmapped, e.g. 28000099.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.util.SparseArray;

public class GameLobbyErrors {
    private static SparseArray errorMessages = new ErrorMessageMap();
    private static SparseArray notParticipatedMessages = new NotParticipatedErrorMap();

    public static String getErrorMessage(int code, String defaultMessage) {
        if (code != 0 && notParticipatedMessages.get(code) == null)
            return (String) errorMessages.get(code, defaultMessage);
        else
            return null;
    }

    public static boolean shouldShowError(int code) {
        return code != 0 && notParticipatedMessages.get(code) == null;
    }
}
