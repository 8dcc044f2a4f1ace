/*
 * Receiver registered with EventBus; onEvent gets the posted Event for each type it subscribed to.
 */
package cn.talvador.playercommunity.legacy.common.event;

public interface EventListener {

    void onEvent(Event event);
}
