/*
 * Keeps the picker page's counter and its pending additions and removals in step with each check
 * toggle in the image grid.
 */
package cn.talvador.playercommunity.legacy.pages.album.picker;

import android.net.Uri;

import cn.talvador.playercommunity.legacy.lib.ui.MultiImageChooser;

import java.io.File;

class CheckChangeHandler implements MultiImageChooser.OnMultiChoiceListener {
    final AlbumPickerPage page;

    CheckChangeHandler(AlbumPickerPage albumpickerpage) {
        page = albumpickerpage;
    }

    @Override
    public void onCheckChanged(int position, boolean isItemChecked) {
        int selectedItemCount = page.imageChooser.getSelectedItemCount();
        boolean flag = page.updateCounter(selectedItemCount);
        // A check that pushes the count over the limit is undone by unchecking that item again.
        if (flag && isItemChecked)
            page.imageChooser.setItemSelected(position, false);
        // Over-limit toggles record nothing. Checking a URI already in pickedUris cancels its
        // pending removal, or else queues an addition. Unchecking queues a removal for a picked
        // URI, or else cancels its pending addition.
        if (!flag && page.pickedUris != null) {
            String toRemove = (String)page.imageChooser.getItemAtPosition(position);
            Uri uri = Uri.fromFile(new File(toRemove));
            if (isItemChecked) {
                if (page.pickedUris.contains(uri))
                    page.removedUris.remove(uri);
                else
                    page.addedUris.add(uri);
            } else if(page.pickedUris.contains(uri)) {
                page.removedUris.add(uri);
            } else {
                page.addedUris.remove(uri);
            }
        }
    }
}
