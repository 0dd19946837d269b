package elmerel.guide;

public final class R {
    public static final class styleable {
        /**
         * 标签布局
         */
        public static final int[] AndroidTagView = {
                0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c,
                0x7f03000d, 0x7f03000e, 0x7f03000f, 0x7f030010, 0x7f030027,
                0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087, 0x7f030088,
                0x7f030089, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d,
                0x7f03008e, 0x7f03008f, 0x7f030090, 0x7f030091, 0x7f030092,
                0x7f030093, 0x7f030099, };
        public static final int AndroidTagView_container_background_color = 0x00000000;
        public static final int AndroidTagView_container_border_color = 0x00000001;
        public static final int AndroidTagView_container_border_radius = 0x00000002;
        public static final int AndroidTagView_container_border_width = 0x00000003;
        public static final int AndroidTagView_container_drag_sensitivity = 0x00000004;
        public static final int AndroidTagView_container_enable_drag = 0x00000005;
        public static final int AndroidTagView_container_gravity = 0x00000006;
        public static final int AndroidTagView_container_max_columns = 0x00000007;
        public static final int AndroidTagView_container_max_lines = 0x00000008;
        public static final int AndroidTagView_horizontal_interval = 0x00000009;
        public static final int AndroidTagView_tag_background_color = 0x0000000a;
        public static final int AndroidTagView_tag_bd_distance = 0x0000000b;
        public static final int AndroidTagView_tag_border_color = 0x0000000c;
        public static final int AndroidTagView_tag_border_width = 0x0000000d;
        public static final int AndroidTagView_tag_clickable = 0x0000000e;
        public static final int AndroidTagView_tag_corner_radius = 0x0000000f;
        public static final int AndroidTagView_tag_horizontal_padding = 0x00000010;
        public static final int AndroidTagView_tag_max_length = 0x00000011;
        public static final int AndroidTagView_tag_pressed_background_color = 0x00000012;
        public static final int AndroidTagView_tag_pressed_border_color = 0x00000013;
        public static final int AndroidTagView_tag_pressed_text_color = 0x00000014;
        public static final int AndroidTagView_tag_text_color = 0x00000015;
        public static final int AndroidTagView_tag_text_direction = 0x00000016;
        public static final int AndroidTagView_tag_text_size = 0x00000017;
        public static final int AndroidTagView_tag_theme = 0x00000018;
        public static final int AndroidTagView_tag_vertical_padding = 0x00000019;
        public static final int AndroidTagView_vertical_interval = 0x0000001a;

        /**
         * CirclePageIndicator
         */
        public static final int[] CirclePageIndicator = { 0x010100c4,
                0x010100d4, 0x7f030003, 0x7f030019, 0x7f03004e, 0x7f030065,
                0x7f03006d, 0x7f030075, 0x7f030076 };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;

        public static final int[] CustomRoundedImageView = { 0x0101011d,
                0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f030071, 0x7f030072,
                0x7f030073, 0x7f030074 };
        public static final int CustomRoundedImageView_android_scaleType = 0;
        public static final int CustomRoundedImageView_sriv_border_color = 1;
        public static final int CustomRoundedImageView_sriv_border_width = 2;
        public static final int CustomRoundedImageView_sriv_left_bottom_corner_radius = 3;
        public static final int CustomRoundedImageView_sriv_left_top_corner_radius = 4;
        public static final int CustomRoundedImageView_sriv_oval = 5;
        public static final int CustomRoundedImageView_sriv_right_bottom_corner_radius = 6;
        public static final int CustomRoundedImageView_sriv_right_top_corner_radius = 7;

        /**
         * 流式布局 FlowLayout
         */
        public static final int[] FlowLayout = { 0x7f030012, 0x7f030026,
                0x7f03004d, 0x7f030098 };
        public static final int FlowLayout_debugDraw = 0x00000000;
        public static final int FlowLayout_horizontalSpacing = 0x00000001;
        public static final int FlowLayout_orientation = 0x00000002;
        public static final int FlowLayout_verticalSpacing = 0x00000003;

