/*
 * Lists the payment methods; a single method exists here.
 */
package cn.talvador.playercommunity.legacy.common.pay;

public enum PayType {
    PAY_ALI
}
