/*
 * Static helpers for the game lobby: mode label tables, bit flags for member position and class
 * masks, role code decoding, time labels, and a room code that packs a mode and a player capacity.
 * combineRoomCode builds that code and parseRoomCode splits it, naming the mode through roomModes.
 * modeCodeToIndex and indexToModeCode convert mode codes to and from list positions, and
 * getPlayerCountOptions gives each mode's capacity choices.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.pages.common.BrowserPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

public class GameLobbyUtils {
    /**
     * Keys 1 to 5 and 99 are the mode codes modeCodeToIndex accepts; parseRoomCode reads labels
     * from here.
     */
    public static SparseArray roomModes = new RoomModeMap();
    public static SparseArray heroAlliances = new HeroAllianceMap();
    public static SparseArray heroAlliancesAlt = new HeroAllianceMapAlt();
    public static SparseArray specialModes = new SpecialModeMap();
    /**
     * Among modes 1 to 5 only the ranked list differs, offering just 2 and 5; mode 99 allows 2 to
     * 10.
     */
    public static final String[] matchCapacities = new String[]{"2", "3", "4", "5"};
    public static final String[] rankedCapacities = new String[]{"2", "5"};
    public static final String[] brawlCapacities = new String[]{"2", "3", "4", "5"};
    public static final String[] dominionCapacities = new String[]{"2", "3", "4", "5"};
    public static final String[] botCapacities = new String[]{"2", "3", "4", "5"};
    public static final String[] otherCapacities = new String[]{"2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public static boolean isHeroAllianceMode(int key) {
        return !TextUtils.isEmpty((CharSequence) heroAlliances.get(key));
    }

    public static boolean isSpecialRoomType(int key) {
        return !TextUtils.isEmpty((CharSequence) specialModes.get(key));
    }

    /**
     * Example: flags 22 (binary 10110) with bit 4 gives 22 & 16 = 16, so 1; with bit 0 it gives 0.
     */
    public static int getBitValue(int flags, int bit) {
        return (flags & (1 << bit)) > 0 ? 1 : 0;
    }

    /**
     * Sets the bit for a positive value and clears it otherwise. Example: flags 10 (1010), bit 1,
     * value 0 gives 8; flags 10, bit 0, value 1 gives 11.
     */
    public static int setBitValue(int flags, int bit, int value) {
        int mask = 1 << bit;
        if (value <= 0) {
            mask ^= 0xffffffff;
        }
        if (value <= 0) {
            return mask & flags;
        }
        return mask | flags;
    }

    /**
     * Joins labels for the set bits among the six lowest, lowest first, each followed by a slash.
     * Example: classFlags 5 gives the labels for values 1 and 4 joined by one slash.
     */
    public static String getHeroClassNames(int classFlags) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((classFlags & 1) > 0 ? "战士/" : "").append((classFlags & 2) > 0 ? "法师/" : "").append((classFlags & 4) > 0 ? "刺客/" : "").append((classFlags & 8) > 0 ? "坦克/" : "").append((classFlags & 16) > 0 ? "射手/" : "").append((classFlags & 32) > 0 ? "辅助/" : "");
        // Without this guard, a mask with none of the six bits set would make deleteCharAt(-1)
        // below throw.
        if (stringBuilder.length() == 0) {
            return "";
        }
        // drop the trailing separator
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }

    /**
     * Codes 0 to 3 map to CREATOR, CANDIDATE, PARTNER and REJECTED; any other code, negatives
     * included, gives VISITOR.
     */
    public static Role getRoleFromCode(int code) {
        switch (code) {
            case 0:
                return Role.CREATOR;
            case 1:
                return Role.CANDIDATE;
            case 2:
                return Role.PARTNER;
            case 3:
                return Role.REJECTED;
            default:
                return Role.VISITOR;
        }
    }

    /**
     * Returns a start-end range label unless started is true and now lies strictly between the two
     * times; in that case it shows elapsed hours and minutes.
     */
    public static String formatGameTimeRange(long startTime, long endTime, boolean started) {
        String minuteText;
        String format;
        long currentTimeMillis = System.currentTimeMillis();
        if (startTime >= currentTimeMillis || endTime <= currentTimeMillis || !started) {
            String startDay = ZodiacDateUtil.getDayRelativeLabel(startTime);
            String startClock = ZodiacDateUtil.formatDate(startTime, "HH:mm");
            String endDay = ZodiacDateUtil.getDayRelativeLabel(endTime);
            String endClock = ZodiacDateUtil.formatDate(endTime, "HH:mm");
            // If either day label is the earlier-than-yesterday one, relative labels are dropped
            // and the start's yy/MM/dd date precedes both clocks.
            if (startDay.equals("早于昨天") || endDay.equals("早于昨天")) {
                format = String.format("%s  %s-%s", new Object[]{ZodiacDateUtil.formatDate(startTime, "yy/MM/dd"), startClock, endClock});
            } else {
                format = String.format("%s%s-%s%s", new Object[]{startDay, startClock, endDay, endClock});
            }
            return format;
        }
        // Example: started 2 hours 5 minutes ago, elapsed is 7,500,000 ms, so hours is 2 and
        // minutes is (7,500,000 - 7,200,000) / 60,000 = 5, shown as 05.
        int elapsed = (int) (currentTimeMillis - startTime);
        int hours = elapsed / 3600000;
        int minutes = (elapsed - hours * 60 * 60 * 1000) / 60000;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("已开始").append(hours).append("小时");
        if (minutes < 10) {
            minuteText = "0" + minutes;
        } else {
            minuteText = Integer.toString(minutes);
        }
        stringBuilder.append(minuteText).append("分");
        return stringBuilder.toString();
    }

    public static String formatTimeLabel(long time) {
        String format;
        String dayLabel = ZodiacDateUtil.getDayRelativeLabel(time);
        String clock = ZodiacDateUtil.formatDate(time, "HH:mm");
        if (dayLabel.equals("早于昨天")) {
            format = String.format("%s  %s", new Object[]{ZodiacDateUtil.formatDate(time, "MM/dd"), clock});
        } else {
            format = String.format("%s%s", new Object[]{dayLabel, clock});
        }
        return format;
    }

    public static boolean isValidRoleObject(JSONObject role) {
        return role != null && role.has("role_id") && role.has("fight_score") && role.has("server_part_name");
    }

    /**
     * Codes 2, 3, 4, 5 and 99 map to positions 1 to 5; code 1 and any unknown code give 0.
     */
    public static int modeCodeToIndex(int modeCode) {
        switch (modeCode) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 99:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Inverse of modeCodeToIndex; position 0 and any out-of-range position give code 1.
     */
    public static int indexToModeCode(int index) {
        switch (index) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 99;
            default:
                return 1;
        }
    }

    // mode followed by the capacity as two digits
    public static int combineRoomCode(int mode, int capacity) {
        // Example: mode 2 with capacity 5 gives 205; capacity 10 gives 210.
        return Integer.parseInt(mode + (capacity < 10 ? "0" : "") + capacity);
    }

    /**
     * The last two digits are the capacity and the rest is the mode, stored as its roomModes
     * label. Example: 205 gives capacity 5 and the label for mode 2.
     */
    public static JSONObject parseRoomCode(int roomCode) {
        JSONObject result = new JSONObject();
        try {
            String code = Integer.toString(roomCode);
            String capacityText = code.substring(code.length() - 2);
            int mode = Integer.parseInt(code.substring(0, code.length() - 2));
            int capacity = Integer.parseInt(capacityText);
            result.put("room_mode", roomModes.get(mode));
            result.put("room_capacity", capacity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the shared array itself, so changing it changes later results; unknown modes get the
     * match list.
     */
    public static String[] getPlayerCountOptions(int mode) {
        switch (mode) {
            case 1:
                return matchCapacities;
            case 2:
                return rankedCapacities;
            case 3:
                return brawlCapacities;
            case 4:
                return dominionCapacities;
            case 5:
                return botCapacities;
            case 99:
                return otherCapacities;
            default:
                return matchCapacities;
        }
    }

    /**
     * Joins a name for tier 0 to 6 and a Roman numeral for division 0 to 4, and an out-of-range
     * part adds nothing, so tier 1, division 2 gives that name plus III.
     */
    public static String getRankName(int tier, int division) {
        StringBuilder stringBuilder = new StringBuilder();
        switch (tier) {
            case 0:
                stringBuilder.append("最强王者");
                break;
            case 1:
                stringBuilder.append("钻石");
                break;
            case 2:
                stringBuilder.append("铂金");
                break;
            case 3:
                stringBuilder.append("黄金");
                break;
            case 4:
                stringBuilder.append("白银");
                break;
            case 5:
                stringBuilder.append("青铜");
                break;
            case 6:
                stringBuilder.append("超凡大师");
                break;
            default:
                break;
        }
        switch (division) {
            case 0:
                stringBuilder.append("I");
                break;
            case 1:
                stringBuilder.append("II");
                break;
            case 2:
                stringBuilder.append("III");
                break;
            case 3:
                stringBuilder.append("IV");
                break;
            case 4:
                stringBuilder.append("V");
                break;
            default:
                break;
        }
        return stringBuilder.toString();
    }

    public static void openRoleDetail(PageActivity pageActivity, long roleId) {
        BrowserPage browserPage = new BrowserPage(pageActivity).setUrl(AppHelper.getH5ServerUrl(pageActivity) + "/game/role-detail.html?rId=" + roleId);
        browserPage.setWarnUntrusted(false).enableShare(true);
        browserPage.a((Object) null, true);
    }
}
