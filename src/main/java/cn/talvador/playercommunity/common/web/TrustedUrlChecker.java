package cn.talvador.playercommunity.common.web;

import android.content.res.Resources;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检查URL是否安全
 */
public class TrustedUrlChecker {
    private static final String[] trustedDomains = new String[]{
            "community.example",
            "gamezone.example",
            "gameportal.example"
    };

    private static final Pattern urlPattern;
    static {
        StringBuilder sb = new StringBuilder();
        // Opens the http(s) alternative, where "(?:[\w-]+\.)*" lets any number of subdomain labels
        // precede an allowed host.
        sb.append("(?:\\bhttps?://(?:[\\w-]+\\.)*(?:");

        for (String domain: trustedDomains) {
            sb.append("(?:");
            // Dots are escaped, so "a.b" becomes (?:a\.b) and matches only a literal dot, and
            // every entry ends with '|'.
            sb.append(domain.replace(".", "\\."));
            sb.append(')');

            sb.append('|');
        }

        //加入配置的业务服务器地址
        Resources resources = TalvadorApplication.getInstance().getResources();
        String bizHost = resources.getString(R.string.biz_server_host);
        // The configured host is added only when it contains none of the listed domains. It then
        // matches only with one of the three configured ports, as host:(?:P1|P2|P3).
        if (bizHost != null && !bizHost.contains("community.example") && !bizHost.contains("gameportal.example") && !bizHost.contains("gamezone.example")) {
            bizHost += ":(?:" + resources.getInteger(R.integer.biz_server_port) +
                    '|' + resources.getInteger(R.integer.biz_server_port_ssl) +
                    '|' + resources.getInteger(R.integer.h5_server_port) +
                    ')';

            bizHost = bizHost.replace(".", "\\.");

            sb.append("(?:");
            sb.append(bizHost);
            sb.append(')');

            sb.append('|');
        }

        // Removes the trailing '|' left by the last entry before the host alternation is closed.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")(?::\\d+)?(?:[/?#].*)?)|(?:\\bfile:///android_asset/.*)");
        urlPattern = Pattern.compile(sb.toString());
    }

    /**
     * Returns false for null or for any URL that does not match from start to end.
     */
    public static boolean isTrustedUrl(String url) {
        if (url != null) {
            Matcher matcher = urlPattern.matcher(url);
            if (matcher != null) {
                if (matcher.matches()) {
                    return true;
                }
            }
        }

        return false;
    }
}
