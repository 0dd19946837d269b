package elmerel.guide;

public final class R {
	public static final class drawable {
        public static final int radar_bg1=0x7f070414;
        public static final int radar_shadow=0x7f070415;
        /** 图书列表——类型选择框选中图标
         */
        public static final int rb_booktype=0x7f070416;
        public static final int rb_check_all=0x7f070417;
        /** 图书列表——类型选择框未选中图标
         */
        public static final int rb_type=0x7f070418;
        public static final int recurrence_menu_divider=0x7f070419;
        public static final int reg_num_corners_sel=0x7f07041a;
        public static final int reg_num_corners_unsel=0x7f07041b;
        public static final int reset_ff=0x7f07041c;
        public static final int right_03=0x7f07041d;
        public static final int right_black=0x7f07041e;
        public static final int right_orange=0x7f07041f;
        public static final int road_bg=0x7f070420;
        public static final int road_video_bg=0x7f070421;
        /** RatingBar 星星背景
         */
        public static final int room_rating_bar=0x7f070422;
        public static final int rotate=0x7f070423;
        public static final int sao1=0x7f070424;
        public static final int saoyisao=0x7f070425;
        public static final int scan_food=0x7f070426;
        public static final int scan_payment=0x7f070427;
        public static final int scanning=0x7f070428;
        public static final int scenic_cont_bg=0x7f070429;
        public static final int scenic_icon=0x7f07042a;
        public static final int scenic_line_bg=0x7f07042b;
        public static final int scenic_spot=0x7f07042c;
        public static final int scenic_spot_img1=0x7f07042d;
        public static final int scenic_spot_img2=0x7f07042e;
        public static final int scenic_spot_img3=0x7f07042f;
        public static final int scenic_spot_img41=0x7f070430;
        public static final int scenic_spot_img5=0x7f070431;
        public static final int se_parking=0x7f070432;
        public static final int se_people=0x7f070433;
        public static final int se_road=0x7f070434;
        public static final int search=0x7f070435;
        public static final int search_bg_green=0x7f070436;
        public static final int search_edit_bg=0x7f070437;
        public static final int searchview_bg=0x7f070438;
        public static final int sel_fffffforf2f2f2=0x7f070439;
        /** /drawable/selector_999999or3cad35.xml
 */
        public static final int selector_999999or3cad35=0x7f07043a;
        /** 去掉源码中banner上的小圆点
         */
        public static final int selector_bgabanner_point=0x7f07043b;
        /** 用户中心，item图标
         */
        public static final int selector_bt_item=0x7f07043c;
        public static final int send_btn_bg=0x7f07043d;
        public static final int send_oversee_bg=0x7f07043e;
        public static final int server=0x7f07043f;
        public static final int shachenbao=0x7f070440;
        public static final int shadow=0x7f070441;
        public static final int shake_icon=0x7f070442;
        public static final int shake_img_bg=0x7f070443;
        public static final int shake_log_down1=0x7f070444;
        public static final int shake_log_up1=0x7f070445;
        public static final int shakehideimg_man=0x7f070446;
        public static final int shakehideimg_man3=0x7f070447;
        /** 首页 特产等列表，空白布局
         */
        public static final int shape__stroke999999_solid_ffffff=0x7f070448;
        public static final int shape_bg_ffffff_dbdbdb=0x7f070449;
        public static final int shape_bg_ffffff_radiu_15=0x7f07044a;
        public static final int shape_circle=0x7f07044b;
        public static final int shape_cornel_dbdbdb=0x7f07044c;
        public static final int shape_corner_down=0x7f07044d;
        public static final int shape_corner_up=0x7f07044e;
        public static final int shape_ff6026_radius_5=0x7f07044f;
        public static final int shape_gridview_address=0x7f070450;
        /** 我的收藏列表tag背景
         */
        public static final int shape_my_collection_tag=0x7f070451;
        /** 详情界面 优惠电话栏使用
         */
        public static final int shape_stroke3cad35_solid_ffffff=0x7f070452;
        /** 订单管理 的退订 Dialog背景
         */
        public static final int shape_ui_alert_view=0x7f070453;
        public static final int shape_white_raidu5=0x7f070454;
        public static final int shikebiao=0x7f070455;
        public static final int shopping_icon=0x7f070456;
        public static final int sj_line=0x7f070457;
        public static final int sp_chevron_end=0x7f070458;
        public static final int sp_chevron_start=0x7f070459;
        public static final int specialitypic_1=0x7f07045a;
        public static final int splash01=0x7f07045b;
        public static final int spot_bg=0x7f07045c;
        public static final int spot_tab_pop_corners_bg=0x7f07045d;
        public static final int star_ban=0x7f07045e;
        public static final int star_gray=0x7f07045f;
        public static final int star_yellow=0x7f070460;
        public static final int start_foot=0x7f070461;
        public static final int start_logo=0x7f070462;
        public static final int start_logo01=0x7f070463;
        public static final int start_logo1=0x7f070464;
        public static final int start_logo_2=0x7f070465;
        public static final int start_word=0x7f070466;
        public static final int startbg=0x7f070467;
        public static final int stroke_bdbdbd_solid_f2f2f2=0x7f070468;
        public static final int sub_normal=0x7f070469;
        public static final int sub_pressed=0x7f07046a;
        /** 商品详情下侧Button背景选择器
         */
        public static final int submit_btn_bg=0x7f07046b;
        public static final int suichuan_icon_checked=0x7f07046c;
        public static final int switch_bottom=0x7f07046d;
        public static final int switch_btn_pressed=0x7f07046e;
        public static final int switch_frame=0x7f07046f;
        public static final int switch_mask=0x7f070470;
        public static final int tab_bar_bg=0x7f070471;
        public static final int tab_beauty=0x7f070472;
        public static final int tab_bg_select=0x7f070473;
        public static final int tab_bg_unselect=0x7f070474;
        public static final int tab_dark_orange=0x7f070475;
        public static final int tab_find=0x7f070476;
        public static final int tab_food=0x7f070477;
        public static final int tab_history=0x7f070478;
        public static final int tab_home=0x7f070479;
        public static final int tab_hotel=0x7f07047a;
        public static final int tab_jiangxi=0x7f07047b;
        public static final int tab_light_orange=0x7f07047c;
        public static final int tab_line=0x7f07047d;
        public static final int tab_me=0x7f07047e;
        public static final int tab_play=0x7f07047f;
        public static final int tab_service=0x7f070480;
        public static final int tab_shopping=0x7f070481;
        public static final int tab_together=0x7f070482;
        public static final int tab_top_select=0x7f070483;
        public static final int tabbar_background=0x7f070484;
        public static final int tabbar_slider=0x7f070485;
        public static final int tag_bg=0x7f070486;
        public static final int tag_checked_normal=0x7f070487;
        public static final int tag_checked_pressed=0x7f070488;
        public static final int tag_normal=0x7f070489;
        public static final int tag_pressed=0x7f07048a;
        public static final int taihe_icon_checked=0x7f07048b;
        public static final int tc_bg=0x7f07048c;
        public static final int tc_bg01=0x7f07048d;
        public static final int tc_bg02=0x7f07048e;
        public static final int tedabaoyuanddabaoyudaotedabaoyu=0x7f07048f;
        public static final int tel=0x7f070490;
        public static final int temp_hotel_detail_ima=0x7f070491;
        public static final int temp_weather_duoyun=0x7f070492;
        public static final int text_bg=0x7f070493;
        public static final int text_bg_cyan=0x7f070494;
        public static final int text_bg_pessenger=0x7f070495;
        public static final int text_color_selector=0x7f070496;
        public static final int text_comm_bg=0x7f070497;
        public static final int text_left=0x7f070498;
        public static final int textcolor=0x7f070499;
        public static final int textfield_background=0x7f07049a;
        public static final int textview_background=0x7f07049b;
        public static final int tianqi=0x7f07049c;
        public static final int ticket8=0x7f07049d;
        public static final int title_bg=0x7f07049e;
        public static final int title_bg1=0x7f07049f;
        public static final int top_bg=0x7f0704a0;
        public static final int topview1=0x7f0704a1;
        public static final int topview2=0x7f0704a2;
        public static final int topview3=0x7f0704a3;
        public static final int transparent=0x7f0704a4;
        public static final int travel1=0x7f0704a5;
        public static final int travel_icon=0x7f0704a6;
        public static final int tupian=0x7f0704a7;
        public static final int tv_checked=0x7f0704a8;
        public static final int u16=0x7f0704a9;
        public static final int u17=0x7f0704aa;
        public static final int u177=0x7f0704ab;
        public static final int u18=0x7f0704ac;
        public static final int u19=0x7f0704ad;
        public static final int u2=0x7f0704ae;
        public static final int u203=0x7f0704af;
        public static final int u21=0x7f0704b0;
        public static final int u211=0x7f0704b1;
        public static final int u23=0x7f0704b2;
        public static final int u24=0x7f0704b3;
        public static final int u26=0x7f0704b4;
        public static final int u27=0x7f0704b5;
        public static final int u28=0x7f0704b6;
        public static final int u2801=0x7f0704b7;
        public static final int u29=0x7f0704b8;
        public static final int u3=0x7f0704b9;
        public static final int u30=0x7f0704ba;
        public static final int u31=0x7f0704bb;
        public static final int u34=0x7f0704bc;
        public static final int u35=0x7f0704bd;
        public static final int u35_phone=0x7f0704be;
        public static final int u36=0x7f0704bf;
        public static final int u37=0x7f0704c0;
        public static final int u39=0x7f0704c1;
        public static final int u51=0x7f0704c2;
        public static final int u53=0x7f0704c3;
        public static final int u55=0x7f0704c4;
        public static final int u57=0x7f0704c5;
        public static final int u59=0x7f0704c6;
        public static final int u61=0x7f0704c7;
        public static final int u63=0x7f0704c8;
        public static final int u65=0x7f0704c9;
        public static final int u68_line=0x7f0704ca;
        public static final int u9=0x7f0704cb;
        public static final int u_3=0x7f0704cc;
        public static final int ucenter34_order=0x7f0704cd;
        public static final int ucenter34_user=0x7f0704ce;
        public static final int ucenter_about=0x7f0704cf;
        public static final int ucenter_feedback=0x7f0704d0;
        public static final int ucenter_order=0x7f0704d1;
        public static final int ucenter_personal=0x7f0704d2;
        public static final int ucenter_set=0x7f0704d3;
        /** 97*38  常规角标背景（默认分享框背景）
         */
        public static final int umeng_socialize_action_back=0x7f0704d4;
        public static final int umeng_socialize_action_back_normal=0x7f0704d5;
        public static final int umeng_socialize_action_back_selected=0x7f0704d6;
        /** 35*23 绑定平台上次使用标识
         */
        public static final int umeng_socialize_at_button=0x7f0704d7;
        public static final int umeng_socialize_at_normal=0x7f0704d8;
        public static final int umeng_socialize_at_selected=0x7f0704d9;
        public static final int umeng_socialize_bind_bg=0x7f0704da;
        public static final int umeng_socialize_button_blue=0x7f0704db;
        public static final int umeng_socialize_button_grey=0x7f0704dc;
        public static final int umeng_socialize_button_grey_blue=0x7f0704dd;
        public static final int umeng_socialize_button_login=0x7f0704de;
        public static final int umeng_socialize_button_login_normal=0x7f0704df;
        public static final int umeng_socialize_button_login_pressed=0x7f0704e0;
        public static final int umeng_socialize_button_red=0x7f0704e1;
        public static final int umeng_socialize_button_red_blue=0x7f0704e2;
        public static final int umeng_socialize_button_white=0x7f0704e3;
        public static final int umeng_socialize_button_white_blue=0x7f0704e4;
        public static final int umeng_socialize_default_avatar=0x7f0704e5;
        public static final int umeng_socialize_douban_off=0x7f0704e6;
        public static final int umeng_socialize_douban_on=0x7f0704e7;
        public static final int umeng_socialize_facebook=0x7f0704e8;
        public static final int umeng_socialize_fav=0x7f0704e9;
        public static final int umeng_socialize_fetch_image=0x7f0704ea;
        public static final int umeng_socialize_follow_check=0x7f0704eb;
        public static final int umeng_socialize_follow_off=0x7f0704ec;
        public static final int umeng_socialize_follow_on=0x7f0704ed;
        public static final int umeng_socialize_google=0x7f0704ee;
        public static final int umeng_socialize_light_bar_bg=0x7f0704ef;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0704f0;
        public static final int umeng_socialize_location_ic=0x7f0704f1;
        public static final int umeng_socialize_location_off=0x7f0704f2;
        public static final int umeng_socialize_location_on=0x7f0704f3;
        public static final int umeng_socialize_nav_bar_bg=0x7f0704f4;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0704f5;
        public static final int umeng_socialize_oauth_check=0x7f0704f6;
        public static final int umeng_socialize_oauth_check_off=0x7f0704f7;
        public static final int umeng_socialize_oauth_check_on=0x7f0704f8;
        public static final int umeng_socialize_qq=0x7f0704f9;
        public static final int umeng_socialize_qq_off=0x7f0704fa;
        public static final int umeng_socialize_qq_on=0x7f0704fb;
        public static final int umeng_socialize_qzone=0x7f0704fc;
        public static final int umeng_socialize_qzone_off=0x7f0704fd;
        public static final int umeng_socialize_qzone_on=0x7f0704fe;
        public static final int umeng_socialize_refersh=0x7f0704ff;
        public static final int umeng_socialize_renren_off=0x7f070500;
        public static final int umeng_socialize_renren_on=0x7f070501;
        public static final int umeng_socialize_search_icon=0x7f070502;
        public static final int umeng_socialize_shape_solid_black=0x7f070503;
        public static final int umeng_socialize_shape_solid_grey=0x7f070504;
        public static final int umeng_socialize_share_music=0x7f070505;
        public static final int umeng_socialize_share_pic=0x7f070506;
        public static final int umeng_socialize_share_to_button=0x7f070507;
        public static final int umeng_socialize_share_transparent_corner=0x7f070508;
        public static final int umeng_socialize_share_video=0x7f070509;
        public static final int umeng_socialize_shareboard_item_background=0x7f07050a;
        public static final int umeng_socialize_sidebar_normal=0x7f07050b;
        public static final int umeng_socialize_sidebar_selected=0x7f07050c;
        public static final int umeng_socialize_sidebar_selector=0x7f07050d;
        public static final int umeng_socialize_sina=0x7f07050e;
        public static final int umeng_socialize_sina_off=0x7f07050f;
        public static final int umeng_socialize_sina_on=0x7f070510;
        public static final int umeng_socialize_title_back_bt=0x7f070511;
        public static final int umeng_socialize_title_back_bt_normal=0x7f070512;
        public static final int umeng_socialize_title_back_bt_selected=0x7f070513;
        public static final int umeng_socialize_title_right_bt=0x7f070514;
        public static final int umeng_socialize_title_right_bt_normal=0x7f070515;
        public static final int umeng_socialize_title_right_bt_selected=0x7f070516;
        public static final int umeng_socialize_title_tab_button_left=0x7f070517;
        public static final int umeng_socialize_title_tab_button_right=0x7f070518;
        public static final int umeng_socialize_title_tab_left_normal=0x7f070519;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f07051a;
        public static final int umeng_socialize_title_tab_right_normal=0x7f07051b;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f07051c;
        public static final int umeng_socialize_twitter=0x7f07051d;
        public static final int umeng_socialize_tx_off=0x7f07051e;
        public static final int umeng_socialize_tx_on=0x7f07051f;
        public static final int umeng_socialize_wechat=0x7f070520;
        public static final int umeng_socialize_wechat_gray=0x7f070521;
        public static final int umeng_socialize_window_shadow_pad=0x7f070522;
        public static final int umeng_socialize_wxcircle=0x7f070523;
        public static final int umeng_socialize_wxcircle_gray=0x7f070524;
        public static final int umeng_socialize_x_button=0x7f070525;
        public static final int up2down=0x7f070526;
        public static final int up_border_bg=0x7f070527;
        /** 仅包括上边框和下边框的背景
 */
        public static final int up_bottom_border_bg=0x7f070528;
        public static final int up_bottom_border_solid_white_bg=0x7f070529;
        public static final int user34_normal=0x7f07052a;
        public static final int user_center_hot=0x7f07052b;
        public static final int user_center_hot_point=0x7f07052c;
        public static final int user_feedback=0x7f07052d;
        public static final int video_bg=0x7f07052e;
        public static final int video_btn_down=0x7f07052f;
        public static final int video_btn_on=0x7f070530;
        public static final int waiting=0x7f070531;
        public static final int wanan_icon_checked=0x7f070532;
        public static final int warm=0x7f070533;
        public static final int wcicon=0x7f070534;
        public static final int weather1=0x7f070535;
        public static final int weather_icon=0x7f070536;
        public static final int weizhi=0x7f070537;
        public static final int wheel_bg=0x7f070538;
        public static final int wheel_val=0x7f070539;
        public static final int wikipedia=0x7f07053a;
        public static final int wu=0x7f07053b;
        public static final int xiajiang_icon_checked=0x7f07053c;
        public static final int xiaoxue=0x7f07053d;
        public static final int xiaoxuezhuanqing=0x7f07053e;
        public static final int xiaoyu=0x7f07053f;
        public static final int xiaoyudaoqing=0x7f070540;
        public static final int xiaoyuzhuanqing=0x7f070541;
        public static final int xing_gray1=0x7f070542;
        public static final int xing_gray20=0x7f070543;
        public static final int xing_gray25=0x7f070544;
        public static final int xing_green1=0x7f070545;
        public static final int xing_green20=0x7f070546;
        public static final int xing_green25=0x7f070547;
        public static final int xingan_icon_checked=0x7f070548;
        public static final int xingxing1=0x7f070549;
        public static final int xingxing2=0x7f07054a;
        public static final int xlistview_arrow=0x7f07054b;
        public static final int xue=0x7f07054c;
        public static final int yangsha=0x7f07054d;
        public static final int yao_01=0x7f07054e;
        public static final int yao_02=0x7f07054f;
        public static final int yao_03=0x7f070550;
        public static final int yao_04=0x7f070551;
        public static final int yaoyiyao=0x7f070552;
        /** 不同的预报类型背景
         */
        public static final int yin=0x7f070553;
        public static final int yindaoxiaoyu=0x7f070554;
        public static final int yindaozhenyu=0x7f070555;
        public static final int yinzhuangqing=0x7f070556;
        public static final int yinzhuanleizhenyu=0x7f070557;
        public static final int yinzhuanqing=0x7f070558;
        public static final int yinzhuanzhenyu=0x7f070559;
        public static final int yongfeng_icon_checked=0x7f07055a;
        public static final int yongxin_icon_checked=0x7f07055b;
        public static final int yu=0x7f07055c;
        public static final int yujiaxue=0x7f07055d;
        public static final int zhenxue=0x7f07055e;
        public static final int zhenyu=0x7f07055f;
        public static final int zhenyubanyoubingbao=0x7f070560;
        public static final int zhenyudaoqing=0x7f070561;
        public static final int zhongxueandxiaoxuedaozhongxue=0x7f070562;
        public static final int zhongyuandxiaoyudaozhongyu=0x7f070563;
        public static final int zhusu_btn=0x7f070564;
    }
    
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        /** 字母尺寸
         */
        public static final int alphabet_size=0x7f060002;
        /** 首页图片高度
 */
        public static final int banner_height=0x7f060003;
        /** 底部栏高度
         */
        public static final int bottom_bar_height=0x7f060004;
        /** 城市条目高度
         */
        public static final int city_item_height=0x7f060005;
        public static final int city_tab_height=0x7f060006;
        public static final int clearedit_height=0x7f060007;
        /** 公共的字体大小
 */
        public static final int commonSize=0x7f060008;
        public static final int common_margin=0x7f060009;
        public static final int common_margin_10=0x7f06000a;
        /** 内容文本大小
         */
        public static final int content_textSize=0x7f06000b;
        public static final int d_height=0x7f06000c;
        public static final int default_circle_indicator_radius=0x7f06000d;
        public static final int default_circle_indicator_stroke_width=0x7f06000e;
        public static final int default_line_indicator_gap_width=0x7f06000f;
        public static final int default_line_indicator_line_width=0x7f060010;
        public static final int default_line_indicator_stroke_width=0x7f060011;
        public static final int default_title_indicator_clip_padding=0x7f060012;
        public static final int default_title_indicator_footer_indicator_height=0x7f060013;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f060014;
        public static final int default_title_indicator_footer_line_height=0x7f060015;
        public static final int default_title_indicator_footer_padding=0x7f060016;
        public static final int default_title_indicator_text_size=0x7f060017;
        public static final int default_title_indicator_title_padding=0x7f060018;
        public static final int default_title_indicator_top_padding=0x7f060019;
        /** 详情页条目间线宽
 */
        public static final int detail_line=0x7f06001a;
        /** 详情页条目与左边距
 */
        public static final int detail_marginLeft=0x7f06001b;
        /** 详情页会显示时间与上边框
 */
        public static final int detail_marginTop=0x7f06001c;
        public static final int dialog_padding=0x7f06001d;
        /** UI定位尺寸 是根据720*1280的分辨率给出的，在不同屏幕中是需要经过算法运算成对应的像素的
         */
        public static final int dip2pix=0x7f06001e;
        public static final int header_footer_left_right_padding=0x7f06001f;
        public static final int header_footer_top_bottom_padding=0x7f060020;
        /** 首页 住酒店条目高度
 */
        public static final int home_hotel_height=0x7f060021;
        /** 首页 玩景点条目高度
         */
        public static final int home_scenery_height=0x7f060022;
        /** 首页 坐火车条目高度
 */
        public static final int home_train_height=0x7f060023;
        public static final int indicator_corner_radius=0x7f060024;
        public static final int indicator_internal_padding=0x7f060025;
        public static final int indicator_right_padding=0x7f060026;
        public static final int item_icon_height=0x7f060027;
        public static final int item_icon_width=0x7f060028;
        public static final int l_size=0x7f060029;
        /** 大尺寸
         */
        public static final int large_text_size=0x7f06002a;
        /** 中尺寸
         */
        public static final int medium_text_size=0x7f06002b;
        /** 底部菜单，列表高度
         */
        public static final int menu_home_height=0x7f06002c;
        /** 微尺寸
 */
        public static final int micro_text_size=0x7f06002d;
        /** 我的列表高度
 */
        public static final int my_list_height=0x7f06002e;
        /** 正常的文字大小
         */
        public static final int normal_text_size=0x7f06002f;
        public static final int permission_item_space=0x7f060030;
        /** 弹出菜单的宽度
         */
        public static final int popmenu_width=0x7f060031;
        /** 弹出菜单的Y轴偏移量
         */
        public static final int popmenu_yoff=0x7f060032;
        /** 存放1px，dp值（根据分辨率通过程序计算出实际的px值）
         */
        public static final int px14=0x7f060033;
        public static final int px181_90dp=0x7f060034;
        /** 距离顶部的距离，即垂直往下offset一定间隔
 */
        public static final int px18_9dp=0x7f060035;
        /** 链接文本图标尺寸
         */
        public static final int px19_9_5dp=0x7f060036;
        /** 主页头部箭头高度
         */
        public static final int px24_16sp=0x7f060037;
        /** 列表项，页码
         */
        public static final int px28_16sp=0x7f060038;
        /** 不同分辨率下 分隔条目
         */
        public static final int px30_17sp=0x7f060039;
        /** 底部栏显示的图片
 */
        public static final int px9_4_5dp=0x7f06003a;
        public static final int s_height=0x7f06003b;
        /** 小尺寸
         */
        public static final int s_size=0x7f06003c;
        /** 详情页 头部 总纬度
 */
        public static final int site_detail_header_height=0x7f06003d;
        /** 详情页 头部 纬度
 */
        public static final int site_detail_header_img_height=0x7f06003e;
        public static final int size15=0x7f06003f;
        /** 大尺寸
         */
        public static final int size16=0x7f060040;
        public static final int small_middle_text_size=0x7f060041;
        /** 小尺寸
         */
        public static final int small_text_size=0x7f060042;
        /** 统一字体大小
 */
        public static final int smallsize=0x7f060043;
        public static final int space_size=0x7f060044;
        public static final int ss_height=0x7f060045;
        public static final int ss_size=0x7f060046;
        public static final int tag_corner_radius=0x7f060047;
        public static final int tag_horizontal_spacing=0x7f060048;
        public static final int tag_vertical_spacing=0x7f060049;
        public static final int textSize11=0x7f06004a;
        public static final int textSize12=0x7f06004b;
        public static final int textSize13=0x7f06004c;
        public static final int textSize14=0x7f06004d;
        public static final int textSize15=0x7f06004e;
        public static final int textSize16=0x7f06004f;
        public static final int textSize17=0x7f060050;
        public static final int textSize18=0x7f060051;
        public static final int textSize19=0x7f060052;
        public static final int textSize20=0x7f060053;
        public static final int textSize21=0x7f060054;
        public static final int textsize=0x7f060055;
        /** 销售人员评价文本大小
         */
        public static final int textsize10=0x7f060056;
        public static final int textsize_Tab=0x7f060057;
        /** 标题栏高度
         */
        public static final int title_bar_height=0x7f060058;
        /** 首页 热门城市条目高度 ViewHeight
         */
        public static final int title_hotcities_height=0x7f060059;
        /** 首页 热门景点条目高度
 */
        public static final int title_hotscenics_height=0x7f06005a;
        /** 首页 热门专题条目高度
 */
        public static final int title_hotthemes_height=0x7f06005b;
        public static final int ui_10_dip=0x7f06005c;
        public static final int umeng_socialize_pad_window_height=0x7f06005d;
        public static final int umeng_socialize_pad_window_width=0x7f06005e;
        /** 设置滚轮共五行的高度
         */
        public static final int view_height=0x7f06005f;
        /** 首页 热门景点ViewPager高度
         */
        public static final int viewpager_height=0x7f060060;
        public static final int xhsize=0x7f060061;
        public static final int xl_size=0x7f060062;
    }
}
