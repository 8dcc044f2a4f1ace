package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.pojo.ConversationMessage;

class UpdateMessageListTask implements Runnable {
    final ReceiveMessageTask receiveTask;

    UpdateMessageListTask(ReceiveMessageTask receiveTask) {
        this.receiveTask = receiveTask;
    }

    @Override
    public void run() {
        int idx = receiveTask.adapter.messages.indexOf(receiveTask.message);
        if (idx != -1) {
            ConversationMessage toBeUpdated = (ConversationMessage) receiveTask.adapter.messages.get(idx);
            if (receiveTask.message.notifyMe) {
                toBeUpdated.notifyMe = receiveTask.message.notifyMe;
                toBeUpdated.notifyMeMsgIndex = receiveTask.message.notifyMeMsgIndex;
                toBeUpdated.notifyMeContent = receiveTask.message.notifyMeContent;
            }
            toBeUpdated.type = receiveTask.message.type;
            toBeUpdated.msgType = receiveTask.message.msgType;
            toBeUpdated.senderId = receiveTask.message.senderId;
            toBeUpdated.contentType = receiveTask.message.contentType;
            toBeUpdated.avatarUrl = receiveTask.message.avatarUrl;
            toBeUpdated.senderName = receiveTask.message.senderName;
            toBeUpdated.content = receiveTask.message.content;
            toBeUpdated.recvMsgSetting = receiveTask.message.recvMsgSetting;
            toBeUpdated.unreadCount = receiveTask.message.unreadCount;
            toBeUpdated.timestamp = receiveTask.message.timestamp;
        } else {
            receiveTask.adapter.messages.add(receiveTask.message);
        }
        receiveTask.adapter.sortMessages();
        receiveTask.adapter.adapter.notifyDataSetChanged();
        if (receiveTask.message.isRecvMsgEnabled() && receiveTask.message.unreadCount > 0) {
            receiveTask.adapter.onDataChanged();
        }
        if (receiveTask.adapter.refreshListener != null) {
            receiveTask.adapter.refreshListener.onAction();
        }
    }
}
