package cn.talvador.playercommunity.legacy.activities;

import cn.talvador.playercommunity.legacy.pages.general.BaseCallBackPage;

/**
 * Closes the image viewer when its gallery page calls back; the callback value is cast to String
 * and otherwise unused.
 */
class ImageViewerFinishListener
implements BaseCallBackPage.OnCallBackPageListener {
    final ImageViewerActivity activity;

    ImageViewerFinishListener(ImageViewerActivity imageViewerActivity) {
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
