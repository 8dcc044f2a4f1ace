/*
 * Exposes general bridge calls under the common namespace: a toast, an info log, several bridge
 * URLs run in one call, and the result of DensityUtils.process for an input. Every method takes
 * the calling UiHost first, but only combine uses it, passing it on to each nested call.
 */
package cn.talvador.playercommunity.common.cr;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.lib.bridge.BaseBridgeHandler;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeMethod;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeNamespace;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeParam;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeHandler;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

@BridgeHandler
@BridgeNamespace(name = "common")
public class CommonHandler extends BaseBridgeHandler {

    @BridgeMethod(name = "toast")
    public void showToast(UiHost host, @BridgeParam(name = "msg") String msg) {
        ToastUtil.show(msg);
    }

    @BridgeMethod(name = "log")
    public void log(UiHost host, @BridgeParam(name = "msg") String msg) {
        Logger.info(msg);
    }

    @BridgeMethod
    public void combine(UiHost host, @BridgeParam(name = "list") String list) {
        // Splits on backticks and hands each piece, in order and with the same host, to the shared
        // bridge; "a`b" gives two calls, and trailing empty pieces are dropped by split.
        String[] methods = list.split("`");
        for (String method : methods) {
            BridgeHolder.getBridge().handleUrl(host, method);
        }
    }

    /**
     * The only method here that returns a value; the input goes straight to DensityUtils.process
     * and its result is returned unchanged.
     */
    @BridgeMethod
    public String bazinga(UiHost host, @BridgeParam(name = "input") String input) {
        return DensityUtils.process(input);
    }
}
