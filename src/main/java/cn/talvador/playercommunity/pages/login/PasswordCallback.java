/*
 * Receives the password that results from the reset-password page.
 */
package cn.talvador.playercommunity.pages.login;

public interface PasswordCallback {
    void onPasswordSet(String password);
}
