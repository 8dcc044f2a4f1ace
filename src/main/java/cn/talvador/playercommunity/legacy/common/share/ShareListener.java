/*
 * Receives a share's outcome; ShareTask's notify methods invoke it on the UI thread.
 */
package cn.talvador.playercommunity.legacy.common.share;

public interface ShareListener
{
    public void onSuccess();

    public void onError(int code, String message);

    public void onCancel();
}
