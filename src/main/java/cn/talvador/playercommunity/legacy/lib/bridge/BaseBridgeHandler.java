package cn.talvador.playercommunity.legacy.lib.bridge;

/**
 * Base of the classes registered with a bridge: their @BridgeMethod methods are its calls, named
 * under the class's @BridgeNamespace.
 */
public abstract class BaseBridgeHandler {
}
