/*
 * Parses key={value} pairs out of the payment SDK's result text and keeps the status code and
 * memo; a missing key, or null text, leaves that value null.
 */
package cn.talvador.playercommunity.legacy.common.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the payment SDK's result text, e.g. "resultStatus={9000};memo={...};result={...}".
 * Status 9000 is paid, 8000 is being processed; anything else did not pay.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    public PayResult(String rawResult) {
        resultStatus = field(rawResult, "resultStatus");
        memo = field(rawResult, "memo");
    }

    private static String field(String rawResult, String name) {
        // A value ends at the first closing brace, so a memo containing '}' is cut short;
        // "resultStatus={9000};memo={}" gives "9000" and an empty memo.
        Matcher m = Pattern.compile(name + "=\\{([^}]*)\\}").matcher(rawResult != null ? rawResult : "");
        return m.find() ? m.group(1) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMessage() {
        return memo;
    }
}