        public static final int[] FlowLayout_LayoutParams = { 0x7f03002d,
                0x7f030039, 0x7f030040 };
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 0x00000000;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0x00000001;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 0x00000002;

        /**
         * FlyBanner
         */
        public static final int[] FlyBanner = { 0x7f03004f, 0x7f030050,
                0x7f030051 };
        public static final int FlyBanner_points_container_background = 0x00000000;
        public static final int FlyBanner_points_position = 0x00000001;
        public static final int FlyBanner_points_visibility = 0x00000002;

        public static final int[] LinePageIndicator = { 0x010100d4,
                0x7f030003, 0x7f030020, 0x7f030045, 0x7f03006c, 0x7f030076,
                0x7f030097 };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 2;
        public static final int LinePageIndicator_lineWidth = 3;
        public static final int LinePageIndicator_selectedColor = 4;
        public static final int LinePageIndicator_strokeWidth = 5;
        public static final int LinePageIndicator_unselectedColor = 6;

        /**
         * mvAnimDuration 滚动速度 mvDirection 滚动方向 mvGravity 对齐方式 mvInterval 间隔
         * mvSingleLine 单行 mvTextColor 字体颜色 mvTextSize 字体大小
         *
         */
        public static final int[] MarqueeViewStyle = { 0x7f030046, 0x7f030047,
                0x7f030048, 0x7f030049, 0x7f03004a, 0x7f03004b, 0x7f03004c };
        public static final int MarqueeViewStyle_mvAnimDuration = 0x00000000;
        public static final int MarqueeViewStyle_mvDirection = 0x00000001;
        public static final int MarqueeViewStyle_mvGravity = 0x00000002;
        public static final int MarqueeViewStyle_mvInterval = 0x00000003;
        public static final int MarqueeViewStyle_mvSingleLine = 0x00000004;
        public static final int MarqueeViewStyle_mvTextColor = 0x00000005;
        public static final int MarqueeViewStyle_mvTextSize = 0x00000006;

        /* MineItemView */
        /**
         * left_left_drawable 左侧图标 left_text 左侧文本 right_right_drawable 右侧图标 right_text
         * 右侧文本
         */
        public static final int[] MineItemView = { 0x7f030042, 0x7f030043,
                0x7f030066, 0x7f030067 };
        public static final int MineItemView_left_left_drawable = 0x00000000;
        public static final int MineItemView_left_text = 0x00000001;
        public static final int MineItemView_right_right_drawable = 0x00000002;
        public static final int MineItemView_right_text = 0x00000003;

        public static final int[] PercentLayout_Layout = { 0x7f03002c,
                0x7f03002e, 0x7f03002f, 0x7f030030, 0x7f030031, 0x7f030032,
                0x7f030033, 0x7f030034, 0x7f030035, 0x7f030036, 0x7f030037,
                0x7f030038, 0x7f03003a, 0x7f03003b, 0x7f03003c, 0x7f03003d,
                0x7f03003e, 0x7f03003f, 0x7f030041 };
        public static final int PercentLayout_Layout_layout_heightPercent = 0x00000000;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 0x00000001;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 0x00000002;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 0x00000003;
        public static final int PercentLayout_Layout_layout_marginPercent = 0x00000004;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 0x00000005;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 0x00000006;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 0x00000007;
        public static final int PercentLayout_Layout_layout_maxHeightPercent = 0x00000008;
        public static final int PercentLayout_Layout_layout_maxWidthPercent = 0x00000009;
        public static final int PercentLayout_Layout_layout_minHeightPercent = 0x0000000a;
        public static final int PercentLayout_Layout_layout_minWidthPercent = 0x0000000b;
        public static final int PercentLayout_Layout_layout_paddingBottomPercent = 0x0000000c;
        public static final int PercentLayout_Layout_layout_paddingLeftPercent = 0x0000000d;
        public static final int PercentLayout_Layout_layout_paddingPercent = 0x0000000e;
        public static final int PercentLayout_Layout_layout_paddingRightPercent = 0x0000000f;
        public static final int PercentLayout_Layout_layout_paddingTopPercent = 0x00000010;
        public static final int PercentLayout_Layout_layout_textSizePercent = 0x00000011;
        public static final int PercentLayout_Layout_layout_widthPercent = 0x00000012;

