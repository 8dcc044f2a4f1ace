package cn.talvador.playercommunity;

/**
 * Attribute id arrays paired with index constants; each X_y constant is the position of y inside
 * array X.
 */
public final class StyleableAttrs {
    /**
     * Reordering or inserting an entry in any array shifts the positions its index constants below
     * must report.
     */
    public static final int[] AspectRatioFixedImageView = {R.attr.aspectRatio};
    public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color};
    public static final int[] CropImageView = {R.attr.guidelines, R.attr.fixAspectRatio, R.attr.aspectRatioX, R.attr.aspectRatioY, R.attr.imageResource};
    public static final int[] DashLine = {R.attr.width, R.attr.dash_length, R.attr.gap_length, R.attr.dash_color};
    /**
     * Eighteen entries, so the DragSortListView_ indices run 0 to 17; use_default_controller is
     * the last.
     */
    public static final int[] DragSortListView = {R.attr.collapsed_height, R.attr.drag_scroll_start, R.attr.max_drag_scroll_speed, R.attr.float_background_color, R.attr.remove_mode, R.attr.track_drag_sort, R.attr.float_alpha, R.attr.slide_shuffle_speed, R.attr.remove_animation_duration, R.attr.drop_animation_duration, R.attr.drag_enabled, R.attr.sort_enabled, R.attr.remove_enabled, R.attr.drag_start_mode, R.attr.drag_handle_id, R.attr.fling_handle_id, R.attr.click_remove_id, R.attr.use_default_controller};
    /**
     * FixedSideImageView and MaskImageView both place min_side at index 0, so both constants are
     * 0.
     */
    public static final int[] FixedSideImageView = {R.attr.min_side, R.attr.mask_drawable};
    public static final int[] FlowLayout = {R.attr.layout_gravity, R.attr.columns, R.attr.row_padding, R.attr.item_paddingLeft, R.attr.item_paddingRight};
    /**
     * Eight entries; LimitNumberEditText_ indices run 0 to 7 in this order.
     */
    public static final int[] LimitNumberEditText = {R.attr.text_length, R.attr.edit_lines, R.attr.edit_hint, R.attr.edit_background, R.attr.edit_text_size, R.attr.edit_text_color, R.attr.tv_count_size, R.attr.tv_count_color};
    public static final int[] MaskImageView = {R.attr.min_side};
    public static final int[] PageIndicator = {R.attr.dot_drawable};
    public static final int[] PlayButton = {R.attr.direction, R.attr.anim_res};
    public static final int[] RoundImageView = {R.attr.cornerRadius};
    public static final int[] VoiceVolumeDisplay = {R.attr.fill_color, R.attr.mark};
    public static final int[] WrapLayout = {R.attr.verticalMargin, R.attr.horizontalMargin, R.attr.stretchItem};

    /**
     * Each value must equal the position of its attribute in the array above. For example,
     * CropImageView_aspectRatioY = 3 because aspectRatioY is the fourth id in CropImageView.
     */
    public static final int AspectRatioFixedImageView_aspectRatio = 0;
    public static final int CircleImageView_border_width = 0;
    public static final int CircleImageView_border_color = 1;
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_fixAspectRatio = 1;
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_imageResource = 4;
    public static final int DashLine_width = 0;
    public static final int DashLine_dash_length = 1;
    public static final int DashLine_gap_length = 2;
    public static final int DashLine_dash_color = 3;
    /**
     * The DragSortListView block follows the array's order exactly. Adding an attribute in the
     * middle means renumbering every constant after it.
     */
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_fling_handle_id = 15;
    public static final int DragSortListView_click_remove_id = 16;
    public static final int DragSortListView_use_default_controller = 17;
    public static final int FixedSideImageView_min_side = 0;
    public static final int FixedSideImageView_mask_drawable = 1;
    public static final int FlowLayout_layout_gravity = 0;
    public static final int FlowLayout_columns = 1;
    public static final int FlowLayout_row_padding = 2;
    public static final int FlowLayout_item_paddingLeft = 3;
    public static final int FlowLayout_item_paddingRight = 4;
    public static final int LimitNumberEditText_text_length = 0;
    public static final int LimitNumberEditText_edit_lines = 1;
    public static final int LimitNumberEditText_edit_hint = 2;
    public static final int LimitNumberEditText_edit_background = 3;
    public static final int LimitNumberEditText_edit_text_size = 4;
    public static final int LimitNumberEditText_edit_text_color = 5;
    public static final int LimitNumberEditText_tv_count_size = 6;
    public static final int LimitNumberEditText_tv_count_color = 7;
    /**
     * This is a separate constant from FixedSideImageView_min_side, although both hold 0.
     */
    public static final int MaskImageView_min_side = 0;
    public static final int PageIndicator_dot_drawable = 0;
    public static final int PlayButton_direction = 0;
    public static final int PlayButton_anim_res = 1;
    public static final int RoundImageView_cornerRadius = 0;
    public static final int VoiceVolumeDisplay_fill_color = 0;
    public static final int VoiceVolumeDisplay_mark = 1;
    public static final int WrapLayout_verticalMargin = 0;
    public static final int WrapLayout_horizontalMargin = 1;
    public static final int WrapLayout_stretchItem = 2;
}
