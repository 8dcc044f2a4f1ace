/*
 * Calls chooser.source.getImages on a background thread and inserts the TAKE_PHOTO marker at index
 * 0. The list is then handed to chooser.adapter on the main thread in onPostExecute.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.os.AsyncTask;

import java.util.List;

/**
 * Reads the chooser's image source off the main thread; the camera tile comes first.
 */
class LoadImagesTask extends AsyncTask<Void, Void, List> {

    final MultiImageChooser chooser;

    LoadImagesTask(MultiImageChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    protected List doInBackground(Void... params) {
        List images = chooser.source.getImages();
        // Inserting at the head shifts every image down by one, so adapter position n holds the
        // image that getImages returned at n - 1.
        images.add(0, "TAKE_PHOTO");
        return images;
    }

    @Override
    protected void onPostExecute(List images) {
        chooser.adapter.setItems(images);
    }
}
