package cn.talvador.playercommunity.pojo;

/**
 * The badge counters kept in unread_count; a row's type is the constant's ordinal.
 */
public enum UnreadCountType {
    SNS_STATUS_MESSAGE_COUNT,
    FANS_COUNT_IN_MY_FOLLOW_LIST,
    FANS_COUNT_IN_MY_CONTACT_LIST,
    GROUP_NOTICE_COUNT_IN_MY_GROUP_LIST,
    GROUP_NOTICE_COUNT_IN_MY_CONTACT_LIST,
    RECOMMEND_FRIEND_COUNT_IN_MY_CONTACT_LIST
}
