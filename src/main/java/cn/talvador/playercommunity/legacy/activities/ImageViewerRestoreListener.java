package cn.talvador.playercommunity.legacy.activities;

import cn.talvador.playercommunity.legacy.pages.general.BaseCallBackPage;

/**
 * Attached to a gallery page restored after recreation; any callback from it closes the image
 * viewer, and the value, cast to String, is not used.
 */
class ImageViewerRestoreListener
implements BaseCallBackPage.OnCallBackPageListener {
    final ImageViewerActivity activity;

    ImageViewerRestoreListener(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public void onCallBack(Object object) {
        this.onResult((String)object);
    }

    public void onResult(String result) {
        this.activity.finish();
    }
}
