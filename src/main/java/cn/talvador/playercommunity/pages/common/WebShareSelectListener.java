/*
 * Shares the web page currently open in the browser once the user picks a share type. It takes the
 * page's URL and the title, image and description from the prompt, trims them, marks the link for
 * external share types and runs the share task for the chosen type, reporting the outcome through
 * ShareResultCallback.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.common.web.CustomWebView;
import cn.talvador.playercommunity.common.web.TrustedUrlChecker;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareType;

class WebShareSelectListener
    implements SharePanelPage.OnShareTypeSelectListener
{

    final CustomWebView webView;
    final String title;
    final String description;
    final String imageUrl;

    WebShareSelectListener(CustomWebView webView, String title, String imgUrl, String desc)
    {
        this.webView = webView;
        this.title = title;
        imageUrl = imgUrl;
        description = desc;
    }

    @Override
    public void onShareTypeSelect(ShareType type)
    {
        ToastUtil.show("\u53d1\u8d77\u5206\u4eab...");
        // summary first holds the current page URL and is later reused for the share text.
        String summary = webView.getUrl();
        String url;
        // For trusted URLs that begin with https, each occurrence of "https" in the string is
        // replaced with "http"; other URLs are left unchanged.
        if (TrustedUrlChecker.isTrustedUrl(summary) && summary.startsWith("https"))
        {
            url = summary.replace("https", "http");
        } else
        {
            url = summary;
        }
        String shareTitle = title;
        String imgUrl;
        // An image URL that is null or not an http or https address is replaced with the app's
        // default icon address.
        if (imageUrl != null && imageUrl.startsWith("http"))
        {
            imgUrl = imageUrl;
        } else
        {
            imgUrl = "http://www.app-site.example/images/icon.png";
        }
        // Without a description, the share text falls back to the page URL, taken before the from
        // parameter is added below.
        if (description != null)
        {
            summary = description;
        } else
        {
            summary = url;
        }
        // The title is cut to 40 characters and the summary to 50; a 45-character title keeps its
        // first 40.
        if (shareTitle != null && shareTitle.length() > 40)
        {
            shareTitle = shareTitle.substring(0, 40);
        }
        if (summary != null && summary.length() > 50)
        {
            summary = summary.substring(0, 50);
        }
        // Only types other than in-app friends and in-app timeline get the from parameter: "a?b=1"
        // becomes "a?b=1&from=yy", and "a" becomes "a?from=yy".
        if (type != ShareType.SHARE_TYPE_GAMEASY_FREINDS && type != ShareType.SHARE_TYPE_GAMEASY_TIMELINE)
        {
            if (url.lastIndexOf('?') != -1)
            {
                url = (new StringBuilder()).append(url).append("&").append("from").append("=").append("yy").toString();
            } else
            {
                url = (new StringBuilder()).append(url).append("?").append("from").append("=").append("yy").toString();
            }
        }
        ShareParams params = new ShareParams();
        params.setTitle(shareTitle);
        params.setTargetUrl(url);
        params.setImageUrl(imgUrl);
        params.setSummary(summary);
        // The share task is chosen by type and runs with the page's context; its outcome reaches
        // the user through ShareResultCallback toasts.
        ShareManager.getShareTask(webView.getPageContext(), type).execute(params, new ShareResultCallback(this, type));
    }
}
