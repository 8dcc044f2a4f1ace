/*
 * Process-wide registry of emotion packs that parses pack config files into EmotionPack objects
 * and turns emotion codes in text into image spans. EmotionPackLoader calls loadPack on a
 * background executor, which registers each valid pack in both an id map and a list. The span
 * methods read from that registry and only use the pack with id 0; if it has not finished loading
 * yet, text is returned unchanged. Icon bitmaps come from EmotionIcon.getBitmap, so each icon is
 * decoded once and then reused across calls.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionManager {

    /**
     * Matches a bracketed run of word characters such as "[smile]"; it is only a quick pre-check,
     * and the actual replacement searches each icon's exact code.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[\\w+\\]");

    private Context context;

    /**
     * Created lazily from the application context, so it can outlive any Activity.
     */
    private static EmotionManager instance;

    /**
     * Both collections are written under the packsById lock; the list is copy-on-write so UI code
     * can iterate getPacks() while the loader thread appends.
     */
    private SparseArray packsById = new SparseArray();
    private List packs = new CopyOnWriteArrayList();

    private EmotionManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the synchronized block stops two threads from each building an
     * instance.
     */
    public static EmotionManager getInstance() {
        if (instance == null) {
            synchronized (EmotionManager.class) {
                if (instance == null) {
                    instance = new EmotionManager(TalvadorApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public List getPacks() {
        return packs;
    }

    /**
     * Load the built-in emotion packs through the task executor.
     */
    public void loadPacksAsync() {
        TaskExecutor.execute(new EmotionPackLoader(this));
    }

    /**
     * Returns null when the pack has not been loaded or no icon has the given code.
     */
    public EmotionIcon getPackIcon(int packId, String code) {
        EmotionPack pack = getPack(packId);
        if (pack != null) {
            return pack.getIcon(code);
        }
        return null;
    }

    private EmotionPack getPack(int packId) {
        synchronized (packsById) {
            return (EmotionPack) packsById.get(packId);
        }
    }

    /**
     * Reads a line-based config: settings as key=value lines, then a line starting with "===",
     * then one code=path line per icon. Blank lines and lines starting with '#' are skipped; a
     * missing internal or external file leaves reader null, so nothing is registered and no error
     * is logged.
     */
    public void loadPack(EmotionSource source, String configPath) {
        BufferedReader reader = null;

        try {
            switch (source) {
                case ASSETS:
                    reader = new BufferedReader(new InputStreamReader(context.getAssets().open(configPath)));
                    break;

                case INTERNAL_FILE:
                    File internalConfigFile = new File(context.getFilesDir(), configPath);
                    if (internalConfigFile.isFile()) {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(internalConfigFile)));
                    }
                    break;

                case EXTERNAL_FILE:
                    File externalConfigFile = null;
                    File externalFilesDir = context.getExternalFilesDir(null);
                    if (externalFilesDir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        externalConfigFile = new File(externalFilesDir, configPath);
                        if (externalConfigFile.isFile()) {
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(externalConfigFile)));
                        }
                    }
                    break;
            }

            // read only if the config file exists
            if (reader != null) {
                // Icon paths resolve against the config's directory, e.g. "emotion/0/config.ini"
                // gives "emotion/0/"; a path with no slash gives "", which EmotionPack turns into
                // "/".
                String root = "";
                int idx = configPath.lastIndexOf('/');
                if (idx != -1) {
                    root = configPath.substring(0, idx + 1);
                }

                String line;
                // Lines are treated as settings until the first "===" line; later "===" lines fall
                // through to the normal pair parsing.
                boolean configSection = true;

                EmotionPack pack = new EmotionPack(source, root);
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.charAt(0) == '#') { // empty or comment line
                        continue;
                    }

                    if (configSection && line.startsWith("===")) {
                        configSection = false;
                        continue;
                    }

                    // Lines that do not split into exactly two parts are ignored, e.g. "a=b=c"
                    // gives three parts and "key=" gives one.
                    String[] pair = line.split("=");
                    if (pair.length != 2) {
                        continue;
                    }

                    if (configSection) {
                        if ("config_emotion_pack_id".equals(pair[0])) {
                            // A non-numeric value throws here, lands in the outer catch and drops
                            // the whole pack.
                            pack.packId = Integer.parseInt(pair[1]);
                        } else if ("config_rows".equals(pair[0])) {
                            pack.rows = Integer.parseInt(pair[1]);
                        } else if ("config_columns".equals(pair[0])) {
                            pack.columns = Integer.parseInt(pair[1]);
                        } else if ("config_hspacing".equals(pair[0])) {
                            // Spacing and size settings are given in dp and stored as pixels for
                            // the current display.
                            pack.horizontalSpacing = DensityUtils.dpToPx(context, Integer.parseInt(pair[1]));
                        } else if ("config_vspacing".equals(pair[0])) {
                            pack.verticalSpacing = DensityUtils.dpToPx(context, Integer.parseInt(pair[1]));
                        } else if ("config_column_width".equals(pair[0])) {
                            pack.columnWidth = DensityUtils.dpToPx(context, Integer.parseInt(pair[1]));
                        } else if ("config_grid_padding".equals(pair[0])) {
                            pack.gridPadding = DensityUtils.dpToPx(context, Integer.parseInt(pair[1]));
                        } else if ("config_image_height".equals(pair[0])) {
                            pack.imageHeight = DensityUtils.dpToPx(context, Integer.parseInt(pair[1]));
                        } else if ("config_has_delete_button".equals(pair[0])) {
                            // Only the value 1 enables the flag; any other number disables it.
                            pack.hasDeleteButton = Integer.parseInt(pair[1]) == 1;
                        } else if ("config_can_append_to_input_box".equals(pair[0])) {
                            pack.canAppendToInputBox = Integer.parseInt(pair[1]) == 1;
                        } else if ("config_emotion_thumbnail".equals(pair[0])) {
                            // The thumbnail has no code, so it is never matched in text and is
                            // kept out of the icon list.
                            pack.setThumbnail(new EmotionIcon(pack, null, pair[1]));
                        }
                    } else {
                        pack.addIcon(new EmotionIcon(pack, pair[0], pair[1]));
                    }
                }

                // A pack is kept only if the config set an id and listed at least one icon.
                if (pack.packId == -1 || pack.getIconCount() <= 0) {
                    Logger.error("failed to initialize EmotionPack: %d, %d", pack.packId, pack.getIconCount());
                } else {
                    synchronized (packsById) {
                        // A repeated id replaces the map entry, but the list still gains a second
                        // pack.
                        packsById.put(pack.packId, pack);
                        packs.add(pack);
                    }

                    Logger.info("added EmotionPack: %d, %d", pack.packId, pack.getIconCount());
                }
            }
        } catch (Exception e) {
            Logger.error("failed to initialize EmotionPack.");
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    public boolean containsEmotion(CharSequence text) {
        return EMOTION_PATTERN.matcher(text).find();
    }

    /**
     * Adds image spans in place for codes that lie fully inside [start, end), e.g. the range just
     * typed into an input box; the pattern check avoids scanning every icon when no bracketed code
     * is present.
     */
    public CharSequence applyEmotionSpans(Spannable spannable, int start, int end) {
        if (TextUtils.isEmpty(spannable)) {
            return spannable;
        }

        Matcher matcher = EMOTION_PATTERN.matcher(spannable);
        if (!matcher.find()) {
            return spannable;
        }

        EmotionPack pack = getPack(0);
        if (pack == null || pack.getIconCount() == 0) {
            return spannable;
        }

        String str = spannable.toString();
        Iterator iter = pack.getIcons().iterator();
        while (iter.hasNext()) {
            EmotionIcon icon = (EmotionIcon) iter.next();
            int index;
            int offset = start;

            // Each icon's code is searched from start; the first match that runs past end stops
            // the search for that icon.
            while ((index = str.indexOf(icon.code, offset)) != -1) {
                if (index + icon.code.length() > end) {
                    break;
                }

                // 240 * 3 / 2 = 360, higher than the default 240, so the span's bitmap is scaled
                // down when drawn.
                Bitmap bitmap = icon.getBitmap(context, DisplayMetrics.DENSITY_HIGH * 3 / 2);
                if (bitmap == null) {
                    // An icon whose bitmap cannot be decoded is skipped for the rest of the text.
                    break;
                }

                ImageSpan span = new ImageSpan(context, bitmap);
                spannable.setSpan(span, index, index + icon.code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Continuing after the match keeps one occurrence from being spanned twice.
                offset = index + icon.code.length();
            }
        }

        return spannable;
    }

    /**
     * Uses the same 360 density as applyEmotionSpans.
     */
    public CharSequence replaceEmotions(CharSequence text) {
        return replaceEmotions(text, DisplayMetrics.DENSITY_HIGH * 3 / 2);
    }

    /**
     * Returns the input unchanged unless at least one icon of pack 0 is found and decoded.
     */
    public CharSequence replaceEmotions(CharSequence text, int density) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        if (!EMOTION_PATTERN.matcher(text).find()) {
            return text;
        }

        EmotionPack pack = getPack(0);
        if (pack == null || pack.getIconCount() == 0) {
            return text;
        }

        // A Spannable input is modified in place; any other CharSequence is copied into a new
        // SpannableString only when its first span is about to be added.
        String str = null;
        Spannable newText = null;
        if (text instanceof String) {
            str = (String) text;
            newText = null;
        } else if (text instanceof Spannable) {
            str = null;
            newText = (Spannable) text;
        }

        if (str == null) {
            str = text.toString();
        }

        Iterator iter = pack.getIcons().iterator();
        while (iter.hasNext()) {
            EmotionIcon icon = (EmotionIcon) iter.next();
            int index;
            int offset = 0;

            while ((index = str.indexOf(icon.code, offset)) != -1) {
                Bitmap bitmap = icon.getBitmap(context, density);
                if (bitmap == null) {
                    break;
                }

                ImageSpan span = new ImageSpan(context, bitmap);
                if (newText == null) {
                    newText = new SpannableString(text);
                }
                newText.setSpan(span, index, index + icon.code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset = index + icon.code.length();
            }
        }

        // If no span was ever created for a non-Spannable input, the original object is returned.
        if (newText != null) {
            text = newText;
        }

        return text;
    }
}
