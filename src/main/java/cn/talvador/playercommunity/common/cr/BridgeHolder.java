/*
 * Builds the single bridge lazily on first request, with the default invoker and the common and
 * page handlers registered, then returns that same instance on every later call.
 */
package cn.talvador.playercommunity.common.cr;

import cn.talvador.playercommunity.legacy.lib.bridge.Bridge;
import cn.talvador.playercommunity.legacy.lib.bridge.BridgeBuilder;
import cn.talvador.playercommunity.legacy.lib.bridge.invoker.DefaultInvoker;

public class BridgeHolder {
    private static Bridge bridge;

    public static Bridge getBridge() {
        // The outer null check skips the lock once the bridge exists; the inner check under the
        // class lock stops two racing first callers from both building one.
        if (bridge == null) {
            synchronized (BridgeHolder.class) {
                if (bridge == null) {
                    BridgeBuilder builder = new BridgeBuilder()
                            .setInvoker(new DefaultInvoker())
                            .init();
                    // Both handlers are registered before create() so the bridge built from this
                    // builder includes them; CommonHandler.combine and PageHandler.executeAction
                    // call back into it.
                    builder.register(new CommonHandler());
                    builder.register(new PageHandler());
                    bridge = builder.create();
                }
            }
        }
        return bridge;
    }
}
