/*
 * Assigns each id-type resource name of the app a fixed int, so Java code can pass a name such as
 * drawer_layout or tv_title wherever the Android platform expects an int resource ID, for example
 * to findViewById or as a view tag key. Every value shares the upper half 0x7f08, and its lower 16
 * bits are an entry index. The indices start at 0 and rise by one per field in the character-code
 * order of the names. The class holds only immutable static data, so there is no shared mutable
 * state and no call order to respect; readers only reference the fields.
 */
package com.mobile.calleridarab;

/**
 * Final and made up only of static constants, so it is never subclassed and carries no behaviour.
 * Each field is a constant variable, which Java copies into every class that reads it when that
 * class is built. Editing a value here therefore changes nothing for callers until they are
 * rebuilt. Because the fields are final constants, they can also serve as case labels in a switch
 * over a view's getId().
 */
public final class R$id {

    /**
     * First entry, index 0. In decimal, 0x7f080000 is 2131230720, which is how these IDs appear
     * when an int is printed or logged. The top byte 0x7f keeps the sign bit clear, so every value
     * in this class is a positive int, and none equals 0 or View.NO_ID (-1).
     */
    public static final int ALT = 0x7f080000;
    /**
     * Names that start with an upper-case letter come first because upper-case letters have lower
     * character codes than lower-case ones. BallClipRotatePulse takes index 1, between ALT and
     * CTRL, simply because B falls between A and C.
     */
    public static final int BallClipRotatePulse = 0x7f080001;
    public static final int CTRL = 0x7f080002;
    public static final int FUNCTION = 0x7f080003;
    /**
     * Every value in the class is distinct. findViewById on a view hierarchy can therefore tell
     * any two of these names apart, while two fields holding one value could not be told apart.
     */
    public static final int META = 0x7f080004;
    public static final int SHIFT = 0x7f080005;
    public static final int SYM = 0x7f080006;
    /**
     * about takes index 7, directly after SYM at 6, as the first lower-case name. The index
     * sequence continues without a gap across the change of case.
     */
    public static final int about = 0x7f080007;
    /**
     * Takes index 8 and precedes the accessibility_custom_action_ family because, after the shared
     * prefix accessibility_, 'a' sorts before 'c'.
     */
    public static final int accessibility_action_clickable_span = 0x7f080008;
    /**
     * The 32 accessibility_custom_action_ names, with suffixes 0 through 31, fill indices 9 to 40
     * in text order, not numeric order. The suffix is therefore not an offset from this entry:
     * only _0 at 9 and _1 at 10 line up with suffix plus 9.
     */
    public static final int accessibility_custom_action_0 = 0x7f080009;
    public static final int accessibility_custom_action_1 = 0x7f08000a;
    /**
     * A worked case of text ordering: after _1 (0x7f08000a) comes _10, not _2, because a name that
     * is a prefix of another sorts first and the following characters are compared one at a time.
     * As a result, _10 through _19 take 0x0b through 0x14, which is indices 11 to 20.
     */
    public static final int accessibility_custom_action_10 = 0x7f08000b;
    public static final int accessibility_custom_action_11 = 0x7f08000c;
    public static final int accessibility_custom_action_12 = 0x7f08000d;
    public static final int accessibility_custom_action_13 = 0x7f08000e;
    public static final int accessibility_custom_action_14 = 0x7f08000f;
    public static final int accessibility_custom_action_15 = 0x7f080010;
    public static final int accessibility_custom_action_16 = 0x7f080011;
    public static final int accessibility_custom_action_17 = 0x7f080012;
    public static final int accessibility_custom_action_18 = 0x7f080013;
    public static final int accessibility_custom_action_19 = 0x7f080014;
    /**
     * _2 lands at 0x7f080015, index 21, only after all of _10 to _19. Likewise _20 to _29 follow
     * it and run up to index 31, and _3 then takes 32.
     */
    public static final int accessibility_custom_action_2 = 0x7f080015;
    public static final int accessibility_custom_action_20 = 0x7f080016;
    public static final int accessibility_custom_action_21 = 0x7f080017;
    public static final int accessibility_custom_action_22 = 0x7f080018;
    public static final int accessibility_custom_action_23 = 0x7f080019;
    public static final int accessibility_custom_action_24 = 0x7f08001a;
    public static final int accessibility_custom_action_25 = 0x7f08001b;
    public static final int accessibility_custom_action_26 = 0x7f08001c;
    public static final int accessibility_custom_action_27 = 0x7f08001d;
    public static final int accessibility_custom_action_28 = 0x7f08001e;
    public static final int accessibility_custom_action_29 = 0x7f08001f;
    public static final int accessibility_custom_action_3 = 0x7f080020;
    public static final int accessibility_custom_action_30 = 0x7f080021;
    public static final int accessibility_custom_action_31 = 0x7f080022;
    /**
     * _4 through _9 take indices 35 to 40, after _30 and _31 at 33 and 34, because no two-digit
     * suffix starting with 4 to 9 sits among them.
     */
    public static final int accessibility_custom_action_4 = 0x7f080023;
    public static final int accessibility_custom_action_5 = 0x7f080024;
    public static final int accessibility_custom_action_6 = 0x7f080025;
    public static final int accessibility_custom_action_7 = 0x7f080026;
    public static final int accessibility_custom_action_8 = 0x7f080027;
    public static final int accessibility_custom_action_9 = 0x7f080028;
    /**
     * Follows the whole accessibility_ run at index 41 because '_' (0x5f) sorts below 'g' (0x67).
     * accessibilty_title comes next because, at the first character where the two names differ,
     * its 't' is above 'i'.
     */
    public static final int accessibilitygot = 0x7f080029;
    public static final int accessibilty_title = 0x7f08002a;
    /**
     * action_bar takes index 43 and comes before action_bar_activity_content and the other
     * action_bar_ names, because a name that is a prefix of another always sorts first.
     */
    public static final int action_bar = 0x7f08002b;
    public static final int action_bar_activity_content = 0x7f08002c;
    public static final int action_bar_container = 0x7f08002d;
    public static final int action_bar_root = 0x7f08002e;
    public static final int action_bar_spinner = 0x7f08002f;
    public static final int action_bar_subtitle = 0x7f080030;
    public static final int action_bar_title = 0x7f080031;
    public static final int action_container = 0x7f080032;
    public static final int action_context_bar = 0x7f080033;
    public static final int action_divider = 0x7f080034;
    public static final int action_image = 0x7f080035;
    public static final int action_menu_divider = 0x7f080036;
    public static final int action_menu_presenter = 0x7f080037;
    public static final int action_mode_bar = 0x7f080038;
    public static final int action_mode_bar_stub = 0x7f080039;
    public static final int action_mode_close_button = 0x7f08003a;
    public static final int action_text = 0x7f08003b;
    public static final int actions = 0x7f08003c;
    public static final int activity_anzhuang_message = 0x7f08003d;
    public static final int activity_anzhuang_tips = 0x7f08003e;
    public static final int activity_chooser_view_content = 0x7f08003f;
    public static final int activity_dial_button = 0x7f080040;
    /**
     * The ten ad_ names form one contiguous run, indices 65 to 74 (0x41 to 0x4a). add follows at
     * 75 because '_' sorts below 'd'. Any prefix group stays contiguous only as a result of the
     * sort.
     */
    public static final int ad_advertiser = 0x7f080041;
    public static final int ad_app_icon = 0x7f080042;
    public static final int ad_body = 0x7f080043;
    public static final int ad_call_to_action = 0x7f080044;
    public static final int ad_headline = 0x7f080045;
    public static final int ad_image = 0x7f080046;
    public static final int ad_media = 0x7f080047;
    public static final int ad_price = 0x7f080048;
    public static final int ad_stars = 0x7f080049;
    public static final int ad_store = 0x7f08004a;
    public static final int add = 0x7f08004b;
    public static final int address = 0x7f08004c;
    public static final int afterRelease = 0x7f08004d;
    public static final int alertTitle = 0x7f08004e;
    public static final int all = 0x7f08004f;
    public static final int always = 0x7f080050;
    /**
     * The answer_missed_ names take indices 81 to 90. Each _click name sits directly after its
     * base name, for example answer_missed_no at 85 and answer_missed_no_click at 86.
     */
    public static final int answer_missed_close = 0x7f080051;
    public static final int answer_missed_icon = 0x7f080052;
    public static final int answer_missed_message = 0x7f080053;
    public static final int answer_missed_name = 0x7f080054;
    public static final int answer_missed_no = 0x7f080055;
    public static final int answer_missed_no_click = 0x7f080056;
    public static final int answer_missed_number = 0x7f080057;
    public static final int answer_missed_number_name = 0x7f080058;
    public static final int answer_missed_yes = 0x7f080059;
    public static final int answer_missed_yes_click = 0x7f08005a;
    public static final int app_version = 0x7f08005b;
    public static final int appname = 0x7f08005c;
    public static final int async = 0x7f08005d;
    public static final int back_nav = 0x7f08005e;
    public static final int beginning = 0x7f08005f;
    public static final int belong_area = 0x7f080060;
    public static final int bevel = 0x7f080061;
    /**
     * The block_ names take 98 to 102, and blocking follows at 103 because 'i' (0x69) sorts above
     * '_' (0x5f).
     */
    public static final int block_delete = 0x7f080062;
    public static final int block_edit = 0x7f080063;
    public static final int block_icon = 0x7f080064;
    public static final int block_name = 0x7f080065;
    public static final int block_number = 0x7f080066;
    public static final int blocking = 0x7f080067;
    public static final int bold = 0x7f080068;
    public static final int bold_italic = 0x7f080069;
    public static final int bottom = 0x7f08006a;
    public static final int browser_actions_header_text = 0x7f08006b;
    public static final int browser_actions_menu_item_icon = 0x7f08006c;
    public static final int browser_actions_menu_item_text = 0x7f08006d;
    public static final int browser_actions_menu_items = 0x7f08006e;
    public static final int browser_actions_menu_view = 0x7f08006f;
    /**
     * bt_cancel (112) and bt_ok (113) precede the btn_ names because '_' sorts below 'n'.
     * btn_call_log therefore starts at 114.
     */
    public static final int bt_cancel = 0x7f080070;
    public static final int bt_ok = 0x7f080071;
    public static final int btn_call_log = 0x7f080072;
    public static final int btn_call_type = 0x7f080073;
    public static final int btn_save = 0x7f080074;
    public static final int btn_search_del = 0x7f080075;
    public static final int buffer = 0x7f080076;
    public static final int butt = 0x7f080077;
    /**
     * A constant here is a valid int even when no view in the current hierarchy carries it. In
     * that case findViewById returns null, so callers that dereference the result need the
     * matching view to exist.
     */
    public static final int buttonPanel = 0x7f080078;
    public static final int call_log_list = 0x7f080079;
    /**
     * call_type (0x7a, 122), call_type1 (123), call_type2 (124) and caller (0x7d, 125) show two
     * rules at once. A name is followed by its own extensions, and every call_ name precedes
     * caller because '_' (0x5f) is below 'e' (0x65).
     */
    public static final int call_type = 0x7f08007a;
    public static final int call_type1 = 0x7f08007b;
    public static final int call_type2 = 0x7f08007c;
    public static final int caller = 0x7f08007d;
    public static final int caller_id = 0x7f08007e;
    public static final int cancel = 0x7f08007f;
    public static final int cehua_checkupdate = 0x7f080080;
    public static final int cehua_feedback = 0x7f080081;
    public static final int cehua_name = 0x7f080082;
    public static final int cehua_seetings = 0x7f080083;
    public static final int cehua_share = 0x7f080084;
    public static final int center = 0x7f080085;
    public static final int center_horizontal = 0x7f080086;
    public static final int center_vertical = 0x7f080087;
    public static final int checkbox = 0x7f080088;
    public static final int checked = 0x7f080089;
    public static final int chronometer = 0x7f08008a;
    public static final int clip_horizontal = 0x7f08008b;
    public static final int clip_vertical = 0x7f08008c;
    public static final int code_item = 0x7f08008d;
    public static final int collapseActionView = 0x7f08008e;
    public static final int content = 0x7f08008f;
    public static final int contentPanel = 0x7f080090;
    public static final int copy = 0x7f080091;
    public static final int country = 0x7f080092;
    public static final int country_name_item = 0x7f080093;
    public static final int custom = 0x7f080094;
    public static final int customPanel = 0x7f080095;
    public static final int decor_content_parent = 0x7f080096;
    public static final int default_activity_button = 0x7f080097;
    public static final int deleteButton = 0x7f080098;
    public static final int determinate = 0x7f080099;
    public static final int dialog_button = 0x7f08009a;
    public static final int dialog_signature_track_massage = 0x7f08009b;
    public static final int dialog_weeks_cancel = 0x7f08009c;
    public static final int dialog_weeks_done = 0x7f08009d;
    public static final int dialog_weeks_rv = 0x7f08009e;
    public static final int diffuseView = 0x7f08009f;
    public static final int digitsText = 0x7f0800a0;
    public static final int disableHome = 0x7f0800a1;
    /**
     * The 40 disturb_ names take indices 162 to 201 (0xa2 to 0xc9). Sets such as
     * disturb_allow_contacts_check, _click and _title sit together only because their shared
     * prefix sorts them side by side. disturb_black falls between the allow and block sets because
     * "bla" sorts before "blo".
     */
    public static final int disturb_allow_calls = 0x7f0800a2;
    public static final int disturb_allow_contacts_check = 0x7f0800a3;
    public static final int disturb_allow_contacts_click = 0x7f0800a4;
    public static final int disturb_allow_contacts_title = 0x7f0800a5;
    public static final int disturb_allow_custom_check = 0x7f0800a6;
    public static final int disturb_allow_custom_click = 0x7f0800a7;
    public static final int disturb_allow_custom_select = 0x7f0800a8;
    public static final int disturb_allow_custom_title = 0x7f0800a9;
    public static final int disturb_black = 0x7f0800aa;
    public static final int disturb_block_method_click = 0x7f0800ab;
    public static final int disturb_block_method_image = 0x7f0800ac;
    public static final int disturb_block_method_info = 0x7f0800ad;
    public static final int disturb_block_method_title = 0x7f0800ae;
    public static final int disturb_custom_black = 0x7f0800af;
    public static final int disturb_custom_null_ll = 0x7f0800b0;
    public static final int disturb_custom_null_tv = 0x7f0800b1;
    public static final int disturb_custom_rlv = 0x7f0800b2;
    public static final int disturb_custom_switch_fam = 0x7f0800b3;
    public static final int disturb_custom_title = 0x7f0800b4;
    public static final int disturb_from_click = 0x7f0800b5;
    public static final int disturb_from_time = 0x7f0800b6;
    public static final int disturb_from_title = 0x7f0800b7;
    public static final int disturb_repeat_call = 0x7f0800b8;
    public static final int disturb_repeat_call_switch = 0x7f0800b9;
    public static final int disturb_repeat_call_tip = 0x7f0800ba;
    public static final int disturb_repeat_call_title = 0x7f0800bb;
    public static final int disturb_repeat_click = 0x7f0800bc;
    public static final int disturb_repeat_time = 0x7f0800bd;
    public static final int disturb_repeat_title = 0x7f0800be;
    public static final int disturb_scheduled_click = 0x7f0800bf;
    public static final int disturb_scheduled_switch = 0x7f0800c0;
    public static final int disturb_scheduled_time_layout = 0x7f0800c1;
    public static final int disturb_scheduled_title = 0x7f0800c2;
    public static final int disturb_title = 0x7f0800c3;
    public static final int disturb_to_click = 0x7f0800c4;
    public static final int disturb_to_time = 0x7f0800c5;
    public static final int disturb_to_title = 0x7f0800c6;
    public static final int disturb_turn_on_new_click = 0x7f0800c7;
    public static final int disturb_turn_on_new_switch = 0x7f0800c8;
    public static final int disturb_turn_on_new_title = 0x7f0800c9;
    public static final int down = 0x7f0800ca;
    public static final int drawer_layout = 0x7f0800cb;
    public static final int edit_name = 0x7f0800cc;
    public static final int edit_number = 0x7f0800cd;
    public static final int edit_query = 0x7f0800ce;
    public static final int end = 0x7f0800cf;
    public static final int et_num = 0x7f0800d0;
    public static final int et_search_country = 0x7f0800d1;
    public static final int expand_activities_button = 0x7f0800d2;
    public static final int expanded_menu = 0x7f0800d3;
    /**
     * The fab_ names take indices 212 to 216, ending just before fill at 217.
     */
    public static final int fab_custom_num = 0x7f0800d4;
    public static final int fab_enter_number = 0x7f0800d5;
    public static final int fab_from_contacts = 0x7f0800d6;
    public static final int fab_from_his = 0x7f0800d7;
    public static final int fab_label = 0x7f0800d8;
    /**
     * fill (217), fillRipple (218), fill_horizontal (219): upper-case 'R' (0x52) sorts below '_'
     * (0x5f), so a camel-case extension of a name lands before its underscore extensions.
     */
    public static final int fill = 0x7f0800d9;
    public static final int fillRipple = 0x7f0800da;
    public static final int fill_horizontal = 0x7f0800db;
    public static final int fill_vertical = 0x7f0800dc;
    public static final int fixed = 0x7f0800dd;
    /**
     * The fl_ names start at 222 and precede flayout_btn and the float_ names because '_' sorts
     * below 'a'.
     */
    public static final int fl_block = 0x7f0800de;
    public static final int fl_btn = 0x7f0800df;
    public static final int fl_call = 0x7f0800e0;
    public static final int fl_copy = 0x7f0800e1;
    public static final int fl_junk_admob = 0x7f0800e2;
    public static final int fl_misses = 0x7f0800e3;
    public static final int fl_notification = 0x7f0800e4;
    public static final int fl_set = 0x7f0800e5;
    public static final int fl_sms = 0x7f0800e6;
    public static final int fl_whatsapp = 0x7f0800e7;
    public static final int flayout_btn = 0x7f0800e8;
    public static final int float_bg1 = 0x7f0800e9;
    public static final int float_button = 0x7f0800ea;
    public static final int float_close = 0x7f0800eb;
    public static final int float_comments = 0x7f0800ec;
    public static final int forever = 0x7f0800ed;
    /**
     * Index 238. When an ID like this is passed to View.setTag(int, Object) as a key, the platform
     * rejects keys whose top byte is below 0x02. The 0x7f top byte shared by every field here
     * meets that requirement.
     */
    public static final int fragment_container_view_tag = 0x7f0800ee;
    public static final int glide_custom_view_target_tag = 0x7f0800ef;
    public static final int group_divider = 0x7f0800f0;
    public static final int guide_tips = 0x7f0800f1;
    public static final int header_left_about = 0x7f0800f2;
    public static final int header_left_permission = 0x7f0800f3;
    public static final int history_item = 0x7f0800f4;
    /**
     * The home names run from 245 to 252 in this order: home, homeAsUp, home_blocklist,
     * home_blocklist_disturb, home_menu, home_permission, home_permission_layout and home_tite.
     * The camel-case homeAsUp sorts ahead of every home_ name.
     */
    public static final int home = 0x7f0800f5;
    public static final int homeAsUp = 0x7f0800f6;
    public static final int home_blocklist = 0x7f0800f7;
    public static final int home_blocklist_disturb = 0x7f0800f8;
    public static final int home_menu = 0x7f0800f9;
    public static final int home_permission = 0x7f0800fa;
    public static final int home_permission_layout = 0x7f0800fb;
    public static final int home_tite = 0x7f0800fc;
    /**
     * The 23 ib_ names fill indices 253 to 275 (0xfd to 0x113).
     */
    public static final int ib_about = 0x7f0800fd;
    public static final int ib_alabo = 0x7f0800fe;
    public static final int ib_bosi = 0x7f0800ff;
    /**
     * Here the index crosses a byte boundary. ib_bosi is 0x7f0800ff (255), and adding one carries
     * into 0x7f080100 (256). The entry index uses the whole lower 16 bits, so the carry leaves the
     * 0x7f08 prefix unchanged.
     */
    public static final int ib_deyu = 0x7f080100;
    public static final int ib_eluosi = 0x7f080101;
    public static final int ib_english = 0x7f080102;
    public static final int ib_fanzhong = 0x7f080103;
    public static final int ib_fayu = 0x7f080104;
    public static final int ib_filter = 0x7f080105;
    public static final int ib_hanyu = 0x7f080106;
    public static final int ib_jianzhong = 0x7f080107;
    public static final int ib_malaixiya = 0x7f080108;
    public static final int ib_mengjiala = 0x7f080109;
    public static final int ib_offline = 0x7f08010a;
    public static final int ib_putaoya = 0x7f08010b;
    public static final int ib_set_language = 0x7f08010c;
    public static final int ib_taiyu = 0x7f08010d;
    public static final int ib_tuerqi = 0x7f08010e;
    public static final int ib_xibanya = 0x7f08010f;
    public static final int ib_xibolaiyu = 0x7f080110;
    public static final int ib_yindu = 0x7f080111;
    public static final int ib_yinni = 0x7f080112;
    public static final int ib_yuenan = 0x7f080113;
    public static final int ic_contact_icon = 0x7f080114;
    public static final int ic_yindao = 0x7f080115;
    public static final int icon = 0x7f080116;
    public static final int icon_group = 0x7f080117;
    public static final int ifRoom = 0x7f080118;
    public static final int im = 0x7f080119;
    public static final int image = 0x7f08011a;
    public static final int indeterminate = 0x7f08011b;
    public static final int info = 0x7f08011c;
    public static final int input_number = 0x7f08011d;
    public static final int italic = 0x7f08011e;
    public static final int item_block_bt = 0x7f08011f;
    public static final int item_block_click = 0x7f080120;
    public static final int item_block_info = 0x7f080121;
    public static final int item_block_name = 0x7f080122;
    /**
     * The item_ names run from item_block_bt at 287 (0x11f) to
     * item_touch_helper_previous_elevation at 294 (0x126). The item_dialog_weeks_ names take 291
     * to 293.
     */
    public static final int item_dialog_weeks_check = 0x7f080123;
    public static final int item_dialog_weeks_click = 0x7f080124;
    public static final int item_dialog_weeks_title = 0x7f080125;
    public static final int item_touch_helper_previous_elevation = 0x7f080126;
    /**
     * The 42 iv_ names fill indices 295 to 336 (0x127 to 0x150), and keyboard_view follows at 337.
     */
    public static final int iv_alabo = 0x7f080127;
    public static final int iv_black = 0x7f080128;
    public static final int iv_bosi = 0x7f080129;
    public static final int iv_call = 0x7f08012a;
    public static final int iv_close = 0x7f08012b;
    public static final int iv_del = 0x7f08012c;
    public static final int iv_delete = 0x7f08012d;
    public static final int iv_deyu = 0x7f08012e;
    public static final int iv_edit = 0x7f08012f;
    public static final int iv_eluosi = 0x7f080130;
    public static final int iv_empty = 0x7f080131;
    public static final int iv_english = 0x7f080132;
    public static final int iv_fanzhong = 0x7f080133;
    public static final int iv_fayu = 0x7f080134;
    public static final int iv_five = 0x7f080135;
    public static final int iv_four = 0x7f080136;
    public static final int iv_hanyu = 0x7f080137;
    public static final int iv_hehe = 0x7f080138;
    public static final int iv_help = 0x7f080139;
    public static final int iv_jianzhong = 0x7f08013a;
    public static final int iv_jj = 0x7f08013b;
    public static final int iv_malaixiya = 0x7f08013c;
    public static final int iv_mengjiala = 0x7f08013d;
    public static final int iv_no_permission = 0x7f08013e;
    public static final int iv_noblock = 0x7f08013f;
    public static final int iv_nocall = 0x7f080140;
    public static final int iv_offline = 0x7f080141;
    public static final int iv_one = 0x7f080142;
    public static final int iv_putaoya = 0x7f080143;
    public static final int iv_sms = 0x7f080144;
    public static final int iv_taiyu = 0x7f080145;
    public static final int iv_three = 0x7f080146;
    public static final int iv_tip = 0x7f080147;
    public static final int iv_tuerqi = 0x7f080148;
    public static final int iv_two = 0x7f080149;
    public static final int iv_type = 0x7f08014a;
    public static final int iv_whatsapp = 0x7f08014b;
    public static final int iv_xibanya = 0x7f08014c;
    public static final int iv_xibolaiyu = 0x7f08014d;
    public static final int iv_yindu = 0x7f08014e;
    public static final int iv_yinni = 0x7f08014f;
    public static final int iv_yuenan = 0x7f080150;
    public static final int keyboard_view = 0x7f080151;
    public static final int landViewPagerImag = 0x7f080152;
    public static final int landingMallViewPagerIndicator = 0x7f080153;
    public static final int landingMallViewpager = 0x7f080154;
    public static final int language = 0x7f080155;
    /**
     * The lb_ names take indices 342 to 346 (0x156 to 0x15a).
     */
    public static final int lb_block_list = 0x7f080156;
    public static final int lb_call_log_back = 0x7f080157;
    public static final int lb_caller_back = 0x7f080158;
    public static final int lb_delete_selete = 0x7f080159;
    public static final int lb_setting_back = 0x7f08015a;
    public static final int le_dingbu = 0x7f08015b;
    public static final int left = 0x7f08015c;
    /**
     * line1 (349) and line3 (350) are consecutive values. An index only reflects a name's position
     * in the sorted list, never a number written in the name.
     */
    public static final int line1 = 0x7f08015d;
    public static final int line3 = 0x7f08015e;
    public static final int listMode = 0x7f08015f;
    public static final int list_addblock_contact = 0x7f080160;
    public static final int list_addblock_logs = 0x7f080161;
    public static final int list_item = 0x7f080162;
    /**
     * The 17 ll_ names take indices 355 to 371 (0x163 to 0x173).
     */
    public static final int ll_bg = 0x7f080163;
    public static final int ll_block = 0x7f080164;
    public static final int ll_call = 0x7f080165;
    public static final int ll_date = 0x7f080166;
    public static final int ll_details = 0x7f080167;
    public static final int ll_five = 0x7f080168;
    public static final int ll_four = 0x7f080169;
    public static final int ll_nodata = 0x7f08016a;
    public static final int ll_number = 0x7f08016b;
    public static final int ll_one = 0x7f08016c;
    public static final int ll_save = 0x7f08016d;
    public static final int ll_search_country = 0x7f08016e;
    public static final int ll_server_error = 0x7f08016f;
    public static final int ll_tags_type = 0x7f080170;
    public static final int ll_three = 0x7f080171;
    public static final int ll_two = 0x7f080172;
    public static final int ll_whatsapp = 0x7f080173;
    public static final int locale = 0x7f080174;
    public static final int ltr = 0x7f080175;
    public static final int lv_blocked = 0x7f080176;
    public static final int lv_call_log = 0x7f080177;
    public static final int m_progressbar = 0x7f080178;
    public static final int marquee = 0x7f080179;
    public static final int match_view = 0x7f08017a;
    public static final int message = 0x7f08017b;
    public static final int middle = 0x7f08017c;
    public static final int mini = 0x7f08017d;
    /**
     * The misscall_switch_ names take 382 to 388, and missedcall follows at 389 because 'c' sorts
     * below 'e' after the shared "miss".
     */
    public static final int misscall_switch_click = 0x7f08017e;
    public static final int misscall_switch_click_text = 0x7f08017f;
    public static final int misscall_switch_close = 0x7f080180;
    public static final int misscall_switch_message1 = 0x7f080181;
    public static final int misscall_switch_message2 = 0x7f080182;
    public static final int misscall_switch_tip = 0x7f080183;
    public static final int misscall_switch_title = 0x7f080184;
    public static final int missedcall = 0x7f080185;
    public static final int miter = 0x7f080186;
    public static final int multiply = 0x7f080187;
    /**
     * name (392), nameText (393), name_blcok_item (394) and nameornumber (395) follow the same
     * character-code order: end of name, then 'T' (0x54), then '_' (0x5f), then 'o' (0x6f).
     */
    public static final int name = 0x7f080188;
    public static final int nameText = 0x7f080189;
    public static final int name_blcok_item = 0x7f08018a;
    public static final int nameornumber = 0x7f08018b;
    public static final int never = 0x7f08018c;
    public static final int none = 0x7f08018d;
    public static final int normal = 0x7f08018e;
    public static final int notification = 0x7f08018f;
    public static final int notification_background = 0x7f080190;
    public static final int notification_main_column = 0x7f080191;
    public static final int notification_main_column_container = 0x7f080192;
    public static final int num_type = 0x7f080193;
    public static final int num_type_his = 0x7f080194;
    /**
     * number (405) is followed by number0 to number9 (406 to 415), because digits (0x30 to 0x39)
     * sort below letters and '_'. Next come numberText (416), number_blcok_item, number_pound and
     * number_star (417 to 419), and finally numberlocation (420).
     */
    public static final int number = 0x7f080195;
    public static final int number0 = 0x7f080196;
    public static final int number1 = 0x7f080197;
    public static final int number2 = 0x7f080198;
    public static final int number3 = 0x7f080199;
    public static final int number4 = 0x7f08019a;
    public static final int number5 = 0x7f08019b;
    public static final int number6 = 0x7f08019c;
    public static final int number7 = 0x7f08019d;
    public static final int number8 = 0x7f08019e;
    public static final int number9 = 0x7f08019f;
    public static final int numberText = 0x7f0801a0;
    public static final int number_blcok_item = 0x7f0801a1;
    public static final int number_pound = 0x7f0801a2;
    public static final int number_star = 0x7f0801a3;
    public static final int numberlocation = 0x7f0801a4;
    public static final int ob_listview = 0x7f0801a5;
    public static final int ob_listview_search = 0x7f0801a6;
    public static final int off = 0x7f0801a7;
    public static final int okok = 0x7f0801a8;
    public static final int on = 0x7f0801a9;
    public static final int oval = 0x7f0801aa;
    public static final int parentPanel = 0x7f0801ab;
    /**
     * The permission_ names take 428 to 443. The battery names (428 to 432) come first, then the
     * notification names (433 to 437), then the phone names.
     */
    public static final int permission_battery_bt = 0x7f0801ac;
    public static final int permission_battery_icon = 0x7f0801ad;
    public static final int permission_battery_layout = 0x7f0801ae;
    public static final int permission_battery_message = 0x7f0801af;
    public static final int permission_battery_title = 0x7f0801b0;
    public static final int permission_notification_bt = 0x7f0801b1;
    public static final int permission_notification_icon = 0x7f0801b2;
    public static final int permission_notification_layout = 0x7f0801b3;
    public static final int permission_notification_message = 0x7f0801b4;
    public static final int permission_notification_title = 0x7f0801b5;
    /**
     * permission_phone (438) is followed by permission_phone_finished (439) and
     * permission_phone_message (440). permission_phone_not and its extensions come after (441 to
     * 443) because 'n' sorts above 'f' and 'm'.
     */
    public static final int permission_phone = 0x7f0801b6;
    public static final int permission_phone_finished = 0x7f0801b7;
    public static final int permission_phone_message = 0x7f0801b8;
    public static final int permission_phone_not = 0x7f0801b9;
    public static final int permission_phone_not_finished = 0x7f0801ba;
    public static final int permission_phone_not_message = 0x7f0801bb;
    public static final int photo_layout = 0x7f0801bc;
    public static final int photo_layout_record = 0x7f0801bd;
    public static final int photo_view = 0x7f0801be;
    public static final int photoview = 0x7f0801bf;
    public static final int progress_circular = 0x7f0801c0;
    public static final int progress_horizontal = 0x7f0801c1;
    public static final int progress_search = 0x7f0801c2;
    public static final int progress_wheel = 0x7f0801c3;
    public static final int progressbar = 0x7f0801c4;
    public static final int query = 0x7f0801c5;
    public static final int radio = 0x7f0801c6;
    public static final int radio_normal = 0x7f0801c7;
    public static final int radio_simple = 0x7f0801c8;
    public static final int radiogroup = 0x7f0801c9;
    /**
     * The rb_ names take indices 458 to 460 (0x1ca to 0x1cc).
     */
    public static final int rb_block = 0x7f0801ca;
    public static final int rb_callhistory = 0x7f0801cb;
    public static final int rb_search = 0x7f0801cc;
    public static final int record_photo = 0x7f0801cd;
    public static final int rectangle = 0x7f0801ce;
    public static final int result_complaint = 0x7f0801cf;
    public static final int result_location = 0x7f0801d0;
    public static final int result_number = 0x7f0801d1;
    public static final int result_photo_view = 0x7f0801d2;
    public static final int result_type = 0x7f0801d3;
    public static final int right = 0x7f0801d4;
    public static final int right_icon = 0x7f0801d5;
    public static final int right_side = 0x7f0801d6;
    public static final int ripple = 0x7f0801d7;
    public static final int ripple_bg = 0x7f0801d8;
    public static final int ripple_content = 0x7f0801d9;
    /**
     * rl alone takes 474 (0x1da), and its 23 rl_ extensions follow at 475 to 497 (0x1db to 0x1f1).
     */
    public static final int rl = 0x7f0801da;
    public static final int rl_block_bg = 0x7f0801db;
    public static final int rl_block_bottom = 0x7f0801dc;
    public static final int rl_block_delete = 0x7f0801dd;
    public static final int rl_block_edit = 0x7f0801de;
    public static final int rl_bottom = 0x7f0801df;
    public static final int rl_date_top = 0x7f0801e0;
    public static final int rl_float_top = 0x7f0801e1;
    public static final int rl_icon = 0x7f0801e2;
    public static final int rl_later = 0x7f0801e3;
    public static final int rl_my_block_list = 0x7f0801e4;
    public static final int rl_no_black = 0x7f0801e5;
    public static final int rl_no_block = 0x7f0801e6;
    public static final int rl_no_call = 0x7f0801e7;
    public static final int rl_no_calllog = 0x7f0801e8;
    public static final int rl_no_permission = 0x7f0801e9;
    public static final int rl_root = 0x7f0801ea;
    public static final int rl_tip = 0x7f0801eb;
    public static final int rl_tips = 0x7f0801ec;
    public static final int rl_title = 0x7f0801ed;
    public static final int rl_top = 0x7f0801ee;
    public static final int rl_whatsapp_per = 0x7f0801ef;
    public static final int rl_whatsappp = 0x7f0801f0;
    public static final int rl_yindao = 0x7f0801f1;
    public static final int round = 0x7f0801f2;
    public static final int rtl = 0x7f0801f3;
    public static final int screen = 0x7f0801f4;
    public static final int scroll = 0x7f0801f5;
    public static final int scrollIndicatorDown = 0x7f0801f6;
    public static final int scrollIndicatorUp = 0x7f0801f7;
    public static final int scrollView = 0x7f0801f8;
    /**
     * The 13 search_ names take indices 505 to 517 (0x1f9 to 0x205).
     */
    public static final int search_badge = 0x7f0801f9;
    public static final int search_bar = 0x7f0801fa;
    public static final int search_button = 0x7f0801fb;
    public static final int search_close_btn = 0x7f0801fc;
    public static final int search_edit_frame = 0x7f0801fd;
    public static final int search_go_btn = 0x7f0801fe;
    public static final int search_layout = 0x7f0801ff;
    public static final int search_list_history = 0x7f080200;
    public static final int search_list_result = 0x7f080201;
    public static final int search_mag_icon = 0x7f080202;
    public static final int search_plate = 0x7f080203;
    public static final int search_src_text = 0x7f080204;
    public static final int search_voice_btn = 0x7f080205;
    public static final int select_dialog_listview = 0x7f080206;
    public static final int setting_bg = 0x7f080207;
    public static final int setting_layout = 0x7f080208;
    public static final int shortcut = 0x7f080209;
    public static final int showCustom = 0x7f08020a;
    public static final int showHome = 0x7f08020b;
    public static final int showTitle = 0x7f08020c;
    public static final int show_num = 0x7f08020d;
    public static final int show_switch_country = 0x7f08020e;
    public static final int spacer = 0x7f08020f;
    public static final int spam = 0x7f080210;
    public static final int spinner_num = 0x7f080211;
    public static final int split_action_bar = 0x7f080212;
    public static final int square = 0x7f080213;
    public static final int src_atop = 0x7f080214;
    public static final int src_in = 0x7f080215;
    public static final int src_over = 0x7f080216;
    public static final int start = 0x7f080217;
    public static final int start_five = 0x7f080218;
    public static final int start_four = 0x7f080219;
    public static final int start_one = 0x7f08021a;
    public static final int start_three = 0x7f08021b;
    public static final int start_two = 0x7f08021c;
    public static final int strokeRipple = 0x7f08021d;
    public static final int style = 0x7f08021e;
    public static final int submenuarrow = 0x7f08021f;
    public static final int submit_area = 0x7f080220;
    /**
     * The 16 switch_ names take indices 545 to 560 (0x221 to 0x230), and tabMode follows at 561.
     */
    public static final int switch_caller = 0x7f080221;
    public static final int switch_contacts = 0x7f080222;
    public static final int switch_copy = 0x7f080223;
    public static final int switch_country_layout = 0x7f080224;
    public static final int switch_dial = 0x7f080225;
    public static final int switch_hide = 0x7f080226;
    public static final int switch_iso_text = 0x7f080227;
    public static final int switch_layout = 0x7f080228;
    public static final int switch_location_text = 0x7f080229;
    public static final int switch_missed_notifi = 0x7f08022a;
    public static final int switch_notification = 0x7f08022b;
    public static final int switch_status_stranger_text = 0x7f08022c;
    public static final int switch_status_text = 0x7f08022d;
    public static final int switch_stranger_hide = 0x7f08022e;
    public static final int switch_unknown_block = 0x7f08022f;
    public static final int switch_whatsapp = 0x7f080230;
    public static final int tabMode = 0x7f080231;
    /**
     * The eight tag_ names take 562 to 569. Each is an ordinary entry in the same sequence:
     * nothing in the int distinguishes a value used as a tag key from one used as a view ID.
     */
    public static final int tag_accessibility_actions = 0x7f080232;
    public static final int tag_accessibility_clickable_spans = 0x7f080233;
    public static final int tag_accessibility_heading = 0x7f080234;
    public static final int tag_accessibility_pane_title = 0x7f080235;
    public static final int tag_screen_reader_focusable = 0x7f080236;
    public static final int tag_transition_group = 0x7f080237;
    public static final int tag_unhandled_key_event_manager = 0x7f080238;
    public static final int tag_unhandled_key_listeners = 0x7f080239;
    public static final int text = 0x7f08023a;
    public static final int text2 = 0x7f08023b;
    public static final int textSpacerNoButtons = 0x7f08023c;
    public static final int textSpacerNoTitle = 0x7f08023d;
    public static final int time = 0x7f08023e;
    public static final int tip = 0x7f08023f;
    public static final int title = 0x7f080240;
    public static final int titleDividerNoCustom = 0x7f080241;
    public static final int title_des = 0x7f080242;
    public static final int title_template = 0x7f080243;
    public static final int top = 0x7f080244;
    public static final int topPanel = 0x7f080245;
    public static final int touch = 0x7f080246;
    /**
     * The tv_ names are the largest group, 142 fields from index 583 (0x247) to 724 (0x2d4).
     */
    public static final int tv_about = 0x7f080247;
    public static final int tv_address = 0x7f080248;
    public static final int tv_alabo = 0x7f080249;
    public static final int tv_app_name = 0x7f08024a;
    public static final int tv_black_list = 0x7f08024b;
    public static final int tv_blcok_list = 0x7f08024c;
    public static final int tv_blcok_set = 0x7f08024d;
    public static final int tv_block = 0x7f08024e;
    public static final int tv_block1 = 0x7f08024f;
    public static final int tv_block2 = 0x7f080250;
    public static final int tv_block_tip = 0x7f080251;
    public static final int tv_bosi = 0x7f080252;
    public static final int tv_btn = 0x7f080253;
    public static final int tv_call = 0x7f080254;
    public static final int tv_call_date = 0x7f080255;
    public static final int tv_call_duration = 0x7f080256;
    public static final int tv_call_log_title = 0x7f080257;
    public static final int tv_call_number = 0x7f080258;
    public static final int tv_caller_id = 0x7f080259;
    public static final int tv_caller_id_tip = 0x7f08025a;
    public static final int tv_callhistory = 0x7f08025b;
    public static final int tv_contacts = 0x7f08025c;
    public static final int tv_content = 0x7f08025d;
    public static final int tv_copy_tip = 0x7f08025e;
    public static final int tv_copy_title = 0x7f08025f;
    public static final int tv_country = 0x7f080260;
    public static final int tv_country_name = 0x7f080261;
    public static final int tv_counts = 0x7f080262;
    public static final int tv_custom_title = 0x7f080263;
    public static final int tv_date = 0x7f080264;
    public static final int tv_default_language = 0x7f080265;
    public static final int tv_des = 0x7f080266;
    public static final int tv_detail = 0x7f080267;
    public static final int tv_deyu = 0x7f080268;
    public static final int tv_dian = 0x7f080269;
    public static final int tv_dissmiss = 0x7f08026a;
    public static final int tv_duanxin = 0x7f08026b;
    public static final int tv_eluosi = 0x7f08026c;
    public static final int tv_en = 0x7f08026d;
    public static final int tv_fanzhong = 0x7f08026e;
    public static final int tv_fast = 0x7f08026f;
    public static final int tv_fayu = 0x7f080270;
    public static final int tv_hanyu = 0x7f080271;
    public static final int tv_input = 0x7f080272;
    public static final int tv_jianzhong = 0x7f080273;
    /**
     * tv_key_0 to tv_key_9 take 628 to 637 (0x274 to 0x27d). Here the digit equals the index minus
     * 628, because single digits sort in numeric order.
     */
    public static final int tv_key_0 = 0x7f080274;
    public static final int tv_key_1 = 0x7f080275;
    public static final int tv_key_2 = 0x7f080276;
    public static final int tv_key_3 = 0x7f080277;
    public static final int tv_key_4 = 0x7f080278;
    public static final int tv_key_5 = 0x7f080279;
    public static final int tv_key_6 = 0x7f08027a;
    public static final int tv_key_7 = 0x7f08027b;
    public static final int tv_key_8 = 0x7f08027c;
    public static final int tv_key_9 = 0x7f08027d;
    public static final int tv_key_jing = 0x7f08027e;
    /**
     * tv_key_tip_0 (639) and tv_key_tip_2 (640) are adjacent values. The digit in a name does not
     * fix its value; the index is simply the name's place in the sorted list, and tv_key_tip_9
     * ends the run at 647.
     */
    public static final int tv_key_tip_0 = 0x7f08027f;
    public static final int tv_key_tip_2 = 0x7f080280;
    public static final int tv_key_tip_3 = 0x7f080281;
    public static final int tv_key_tip_4 = 0x7f080282;
    public static final int tv_key_tip_5 = 0x7f080283;
    public static final int tv_key_tip_6 = 0x7f080284;
    public static final int tv_key_tip_7 = 0x7f080285;
    public static final int tv_key_tip_8 = 0x7f080286;
    public static final int tv_key_tip_9 = 0x7f080287;
    /**
     * tv_key_xing takes 648, after the tip names, because 'x' sorts above 't'. tv_key_jing at 638
     * sits before them because 'j' sorts below 't'.
     */
    public static final int tv_key_xing = 0x7f080288;
    public static final int tv_language = 0x7f080289;
    public static final int tv_later = 0x7f08028a;
    public static final int tv_list = 0x7f08028b;
    public static final int tv_location = 0x7f08028c;
    public static final int tv_malaixiya = 0x7f08028d;
    public static final int tv_mengjiala = 0x7f08028e;
    public static final int tv_miao = 0x7f08028f;
    public static final int tv_missed = 0x7f080290;
    public static final int tv_missed_notifi = 0x7f080291;
    public static final int tv_missed_time = 0x7f080292;
    public static final int tv_more = 0x7f080293;
    public static final int tv_name = 0x7f080294;
    public static final int tv_no_block = 0x7f080295;
    public static final int tv_no_block_tip = 0x7f080296;
    public static final int tv_no_call = 0x7f080297;
    public static final int tv_no_calllog = 0x7f080298;
    public static final int tv_no_permission = 0x7f080299;
    public static final int tv_nocall = 0x7f08029a;
    public static final int tv_nocontacts = 0x7f08029b;
    public static final int tv_normal = 0x7f08029c;
    public static final int tv_notdata = 0x7f08029d;
    public static final int tv_notification_tip = 0x7f08029e;
    public static final int tv_notification_title = 0x7f08029f;
    public static final int tv_num = 0x7f0802a0;
    public static final int tv_num_his = 0x7f0802a1;
    public static final int tv_number = 0x7f0802a2;
    public static final int tv_number_name = 0x7f0802a3;
    public static final int tv_number_type = 0x7f0802a4;
    public static final int tv_offline = 0x7f0802a5;
    public static final int tv_offline_date = 0x7f0802a6;
    public static final int tv_one = 0x7f0802a7;
    public static final int tv_per_contents = 0x7f0802a8;
    public static final int tv_per_title = 0x7f0802a9;
    public static final int tv_policy = 0x7f0802aa;
    public static final int tv_privacy = 0x7f0802ab;
    public static final int tv_putaoya = 0x7f0802ac;
    public static final int tv_report_counts = 0x7f0802ad;
    public static final int tv_save = 0x7f0802ae;
    public static final int tv_search_tip = 0x7f0802af;
    public static final int tv_server_error = 0x7f0802b0;
    public static final int tv_set = 0x7f0802b1;
    public static final int tv_shipin = 0x7f0802b2;
    public static final int tv_simple = 0x7f0802b3;
    public static final int tv_skip = 0x7f0802b4;
    public static final int tv_sms = 0x7f0802b5;
    public static final int tv_spam = 0x7f0802b6;
    public static final int tv_style = 0x7f0802b7;
    public static final int tv_subtype_keyword = 0x7f0802b8;
    public static final int tv_tag = 0x7f0802b9;
    public static final int tv_taiyu = 0x7f0802ba;
    public static final int tv_tel_title = 0x7f0802bb;
    public static final int tv_three = 0x7f0802bc;
    public static final int tv_time = 0x7f0802bd;
    public static final int tv_tip = 0x7f0802be;
    public static final int tv_tip_1 = 0x7f0802bf;
    public static final int tv_tip_2 = 0x7f0802c0;
    public static final int tv_title = 0x7f0802c1;
    public static final int tv_title_about = 0x7f0802c2;
    public static final int tv_title_language = 0x7f0802c3;
    public static final int tv_title_permission = 0x7f0802c4;
    public static final int tv_title_setting = 0x7f0802c5;
    public static final int tv_tuerqi = 0x7f0802c6;
    public static final int tv_turn_on = 0x7f0802c7;
    public static final int tv_two = 0x7f0802c8;
    public static final int tv_type = 0x7f0802c9;
    public static final int tv_unknown_block = 0x7f0802ca;
    public static final int tv_unknown_block_tip = 0x7f0802cb;
    public static final int tv_whatsapp = 0x7f0802cc;
    public static final int tv_xibanya = 0x7f0802cd;
    public static final int tv_xibolaiyu = 0x7f0802ce;
    public static final int tv_yindao = 0x7f0802cf;
    public static final int tv_yindu = 0x7f0802d0;
    public static final int tv_yinni = 0x7f0802d1;
    public static final int tv_your_list = 0x7f0802d2;
    public static final int tv_yuenan = 0x7f0802d3;
    public static final int tv_yuyin = 0x7f0802d4;
    /**
     * unchecked takes 725 (0x2d5) and is the first name after the tv_ block.
     */
    public static final int unchecked = 0x7f0802d5;
    public static final int uniform = 0x7f0802d6;
    public static final int untilRelease = 0x7f0802d7;
    public static final int up = 0x7f0802d8;
    public static final int useLogo = 0x7f0802d9;
    public static final int version = 0x7f0802da;
    public static final int view = 0x7f0802db;
    public static final int viewPager = 0x7f0802dc;
    public static final int view_top = 0x7f0802dd;
    /**
     * Index 734 (0x2de), an ordinary entry like fragment_container_view_tag. Whether it is read as
     * a tag key or a view ID depends only on the calling code.
     */
    public static final int visible_removing_fragment_view_tag = 0x7f0802de;
    public static final int wave = 0x7f0802df;
    public static final int whatscontent = 0x7f0802e0;
    public static final int whatstitle = 0x7f0802e1;
    public static final int withText = 0x7f0802e2;
    /**
     * Last entry: 0x7f0802e3, index 739, decimal 2131230720 + 739 = 2131231459. The class
     * therefore holds 740 constants with indices 0 to 739, none skipped or repeated, so no field
     * matches a value with this prefix above 0x7f0802e3.
     */
    public static final int wrap_content = 0x7f0802e3;

    /**
     * Private and empty so the class cannot be instantiated. Together with final, this leaves the
     * static fields as its entire API, reached only through the class name.
     */
    private R$id() {}
}
