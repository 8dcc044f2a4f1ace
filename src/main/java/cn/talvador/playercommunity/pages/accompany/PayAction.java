/*
 * Enumerates the CHECK_OUT, INVITE and CANCEL_PAY actions of the coach order flow.
 */
package cn.talvador.playercommunity.pages.accompany;

enum PayAction {CHECK_OUT, INVITE, CANCEL_PAY}
