/*
 * When the user confirms the alert, posts TALVADOR_NEW_GROUP with no payload on the EventBus, then
 * calls a(PersonalGroupListPage.class, true) on the owner page's v(); cancelling does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;

    /**
     * Confirm handler for a QuestionAlertPage; reaches the page through callback.owner.
     */
    class GroupCreateConfirmListener implements QuestionAlertPage.OnButtonClickListener {
        /**
         * The callback is kept only for its owner field, which is read when the user confirms.
         */
        final GroupSubmitCallback callback;

        GroupCreateConfirmListener(GroupSubmitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCanceled() {

        }

        @Override
        public void onConfirmed() {
            EventBus.getInstance().post(EventType.TALVADOR_NEW_GROUP, null);
            callback.owner.v().a(PersonalGroupListPage.class, true);
        }
    }
