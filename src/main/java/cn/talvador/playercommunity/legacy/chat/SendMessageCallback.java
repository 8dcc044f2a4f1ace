/*
 * Action subclass that settles a sent chat message from the server's reply. onResponse reads
 * result.err_code. A listed set of codes marks the message sent, with subtype 512, a repository
 * update and SEND_CHAT_MSG_SUCCEED. Any other code, an error or a timeout goes to the manager's
 * markFailed. Codes 201 and 200 also add a system message to the message's conversation.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.HttpCache;
import cn.talvador.playercommunity.legacy.common.action.Action;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Callback for IM send request result
 */
class SendMessageCallback extends Action {
    final ChatMessageHandler manager;
    final ChatMessage message;

    SendMessageCallback(ChatMessageHandler handler, int actionId, JSONObject params, int timeout, ChatMessage chatMessage) {
        super(actionId, params, timeout);
        this.manager = handler;
        this.message = chatMessage;
    }

    @Override
    public void onResponse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        // A missing err_code reads as -1 and so falls to the failure branch.
        int errCode = result.optInt("err_code", -1);
        switch (errCode) {
            case 0:
            case 24:
            case 25:
            case 100:
            case 200:
            case 201:
            case 999:
                this.markSent();
                break;

            default:
                this.manager.markFailed(this.message);
                break;
        }

        // This check runs after the success branch, so a 201 reply both marks the message sent and
        // adds a system message.
        if (errCode == 201) {
            // 当前用户不是群成员
            JSONObject extInfo = HttpCache.getCache().getJson(ApiEndpoints.extChatInfo, 1, this.message.targetId);
            // The text is empty when the cached ext chat info has ext_msg_type 3. Otherwise,
            // including when no cache entry exists, it is the fixed notice.
            String text = (extInfo != null && extInfo.optInt("ext_msg_type", 1) == 3) ? "" : "你不是本群成员";
            this.manager.sendSystemMessage(this.message.msgType, this.message.targetId, text, 0L);
        }
        else if (errCode == 200) {
            // For 200 the system message is sent with empty text.
            this.manager.sendSystemMessage(this.message.msgType, this.message.targetId, "", 0L);
        }
    }

    private void markSent() {
        this.message.setSubType(512);
        this.manager.messageRepository.updateMessage(this.message);
        this.manager.eventBus.post(EventType.SEND_CHAT_MSG_SUCCEED, this.message);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        this.manager.markFailed(this.message);
    }

    @Override
    public void onTimeout() {
        this.manager.markFailed(this.message);
    }
}
