/*
 * Collects bridge calls before a Bridge is built: call setInvoker and init first, then register
 * for each handler, then create.
 */
package cn.talvador.playercommunity.legacy.lib.bridge;

import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeMethod;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeNamespace;
import cn.talvador.playercommunity.legacy.lib.bridge.invoker.DefaultInvoker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeBuilder {
    private DefaultInvoker invoker;
    private Map<String, Method> methods;
    private Map<String, Object> targets;

    public BridgeBuilder setInvoker(DefaultInvoker invoker) {
        this.invoker = invoker;
        return this;
    }

    /**
     * Starts with no calls.
     */
    public BridgeBuilder init() {
        methods = new HashMap<String, Method>();
        targets = new HashMap<String, Object>();
        return this;
    }

    /**
     * Adds the handler's @BridgeMethod methods as the calls "<namespace>.<name>".
     */
    public void register(BaseBridgeHandler handler) {
        // Throws for a handler class without @BridgeNamespace, and also when register runs before
        // init.
        String namespace = handler.getClass().getAnnotation(BridgeNamespace.class).name();
        // getMethods lists only public methods, inherited ones included, so a non-public annotated
        // method is never registered.
        for (Method method : handler.getClass().getMethods()) {
            BridgeMethod annotation = method.getAnnotation(BridgeMethod.class);
            if (annotation != null) {
                // With namespace "user", @BridgeMethod on login gives "user.login", and name =
                // "signIn" gives "user.signIn". A later handler with the same name replaces the
                // earlier one.
                String name = namespace + "." + (annotation.name().length() > 0 ? annotation.name() : method.getName());
                methods.put(name, method);
                targets.put(name, handler);
            }
        }
    }

    public Bridge create() {
        // The builder's own maps are handed over, so registering after create still changes this
        // bridge.
        return new Bridge(invoker, methods, targets);
    }
}
