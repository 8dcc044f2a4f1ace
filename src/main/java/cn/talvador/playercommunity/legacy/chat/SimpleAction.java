package cn.talvador.playercommunity.legacy.chat;

/**
 * Interface for a simple action
 */
public interface SimpleAction {
    void execute();
}
