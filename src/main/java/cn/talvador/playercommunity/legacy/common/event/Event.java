/*
 * Immutable pair of an EventType and a payload, which may be null, handed to every listener of
 * that type.
 */
package cn.talvador.playercommunity.legacy.common.event;

public class Event {

    public final EventType type;

    public final Object data;

    public Event(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