        public static final int[] PullToRefresh = { 0x7f030052, 0x7f030053,
                0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057, 0x7f030058,
                0x7f030059, 0x7f03005a, 0x7f03005b, 0x7f03005c, 0x7f03005d,
                0x7f03005e, 0x7f03005f, 0x7f030060, 0x7f030061, 0x7f030062,
                0x7f030063, 0x7f030064 };
        public static final int PullToRefresh_ptrAdapterViewBackground = 0x00000000;
        public static final int PullToRefresh_ptrAnimationStyle = 0x00000001;
        public static final int PullToRefresh_ptrDrawable = 0x00000002;
        public static final int PullToRefresh_ptrDrawableBottom = 0x00000003;
        public static final int PullToRefresh_ptrDrawableEnd = 0x00000004;
        public static final int PullToRefresh_ptrDrawableStart = 0x00000005;
        public static final int PullToRefresh_ptrDrawableTop = 0x00000006;
        public static final int PullToRefresh_ptrHeaderBackground = 0x00000007;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000008;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 0x00000009;
        public static final int PullToRefresh_ptrHeaderTextColor = 0x0000000a;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 0x0000000b;
        public static final int PullToRefresh_ptrMode = 0x0000000c;
        public static final int PullToRefresh_ptrOverScroll = 0x0000000d;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0x0000000e;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0x0000000f;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x00000010;
        public static final int PullToRefresh_ptrShowIndicator = 0x00000011;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x00000012;

        public static final int[] PullToZoomView = { 0x7f030011, 0x7f030025,
                0x7f03002a, 0x7f0300a0 };
        public static final int PullToZoomView_contentView = 0x00000000;
        public static final int PullToZoomView_headerView = 0x00000001;
        public static final int PullToZoomView_isHeaderParallax = 0x00000002;
        public static final int PullToZoomView_zoomView = 0x00000003;

        /**
         * RoundAngleImageView
         */
        public static final int[] RoundAngleImageView = { 0x7f030069,
                0x7f03006a };
        public static final int RoundAngleImageView_roundHeight = 0x00000000;
        public static final int RoundAngleImageView_roundWidth = 0x00000001;
        /** RoundImageView */
        public static final int[] RoundImageView = { 0x7f030000, 0x7f030096 };
        public static final int RoundImageView_borderRadius = 0x00000000;
        public static final int RoundImageView_type = 0x00000001;
        /** SlidingTabLayout 滑动控件 */
        public static final int[] SlidingTabLayout = { 0x7f030001,
                0x7f030002, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030028,
                0x7f030029 };
        public static final int SlidingTabLayout_bottomLineColor = 0x00000000;
        public static final int SlidingTabLayout_bottomLineHeight = 0x00000001;
        public static final int SlidingTabLayout_dividerColor = 0x00000002;
        public static final int SlidingTabLayout_dividerMargin = 0x00000003;
        public static final int SlidingTabLayout_dividerWidth = 0x00000004;
        public static final int SlidingTabLayout_indicatorColor = 0x00000005;
        public static final int SlidingTabLayout_indicatorHeight = 0x00000006;
        /** 瀑布流 */
        public static final int[] StaggeredGridView = { 0x7f030005,
                0x7f030006, 0x7f030007, 0x7f030021, 0x7f030022, 0x7f030023,
                0x7f030024, 0x7f03002b };
        public static final int StaggeredGridView_column_count = 0x00000000;
        public static final int StaggeredGridView_column_count_landscape = 0x00000001;
        public static final int StaggeredGridView_column_count_portrait = 0x00000002;
        public static final int StaggeredGridView_grid_paddingBottom = 0x00000003;
        public static final int StaggeredGridView_grid_paddingLeft = 0x00000004;
        public static final int StaggeredGridView_grid_paddingRight = 0x00000005;
        public static final int StaggeredGridView_grid_paddingTop = 0x00000006;
        public static final int StaggeredGridView_item_margin = 0x00000007;

