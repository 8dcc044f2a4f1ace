package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.common.web.CustomWebView;
import cn.talvador.playercommunity.common.web.TrustedUrlChecker;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareType;

/**
 * Builds ShareParams from the browser's current page plus the prompt's image URL and description.
 */
class WebShareSelectListener
    implements SharePanelPage.OnShareTypeSelectListener
{

    final CustomWebView webView;
    final String title;
    final String description;
    final String imageUrl;

    WebShareSelectListener(CustomWebView webView, String title, String s, String s1)
    {
        this.webView = webView;
        this.title = title;
        imageUrl = s;
        description = s1;
    }

    @Override
    public void onShareTypeSelect(ShareType sharetype)
    {
        ToastUtil.show("\u53d1\u8d77\u5206\u4eab...");
        String s2 = webView.getUrl();
        String s;
        // For trusted https pages, String.replace turns every "https" in the URL into "http", not
        // only the scheme.
        if (TrustedUrlChecker.isTrustedUrl(s2) && s2.startsWith("https"))
        {
            s = s2.replace("https", "http");
        } else
        {
            s = s2;
        }
        String s3 = title;
        String s1;
        // Only values starting with "http" (which includes "https") are used as the image;
        // anything else falls back to the fixed icon.
        if (imageUrl != null && imageUrl.startsWith("http"))
        {
            s1 = imageUrl;
        } else
        {
            s1 = "http://www.app-site.example/images/icon.png";
        }
        // Without a description the summary falls back to the URL, taken before the from parameter
        // is added.
        if (description != null)
        {
            s2 = description;
        } else
        {
            s2 = s;
        }
        // The title is cut to 40 characters and the summary to 50; a 60-character title keeps its
        // first 40.
        if (s3 != null && s3.length() > 40)
        {
            s3 = s3.substring(0, 40);
        }
        if (s2 != null && s2.length() > 50)
        {
            s2 = s2.substring(0, 50);
        }
        // Every share type except the two in-app ones gets from=yy appended, joined with & when
        // the URL already has a query.
        if (sharetype != ShareType.SHARE_TYPE_GAMEASY_FREINDS && sharetype != ShareType.SHARE_TYPE_GAMEASY_TIMELINE)
        {
            if (s.lastIndexOf('?') != -1)
            {
                s = (new StringBuilder()).append(s).append("&").append("from").append("=").append("yy").toString();
            } else
            {
                s = (new StringBuilder()).append(s).append("?").append("from").append("=").append("yy").toString();
            }
        }
        ShareParams shareparams = new ShareParams();
        shareparams.setTitle(s3);
        shareparams.setTargetUrl(s);
        shareparams.setImageUrl(s1);
        shareparams.setSummary(s2);
        ShareManager.getShareTask(webView.getPageContext(), sharetype).execute(shareparams, new ShareResultCallback(this, sharetype));
    }
}
