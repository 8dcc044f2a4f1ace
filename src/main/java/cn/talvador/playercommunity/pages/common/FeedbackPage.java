/*
 * A feedback form with a text box and up to two screenshots; the text is sent to the feedback
 * endpoint together with the uploaded image URLs. On construction the form becomes the list's
 * header, and a saved draft is read on a worker thread and applied back on the UI thread.
 * selectedImages holds JSONObject items keyed by "url" (local file paths plus a PHOTO_ADD
 * placeholder tile), and refreshImageGrid keeps that list in shape and pushes it to the grid
 * adapter. Submitting sets uploading, disables input and hands the work to SubmitTask;
 * FeedbackSubmitCallback and SubmitResultTask finish the flow. o() writes a draft unless an upload
 * is running or a submission has succeeded.
 */
package cn.talvador.playercommunity.pages.common;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.ImagePicker;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.image2.Uploader;
import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView;
import cn.talvador.playercommunity.pages.personal.PhotoAlbumAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPage extends ListPage implements TextWatcher, View.OnClickListener {
    @InjectView(a = R.id.layout_feedback_edit, d = true)
    private LinearLayout editLayout;
    @InjectView(a = R.id.layout_feedback_submit_success, d = true)
    private LinearLayout successLayout;
    @InjectView(a = R.id.et_feedback_content, d = true)
    EditText contentEdit;
    @InjectView(a = R.id.btn_submit, d = true)
    Button submitButton;
    @InjectView(a = R.id.gv_feedback_screenshots, d = true)
    DynamicGridView screenshotGrid;
    /**
     * Created in setupGrid before the draft task is started, so it exists by the time
     * DraftApplyTask calls refreshImageGrid.
     */
    private PhotoAlbumAdapter screenshotAdapter;
    /**
     * Created lazily by getImageChooser on the first tap of the add tile.
     */
    private ImagePicker imageChooser;

    boolean submitted; // 提交成功后为 true，离开页面时不再保存草稿
    /**
     * True from submit until SubmitResultTask runs; while set, text changes don't re-enable submit
     * and o() saves no draft.
     */
    boolean uploading;
    /**
     * Set by o() and read by SubmitResultTask, which either updates the form or saves a draft
     * depending on it.
     */
    boolean paused;

    /**
     * After refreshImageGrid this holds at most two image items, or fewer images followed by one
     * PHOTO_ADD item; DraftApplyTask, ImageMenuListener and SubmitResultTask read and change it
     * directly.
     */
    List selectedImages = new ArrayList();
    /**
     * The only draft file: saveDraft writes it, readDraft reads and deletes it, and
     * FeedbackSubmitCallback deletes it after a successful submit.
     */
    String draftPath = super.y().getFilesDir().getAbsolutePath() + File.separator + "feedbackData.json";

    @ListenerDefs(a={
            @SetListeners(a= R.id.et_feedback_content, b= TextWatcher.class, d=true),
            @SetListeners(a=R.id.btn_submit, b= View.OnClickListener.class, d=true)
    })
    public FeedbackPage(PageActivity pageActivity) {
        // showContentDirectly runs before loadDraftAsync so the header layout and its views are in
        // place before the grid and the text box are touched.
        super(pageActivity);
        this.showContentDirectly();
        this.loadDraftAsync();
    }

    private void showContentDirectly() {
        View v = super.g(R.layout.talvador_page_feedback);
        ListView lv = super.getListView();
        // The form is the list's only header; the null adapter leaves no rows below it.
        lv.addHeaderView(v);
        lv.setAdapter(null);
        super.setLeftButtonVisibility(View.VISIBLE);
        super.setTitleText("意见反馈");

        // Puts the submit button in the same state afterTextChanged would give for the current
        // text.
        if (TextUtils.isEmpty(contentEdit.getEditableText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }

        this.showEditView();
    }

    private void loadDraftAsync() {
        // The grid and adapter are ready before the draft is read, so DraftApplyTask can refresh
        // the grid as soon as it runs.
        this.setupGrid();
        TaskExecutor.execute(new LoadDraftTask(this));
    }

    /**
     * Writes {"content", "imgs"} JSON to draftPath and returns true when the write succeeds. When
     * the text is blank and the image list is empty, nothing is written and false is returned, so
     * an earlier draft file is left as it is; a JSON or IO failure also gives false.
     */
    boolean saveDraft(String content, List images) {
        if ((!TextUtils.isEmpty(content) && !"".equals(content.trim())) ||
                (images != null && images.size() != 0)) {
            JSONObject data = new JSONObject();
            FileWriter writer = null;
            boolean saved = true;
            try {
                data.put("content", TextUtils.isEmpty(content) ? "" : content);

                JSONArray jsonArray = new JSONArray();
                int size = images.size();
                String url;
                JSONObject imageItem;

                // Only real images are stored: for example [photo A, PHOTO_ADD] stores just photo
                // A's item.
                for (int i = 0; i < size; i++) {
                    imageItem = (JSONObject) images.get(i);
                    url = imageItem.optString("url", "");
                    if (!"PHOTO_ADD".equals(url) && !"".equals(url)) {
                        jsonArray.put(imageItem);
                    }
                }

                data.putOpt("imgs", jsonArray);

                // FileWriter replaces whatever the draft file held before.
                writer = new FileWriter(draftPath);
                writer.write(data.toString());
                writer.flush();
                writer.close();
            } catch (JSONException e) {
                e.printStackTrace();
                saved = false;
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
                IoUtils.closeQuietly(writer);
            }

            return saved;
        }

        return false;
    }

    /**
     * Runs on a worker thread. Gives an empty draft if the file is missing or unparsable. The file
     * is deleted after every read, so a draft is offered once; o() writes a fresh one.
     */
    final FeedbackDraft readDraft() {
        FeedbackDraft result = new FeedbackDraft(this);
        File file = new File(draftPath);
        if (file.exists()) {
            String draftString = null;
            byte[] bytes = IoUtils.readFileBytes(file);
            try {
                draftString = IoUtils.bytesToString(bytes, 0, bytes.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                JSONObject data;
                if (draftString != null) {
                    data = new JSONObject(draftString);

                    String content = data.optString("content");
                    // Blank content leaves result.content null, so DraftApplyTask keeps the
                    // current text.
                    if (!TextUtils.isEmpty(content)) {
                        result.content = content;
                    }

                    JSONArray jsonArray = data.optJSONArray("imgs");
                    if (jsonArray != null) {
                        List images = new ArrayList();

                        int size = jsonArray.length();
                        JSONObject imgObj;
                        String url;
                        for (int i = 0; i < size; i++) {
                            imgObj = jsonArray.optJSONObject(i);
                            if (imgObj != null) {
                                url = imgObj.optString("url", "");
                                // Items whose file no longer exists are dropped at load time, so a
                                // stale path is not shown again.
                                if (!"PHOTO_ADD".equals(url) && !TextUtils.isEmpty(url) && new File(url).exists()) {
                                    images.add(imgObj);
                                }
                            }
                        }

                        result.images = images;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The file is deleted even when parsing failed, so a broken file is not read again on
            // the next visit.
            file.delete();
        }

        return result;
    }

    private void setupGrid() {
        // The column count comes from resources; the adapter starts on the same selectedImages
        // list that refreshImageGrid later passes to replaceItems.
        screenshotAdapter = new PhotoAlbumAdapter(y(), selectedImages, super.A().getInteger(R.integer.column_count));
        screenshotGrid.setAdapter(screenshotAdapter);
        screenshotGrid.setOnItemClickListener(new ScreenshotItemClickListener(this));
    }

    /**
     * Menu index 0 is view and index 1 is delete; ImageMenuListener acts on the grid position it
     * is given.
     */
    void showImageMenu(JSONObject image, int position) {
        new OptionMenuPage(y())
                .setTitle("操作图像")
                .addItem("查看", false)
                .addItem("删除", true)
                .setOnItemClickListener(new ImageMenuListener(this, position))
                .w();
    }

    private void showEditView() {
        editLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    final void showSuccessView() {
        editLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(Object data) {
        super.a(data);
        // Pan only while this page is in front; o() puts back resize mode.
        super.y().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void o() {
        super.o();
        // Undoes the pan mode set in a(Object).
        super.y().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Set before the early return so SubmitResultTask also sees it while an upload is running.
        this.paused = true;

        if (uploading || submitted) {
            // 正上传中变后台或被销毁时，不再处理草稿
            return;
        }

        // 需要将数据保存进缓存，以便用户下次进入时可重新填充
        String content = contentEdit.getEditableText().toString();
        // A copy, so the worker thread reads a list the UI thread won't change under it.
        List images = new ArrayList();
        images.addAll(selectedImages);
        TaskExecutor.execute(new SaveDraftTask(this, content, images));
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        // Only this request code with a result Intent is handled; anything else is left to the
        // superclass call above.
        if (requestCode == 558593 && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                // The Uri is turned into a file path, which is what the items' url, the duplicate
                // check and the later File checks all use.
                String imagePath = DensityUtils.getPathFromUri(this.y(), imageUri);

                // The same path twice is refused with a toast; an empty path is never counted as a
                // duplicate.
                if (this.isImageSelected(imagePath)) {
                    ToastUtil.show("该图片已经选取了哦，换一张试试~");
                } else {
                    JSONObject item = this.createImageItem(imagePath);
                    // Appended after any PHOTO_ADD item; refreshImageGrid below drops that item
                    // and adds one back only if fewer than two images remain.
                    selectedImages.add(item);
                    this.refreshImageGrid();
                }
            }
        }
    }

    /**
     * Builds the {"url": path} item used throughout selectedImages and the grid.
     */
    private JSONObject createImageItem(String url) {
        JSONObject item = new JSONObject();
        try {
            item.putOpt("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Normalises selectedImages and hands it to the adapter. Null, empty-url and PHOTO_ADD items
     * are dropped; then one PHOTO_ADD item is appended if fewer than two images remain, otherwise
     * the list is cut to its first two images. For example [A, PHOTO_ADD, B] becomes [A, B], [A]
     * becomes [A, PHOTO_ADD], and an empty list becomes [PHOTO_ADD].
     */
    final void refreshImageGrid() {
        int size = selectedImages.size();
        if (size > 0) {
            List images = new ArrayList();
            JSONObject currentItem;
            String url;
            for (int i = 0; i < size; i++) {
                currentItem = (JSONObject) selectedImages.get(i);
                if (currentItem != null) {
                    url = currentItem.optString("url");
                    if (!TextUtils.isEmpty(url) && !"PHOTO_ADD".equals(currentItem.optString("url"))) {
                        images.add(currentItem);
                    }
                }
            }

            // 小于2张图片，添加“添加图片”按钮
            if (images.size() < 2) {
                images.add(this.createImageItem("PHOTO_ADD"));
            } else {
                size = images.size();
                // Each pass removes the element at index 2, so size - 2 passes leave exactly two;
                // for example size 4 removes twice.
                for (int i = 2; i < size; i++) {
                    images.remove(2);
                }
            }

            selectedImages.clear();
            selectedImages.addAll(images);
            images.clear();
        } else {
            selectedImages.add(this.createImageItem("PHOTO_ADD"));
        }

        screenshotAdapter.replaceItems(selectedImages);
    }

    private boolean isImageSelected(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (Object obj : selectedImages) {
                if (((JSONObject) obj).optString("url", "").equals(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Acts only when the list has two or more entries: one image plus the tile, or two images. The
     * tile's url is left out and the tile is last after refreshImageGrid, so a tapped image's grid
     * position is also its index in urls.
     */
    void openImageViewer(int position) {
        if (selectedImages.size() >= 2) {
            ArrayList urls = new ArrayList();
            for (Object obj : selectedImages) {
                if (!((JSONObject) obj).optString("url").equals("PHOTO_ADD")) {
                    urls.add(((JSONObject) obj).optString("url"));
                }
            }
            ImageViewerActivity.launch(y(), urls, position);
        }
    }

    /**
     * Grid taps are handled by ScreenshotItemClickListener, set in setupGrid, not here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                KeyboardUtils.hideKeyboardFromView(view);
                this.submitFeedback();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While uploading the button stays disabled whatever the text, because submitFeedback
        // disabled it.
        if (!uploading) {
            if (TextUtils.isEmpty(editable)) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Checks the trimmed text first: blank text, or more than 5000 characters after trimming (for
     * example 5001), stops with a toast and leaves the form untouched.
     */
    private void submitFeedback() {
        String content = contentEdit.getEditableText().toString();
        if (content == null || TextUtils.isEmpty(content.trim())) {
            ToastUtil.show("反馈信息不能为空，请填写后再提交！");
            return;
        }
        content = content.trim();
        if (content.length() > 5000) {
            ToastUtil.show(String.format(Locale.CHINA, "反馈信息不能超过 %d 个字符！", 5000));
            return;
        }

        // 开始上传
        uploading = true;
        // submitted stays false until SubmitResultTask reports success; with uploading set, o()
        // skips its draft save in the meantime.
        submitted = false;

        // 显示等待视图，并将界面不可用
        LoadingPage.show(this.y(), true);
        contentEdit.setEnabled(false);
        screenshotGrid.setEnabled(false);
        submitButton.setEnabled(false);

        // Paths are gathered on the UI thread; SubmitTask then uploads them and sends the request
        // on a worker thread.
        List images = this.collectImagePaths();
        TaskExecutor.execute(new SubmitTask(this, content, images));
    }

    /**
     * Runs on SubmitTask's worker thread and uploads each existing file in order, collecting the
     * resulting image URLs. A missing file or failed upload is skipped, so two paths can give one
     * URL or none.
     */
    private JSONArray buildPictures(int userId, List images) {
        JSONArray pictures = new JSONArray();

        if (images != null && images.size() > 0) {
            String imagePath;
            File imageFile;

            for (Object image : images) {
                imagePath = (String) image;
                imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    // The remote path is built from the user id and the image's size.
                    String filePath = Uploader.buildImagePath(userId, BitmapUtils.getImageSize(imageFile.getAbsolutePath()));
                    if (Uploader.uploadImageFile(filePath, imageFile)) {
                        pictures.put(Uploader.imageUrl(filePath));
                    }
                }
            }
        }

        return pictures;
    }

    void uploadFeedback(String content, List images) {
        JSONObject data = new JSONObject();
        // userId is used both for the upload paths and in the request body.
        int userId = TalvadorApplication.getInstance().getUserInfo().uid;
        JSONArray pictures = this.buildPictures(userId, images);

        try {
            data.put("user_id", userId);
            data.put("feedback", content);
            data.put("pictures", pictures);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request goes out even if some uploads failed; FeedbackSubmitCallback receives the
        // result code.
        ApiClient.sendRequest("/whmp/misc.feedback", data.toString(), new FeedbackSubmitCallback(this));
    }

    /**
     * Returns plain path strings, dropping the PHOTO_ADD item and any file deleted since it was
     * picked.
     */
    private List collectImagePaths() {
        List paths = new ArrayList();
        String url;
        File imageFile;
        for (Object obj : selectedImages) {
            url = ((JSONObject) obj).optString("url");
            if (!TextUtils.isEmpty(url) && !"PHOTO_ADD".equals(url)) {
                imageFile = new File(url);
                if (imageFile.exists()) {
                    paths.add(url);
                }
            }
        }

        return paths;
    }

    final ImagePicker getImageChooser() {
        if (imageChooser == null) {
            imageChooser = new ImagePicker(y());
        }

        return imageChooser;
    }
}