        public static final int[] SwipeListView = { 0x7f030077, 0x7f030078,
                0x7f030079, 0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007d,
                0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f030081, 0x7f030082 };
        public static final int SwipeListView_swipeActionLeft = 0x00000000;
        public static final int SwipeListView_swipeActionRight = 0x00000001;
        public static final int SwipeListView_swipeAnimationTime = 0x00000002;
        public static final int SwipeListView_swipeBackView = 0x00000003;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 0x00000004;
        public static final int SwipeListView_swipeDrawableChecked = 0x00000005;
        public static final int SwipeListView_swipeDrawableUnchecked = 0x00000006;
        public static final int SwipeListView_swipeFrontView = 0x00000007;
        public static final int SwipeListView_swipeMode = 0x00000008;
        public static final int SwipeListView_swipeOffsetLeft = 0x00000009;
        public static final int SwipeListView_swipeOffsetRight = 0x0000000a;
        public static final int SwipeListView_swipeOpenOnLongPress = 0x0000000b;
        public static final int[] Themes = { 0x7f030083 };
        public static final int Themes_tagGroupStyle = 0x00000000;
        public static final int[] TimeTextView = {};
        /**
         * TitlePageIndicator
         */
        public static final int[] TitlePageIndicator = { 0x01010095,
                0x01010098, 0x010100d4, 0x7f030004, 0x7f03001a, 0x7f03001b,
                0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030044,
                0x7f03006b, 0x7f03006c, 0x7f030094, 0x7f030095 };
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 3;
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int TitlePageIndicator_footerIndicatorHeight = 5;
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        public static final int TitlePageIndicator_footerLineHeight = 8;
        public static final int TitlePageIndicator_footerPadding = 9;
        public static final int TitlePageIndicator_linePosition = 10;
        public static final int TitlePageIndicator_selectedBold = 11;
        public static final int TitlePageIndicator_selectedColor = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        /**
         * UnderlinePageIndicator
         */
        public static final int[] UnderlinePageIndicator = { 0x010100d4,
                0x7f030016, 0x7f030017, 0x7f030018, 0x7f03006c };
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 1;
        public static final int UnderlinePageIndicator_fadeLength = 2;
        public static final int UnderlinePageIndicator_fades = 3;
        public static final int UnderlinePageIndicator_selectedColor = 4;
        /**
         * ViewPagerIndicator vpiCirclePageIndicatorStyle vpiIconPageIndicatorStyle
         * vpiLinePageIndicatorStyle vpiTabPageIndicatorStyle vpiTitlePageIndicatorStyle
         * vpiUnderlinePageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = { 0x7f03009a,
                0x7f03009b, 0x7f03009c, 0x7f03009d, 0x7f03009e, 0x7f03009f };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000004;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;

        public static final int[] swipelistviewstyle = { 0x7f030068 };
        public static final int swipelistviewstyle_right_width = 0x00000000;
    }

    public static final class style {
        public static final int AnimBottom = 0x7f0e0000;
        public static final int AppBaseTheme = 0x7f0e0001;
        public static final int AppTheme = 0x7f0e0002;
        public static final int CustomDialog = 0x7f0e0003;
        public static final int CustomProgressDialog = 0x7f0e0004;
        public static final int CustomTabPageIndicator = 0x7f0e0005;
        public static final int DialogWindowTitle = 0x7f0e0006;
        public static final int FindActivityListItemTe_333333 = 0x7f0e0007;
        public static final int FindActivityListItemTe_3cad35 = 0x7f0e0008;
        public static final int FindActivityListItemTe_666666 = 0x7f0e0009;
        public static final int HotelFragmentDiDiPopWindow_12dp = 0x7f0e000a;
        public static final int ImageAndText = 0x7f0e000b;
        public static final int MyWhiteBGDialog = 0x7f0e000c;
        public static final int NavPage = 0x7f0e000d;
        public static final int TextAppearance_TabPageIndicator = 0x7f0e000e;
        public static final int Theme_PageIndicatorDefaults = 0x7f0e000f;
        public static final int Theme_UMDefault = 0x7f0e0010;
        public static final int Theme_UMDialog = 0x7f0e0011;
        public static final int UIAlertViewStyle = 0x7f0e0012;
        public static final int WhiteEditText = 0x7f0e0013;
        public static final int Widget = 0x7f0e0014;
        public static final int Widget_IconPageIndicator = 0x7f0e0015;
        public static final int Widget_TabPageIndicator = 0x7f0e0016;
        public static final int activityAnimation = 0x7f0e0017;
        public static final int customProgressBar = 0x7f0e0018;
        public static final int dialog_btn = 0x7f0e0019;
        public static final int dialog_tran = 0x7f0e001a;
        public static final int dialog_untran = 0x7f0e001b;
        public static final int didi_check_other_type = 0x7f0e001c;
        public static final int didi_check_room_type = 0x7f0e001d;
        public static final int dot_style = 0x7f0e001e;
        public static final int editstyle = 0x7f0e001f;
        public static final int edittext = 0x7f0e0020;
        public static final int goods_detail_dialog = 0x7f0e0021;
        public static final int goods_detail_dialog_anim = 0x7f0e0022;
        public static final int home_icon_text = 0x7f0e0023;
        public static final int line_dbdbdb_fillWidth = 0x7f0e0024;
        public static final int mEditText = 0x7f0e0025;
        public static final int mLinear10Margin = 0x7f0e0026;
        public static final int mLinear_f8f8f8 = 0x7f0e0027;
        public static final int mLinear_ffffff = 0x7f0e0028;
        public static final int mText10Pading = 0x7f0e0029;
        public static final int main_bar_text_style = 0x7f0e002a;
        public static final int more_text = 0x7f0e002b;
        public static final int my_btn = 0x7f0e002c;
        public static final int order_person_text = 0x7f0e002d;
        public static final int popTabTagStyle = 0x7f0e002e;
        public static final int popTabTextStyle = 0x7f0e002f;
        public static final int radioButton_styleleft = 0x7f0e0030;
        public static final int radioButton_styleright = 0x7f0e0031;
        public static final int radiobutton02 = 0x7f0e0032;
        public static final int radiobutton03 = 0x7f0e0033;
        public static final int radiobutton04 = 0x7f0e0034;
        public static final int radiobutton_meituan = 0x7f0e0035;
        public static final int rating_bar = 0x7f0e0036;
        public static final int rating_barbig = 0x7f0e0037;
        public static final int roomRatingBar = 0x7f0e0038;
        public static final int roomRatingBar_small = 0x7f0e0039;
        public static final int select_anim = 0x7f0e003a;
        public static final int testTextStyle = 0x7f0e003b;
        public static final int textSize10 = 0x7f0e003c;
        public static final int textSize12 = 0x7f0e003d;
        public static final int textSize13 = 0x7f0e003e;
        public static final int textSize14 = 0x7f0e003f;
        public static final int textSize15 = 0x7f0e0040;
        public static final int textSize18 = 0x7f0e0041;
        public static final int textstyle = 0x7f0e0042;
        public static final int textview = 0x7f0e0043;
        public static final int title_bar_title_text = 0x7f0e0044;
        public static final int title_bar_titlestation_text = 0x7f0e0045;
        public static final int ture_line_text1 = 0x7f0e0046;
        public static final int ture_line_text2 = 0x7f0e0047;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0e0048;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0e0049;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0e004a;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0e004b;
        public static final int umeng_socialize_dialog_animations = 0x7f0e004c;
        public static final int umeng_socialize_divider = 0x7f0e004d;
        public static final int umeng_socialize_edit_padding = 0x7f0e004e;
        public static final int umeng_socialize_list_item = 0x7f0e004f;
        public static final int umeng_socialize_popup_dialog = 0x7f0e0050;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0e0051;
        public static final int umeng_socialize_shareboard_animation = 0x7f0e0052;
    }
}
