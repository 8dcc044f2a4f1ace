/*
 * Plain holder for a nickname, a birthday string and an enabled flag, with no validation. The
 * fields start as null, null and false.
 */
package cn.talvador.playercommunity.legacy.pages.notification.items;

public class PersonalInfo {
    private String nickname;
    private String birthday;
    private boolean enabled;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
