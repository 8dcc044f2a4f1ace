/*
 * Modes passed to selectTopic: TopicRefreshTask uses LOAD_TOPIC and TopicSelectListener uses
 * WHOLE_TOPIC.
 */
package cn.talvador.playercommunity.pages.dotalegends;

enum TopicLoadMode {
    LOAD_TOPIC,
    TOP_TOPIC,
    WHOLE_TOPIC,
    ON_PAGE_SELECT,
    SHOW_LABEL;
}
