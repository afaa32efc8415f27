/*
 * Maps each string entry name to a fixed int id, so other code can refer to a string by a checked
 * Java identifier instead of a bare number. The class holds only public static final int fields
 * with constant initialisers and no methods, so it has no state and no call order. Because every
 * field here is a compile-time constant, javac copies its value into each class that reads it;
 * changing a number here does not reach classes already compiled against the old value until they
 * are rebuilt. The ids span 2131558400 (ChargingBox) to 2131558834 (zh_CN), and the runs traced
 * below show the numbers following the character order of the names rather than their position in
 * this file.
 */
package com.huawei.wings;

/**
 * Declared final with only static members, so it cannot be subclassed; since no constructor is
 * declared, Java still supplies the implicit public no-argument one. The order of declarations in
 * the body has no bearing on the values: warning comes first with 2131558831, while about,
 * declared far below, has 2131558431. To find the name behind a number, search by value rather
 * than looking at neighbouring lines.
 */
public final class R$string {
    /**
     * warning (2131558831) and wifi_state (2131558832) are adjacent by value although they sit at
     * opposite ends of the declarations; "warning" sorts before "wifi_state" because 'a' is below
     * 'i'.
     */
    public static final int warning = 2131558831;
    public static final int policy = 2131558676;
    public static final int notwifi_warning = 2131558634;
    /**
     * current_vresion (2131558486), current_version (2131558484), currtent_version (2131558487)
     * and current_rom_version (2131558483) are separate constants with separate values. Any of
     * these spellings compiles and simply yields a different id, so match the exact name a caller
     * needs.
     */
    public static final int current_vresion = 2131558486;
    /**
     * answer1 to answer4 hold consecutive values 2131558438 to 2131558441, so here the numeric
     * suffix and the id step together; that only holds while the suffixes stay single digits, as
     * the user_protocol_tips and recognition_fuction groups show.
     */
    public static final int answer1 = 2131558438;
    public static final int answer2 = 2131558439;
    public static final int answer3 = 2131558440;
    public static final int answer4 = 2131558441;
    public static final int ignore = 2131558576;
    public static final int minutes = 2131558611;
    public static final int retry = 2131558720;
    public static final int code_standard = 2131558471;
    public static final int production_standard = 2131558684;
    public static final int check_update = 2131558464;
    public static final int app_title = 2131558443;
    public static final int app_name = 2131558442;
    public static final int battery = 2131558448;
    public static final int charging = 2131558456;
    public static final int connect_cell_phone = 2131558473;
    public static final int remaintion = 2131558710;
    public static final int just_now = 2131558580;
    public static final int current_version_success = 2131558485;
    public static final int bluetooth_state = 2131558452;
    public static final int connect = 2131558472;
    public static final int not_connected = 2131558618;
    public static final int connected = 2131558481;
    /**
     * double_fuction has 2131558501 and double_fuction0 to double_fuction6 follow at 2131558502 to
     * 2131558508. A name that is a prefix of another sorts first, so the bare name sits one below
     * its first numbered variant, and double_attention0 to double_attention3 end just before it at
     * 2131558500.
     */
    public static final int double_fuction = 2131558501;
    public static final int double_fuction0 = 2131558502;
    public static final int double_fuction1 = 2131558503;
    public static final int double_fuction2 = 2131558504;
    public static final int double_fuction3 = 2131558505;
    public static final int double_fuction4 = 2131558506;
    public static final int double_fuction5 = 2131558507;
    public static final int double_fuction6 = 2131558508;
    /**
     * pairFaied (2131558667) sorts ahead of pair_again_tips (2131558668) because uppercase 'F' has
     * a lower character code than '_'. After them, paired_guid, paired_step1, paired_step2,
     * pairing and paried_info take 2131558669 to 2131558673 in that order.
     */
    public static final int pairFaied = 2131558667;
    public static final int code = 2131558470;
    public static final int production = 2131558683;
    /**
     * dump_logging is 2131558518 while dump_log2m and dump_log4m are 2131558516 and 2131558517.
     * The digits '2' and '4' sort before the letter 'g', so in this block the order of declaration
     * is the reverse of the order of values.
     */
    public static final int dump_logging = 2131558518;
    public static final int dump_log2m = 2131558516;
    public static final int dump_log4m = 2131558517;
    public static final int app_version_copyright = 2131558445;
    public static final int wifi_state = 2131558832;
    public static final int remind_enable_bt_connect_device = 2131558712;
    public static final int currtent_version = 2131558487;
    public static final int current_rom_version = 2131558483;
    public static final int open_bluetooth = 2131558655;
    public static final int sn = 2131558740;
    public static final int not_sn = 2131558619;
    public static final int force_flush = 2131558561;
    public static final int cancel = 2131558453;
    public static final int forward = 2131558566;
    public static final int update = 2131558770;
    public static final int choose_device = 2131558469;
    public static final int updating = 2131558780;
    public static final int request_failed = 2131558714;
    public static final int firmware_need_upgrade = 2131558558;
    public static final int hello_blank_fragment = 2131558574;
    public static final int paired_step1 = 2131558670;
    public static final int paired_step2 = 2131558671;
    public static final int paried_info = 2131558673;
    public static final int request_tips = 2131558716;
    public static final int request = 2131558713;
    public static final int firmware_downloading = 2131558557;
    public static final int intro_message = 2131558577;
    public static final int looks = 2131558590;
    public static final int tips = 2131558760;
    public static final int fire_size = 2131558556;
    public static final int start_paired = 2131558741;
    /**
     * check_new_version_failed0 to check_new_version_failed2 take 2131558461 to 2131558463. Just
     * below them are check_NewVersion_Failed (2131558459) and check_new_fail (2131558460): 'N'
     * sorts before 'n', and after the shared "check_new_" prefix 'f' sorts before 'v'.
     */
    public static final int check_new_version_failed0 = 2131558461;
    public static final int check_new_version_failed1 = 2131558462;
    public static final int check_new_version_failed2 = 2131558463;
    public static final int not_update_tips = 2131558624;
    /**
     * not_update_msg1 to not_update_msg3 (2131558621 to 2131558623) sit between not_update
     * (2131558620) and not_update_tips (2131558624), so a label and its message lines form one
     * unbroken run of values.
     */
    public static final int not_update_msg1 = 2131558621;
    public static final int not_update_msg2 = 2131558622;
    public static final int not_update_msg3 = 2131558623;
    public static final int device_verson_ask_upgrade = 2131558493;
    public static final int device_verson_old_need_upgrade = 2131558494;
    public static final int update_new_version = 2131558776;
    public static final int download_honor_app = 2131558512;
    public static final int ok = 2131558653;
    public static final int cancel_download = 2131558454;
    public static final int downloading = 2131558515;
    public static final int pairing = 2131558672;
    public static final int download_version = 2131558514;
    /**
     * notification is 2131558625 and its suffixed forms run to 2131558633 in name order:
     * _download, _download_fail, _download_success, _find_new_version, _tip, _update,
     * _update_fail, _update_success. notwifi_warning comes next at 2131558634 because "notw" sorts
     * after "noti".
     */
    public static final int notification = 2131558625;
    public static final int notification_tip = 2131558630;
    public static final int notification_download = 2131558626;
    public static final int new_version = 2131558616;
    public static final int old_version = 2131558654;
    public static final int download_done = 2131558509;
    public static final int update_done = 2131558771;
    public static final int version = 2131558818;
    public static final int check_NewVersion_Failed = 2131558459;
    public static final int connecting = 2131558482;
    public static final int app_title_tips = 2131558444;
    /**
     * The voice_recognization_ ids fill 2131558820 to 2131558829 without a gap, but in name order:
     * close_failed is lowest and open_success highest. The declaration order, which starts with
     * function at 2131558823, does not predict the numbers.
     */
    public static final int voice_recognization_function = 2131558823;
    public static final int voice_recognization_close_success = 2131558821;
    public static final int voice_recognization_close_failed = 2131558820;
    public static final int voice_recognization_open_success = 2131558829;
    public static final int voice_recognization_open_failed = 2131558828;
    public static final int voice_recognization_get_failed = 2131558826;
    public static final int voice_recognization_get_error_data = 2131558825;
    public static final int voice_recognization_config_failed = 2131558822;
    public static final int voice_recognization_function_note = 2131558824;
    /**
     * law is 2131558584 and law_tips0 to law_tips2 follow at 2131558585 to 2131558587. law_tips3,
     * declared much further down, still takes 2131558588 and completes the run, so a later
     * declaration does not mean a later value.
     */
    public static final int law = 2131558584;
    public static final int law_tips0 = 2131558585;
    public static final int law_tips1 = 2131558586;
    public static final int law_tips2 = 2131558587;
    public static final int language_settings = 2131558583;
    public static final int voice_recognization_language_settings = 2131558827;
    /**
     * Each region-tagged language name is exactly one above its short form: zh 2131558833 and
     * zh_CN 2131558834, en 2131558521 and en_GB 2131558522. The same holds for fr, de, pt, es, it,
     * ru, ar and pl, because the bare name is a prefix of the tagged one and sorts first.
     */
    public static final int zh_CN = 2131558834;
    public static final int en_GB = 2131558522;
    public static final int fr_FR = 2131558570;
    public static final int de_DE = 2131558489;
    public static final int pt_PT = 2131558689;
    public static final int es_ES = 2131558549;
    public static final int it_IT = 2131558579;
    public static final int ru_RU = 2131558722;
    public static final int ar_SA = 2131558447;
    public static final int pl_PL = 2131558675;
    public static final int about = 2131558431;
    public static final int zh = 2131558833;
    public static final int en = 2131558521;
    public static final int fr = 2131558569;
    public static final int de = 2131558488;
    public static final int pt = 2131558688;
    public static final int es = 2131558548;
    public static final int ru = 2131558721;
    public static final int ar = 2131558446;
    public static final int pl = 2131558674;
    public static final int user_protocol = 2131558786;
    /**
     * update is 2131558770 and the update_ names follow to update_timeout_warning at 2131558779;
     * updating (2131558780) comes after all of them because '_' sorts below 'i', and
     * upgrade_failed_back_to_mainpage ends the group at 2131558781.
     */
    public static final int update_screen = 2131558777;
    public static final int update_failed_back_to_mainpage = 2131558774;
    public static final int not_update = 2131558620;
    public static final int update_done_tips = 2131558772;
    public static final int maintenance_guide_1 = 2131558593;
    public static final int maintenance_guide_2 = 2131558594;
    public static final int maintenance_guide_3 = 2131558595;
    public static final int maintenance_guide_4 = 2131558596;
    public static final int ota_update_tips1 = 2131558664;
    public static final int ota_update_tips2 = 2131558665;
    public static final int ota_update_tips3 = 2131558666;
    public static final int user_protocol_tips1 = 2131558788;
    public static final int user_protocol_tips2 = 2131558799;
    public static final int user_protocol_tips3 = 2131558810;
    public static final int user_protocol_tips4 = 2131558811;
    public static final int user_protocol_tips5 = 2131558812;
    public static final int user_protocol_tips6 = 2131558813;
    public static final int user_protocol_tips7 = 2131558814;
    public static final int user_protocol_tips8 = 2131558815;
    public static final int user_protocol_tips9 = 2131558816;
    /**
     * user_protocol_tips10 (2131558789) falls between user_protocol_tips1 (2131558788) and
     * user_protocol_tips2 (2131558799) because suffixes compare as text, so "10" to "19" sort
     * before "2". An id can't be computed from a base plus the suffix; tips10 is not tips1 plus
     * nine. Use the named field each time.
     */
    public static final int user_protocol_tips10 = 2131558789;
    public static final int user_protocol_tips11 = 2131558790;
    public static final int user_protocol_tips12 = 2131558791;
    public static final int user_protocol_tips13 = 2131558792;
    public static final int user_protocol_tips14 = 2131558793;
    public static final int user_protocol_tips15 = 2131558794;
    public static final int user_protocol_tips16 = 2131558795;
    public static final int user_protocol_tips17 = 2131558796;
    public static final int user_protocol_tips18 = 2131558797;
    /**
     * The nps group spans nps at 2131558635 to nps_title at 2131558652. nps_next_question_1_3 and
     * nps_next_question_2_3 sit side by side at 2131558644 and 2131558645, between
     * nps_main_fragment_participate and nps_overall_impression.
     */
    public static final int nps_main_fragment_content = 2131558641;
    public static final int nps_main_fragment_participate = 2131558643;
    public static final int nps_main_fragment_not_participate = 2131558642;
    public static final int nps_fill_blank_hint = 2131558639;
    public static final int nps_overall_impression = 2131558646;
    public static final int nps_overall_impression_content = 2131558647;
    public static final int nps_introduce_to_friends = 2131558640;
    public static final int nps_feedback_tip = 2131558638;
    public static final int nps_feedback_and_suggestions = 2131558637;
    public static final int nps_duplicated_query_survey_tip = 2131558636;
    public static final int nps_next_question_1_3 = 2131558644;
    public static final int nps_next_question_2_3 = 2131558645;
    public static final int nps_request_failed_tip = 2131558649;
    public static final int nps_request_failed_connect_device_tip = 2131558648;
    public static final int nps_submit_answer_error = 2131558651;
    public static final int nps_submit = 2131558650;
    public static final int nps_title = 2131558652;
    public static final int nps = 2131558635;
    public static final int use_maintenance_guide = 2131558782;
    /**
     * user_protocol_tips19 is 2131558798 and tips20 to tips29 run from 2131558800 to 2131558809,
     * with tips2 taking 2131558799 between them. tips3 to tips9 come after at 2131558810 to
     * 2131558816, and user_protocol_title closes the group at 2131558817.
     */
    public static final int user_protocol_tips19 = 2131558798;
    public static final int user_protocol_tips20 = 2131558800;
    public static final int user_protocol_tips21 = 2131558801;
    public static final int user_protocol_tips22 = 2131558802;
    public static final int user_protocol_tips23 = 2131558803;
    public static final int user_protocol_tips24 = 2131558804;
    public static final int user_protocol_tips25 = 2131558805;
    public static final int user_protocol_tips26 = 2131558806;
    public static final int user_protocol_tips27 = 2131558807;
    public static final int user_protocol_tips28 = 2131558808;
    public static final int user_protocol_tips29 = 2131558809;
    public static final int ota_update_newtips1 = 2131558662;
    public static final int ota_update_newtips2 = 2131558663;
    public static final int policy_tips = 2131558677;
    public static final int maintenance_guide_suggestion_1_1 = 2131558598;
    public static final int maintenance_guide_suggestion_1_2_1 = 2131558600;
    public static final int battery_tips = 2131558449;
    public static final int charging_tips = 2131558457;
    public static final int mobile_tips = 2131558612;
    public static final int low_battery_tips = 2131558592;
    public static final int connect_cell_phone_tips = 2131558474;
    public static final int device_upgrading = 2131558492;
    public static final int ota_guid = 2131558660;
    public static final int ota_points = 2131558661;
    public static final int paired_guid = 2131558669;
    public static final int ota_finish_points = 2131558659;
    public static final int maintenance_guide_question_1 = 2131558597;
    public static final int test_reset = 2131558751;
    public static final int test_stop = 2131558757;
    public static final int test_scan = 2131558752;
    public static final int test_service = 2131558755;
    public static final int test_ota = 2131558749;
    public static final int test_select = 2131558753;
    public static final int test_enter_ota = 2131558748;
    public static final int test_battery = 2131558746;
    public static final int test_version = 2131558758;
    public static final int test_params = 2131558750;
    public static final int test_send = 2131558754;
    public static final int user_protocol_begin = 2131558787;
    public static final int user_protocol_title = 2131558817;
    public static final int maintenance_guide_suggestion_3_1 = 2131558604;
    public static final int maintenance_guide_suggestion_3_2 = 2131558605;
    public static final int maintenance_guide_suggestion_3_3 = 2131558606;
    public static final int remaintion_tips = 2131558711;
    public static final int bluetooth_connect_cell_phone = 2131558450;
    public static final int management = 2131558610;
    public static final int found_new_version = 2131558567;
    public static final int about_user_protocol = 2131558435;
    public static final int check_new_fail = 2131558460;
    public static final int about_and = 2131558432;
    public static final int about_privacy_statement = 2131558434;
    public static final int maintenance_guide_suggestion_1_2_2 = 2131558601;
    /**
     * maintenance_guide_suggestion_1_1 is 2131558598 and maintenance_guide_suggestion_1_2 is
     * 2131558599, then 1_2_1 to 1_2_4 take 2131558600 to 2131558603. This line declares 1_2_4
     * before 1_2_3, and 1_2 appears far below, with no effect on the values.
     */
    public static final int maintenance_guide_suggestion_1_2_4 = 2131558603;
    public static final int maintenance_guide_suggestion_1_2_3 = 2131558602;
    public static final int maintenance_guide_suggestion_tip = 2131558607;
    public static final int maintenance_guide_suggestion_tip_2 = 2131558608;
    public static final int privacy_statement_title = 2131558681;
    /**
     * The abc_ entries form an unbroken run from 2131558402 to 2131558430. They end just before
     * about at 2131558431 because "abc" sorts before "abo".
     */
    public static final int abc_action_bar_home_description = 2131558402;
    public static final int abc_action_bar_up_description = 2131558403;
    public static final int abc_action_menu_overflow_description = 2131558404;
    public static final int abc_action_mode_done = 2131558405;
    public static final int abc_activity_chooser_view_see_all = 2131558406;
    public static final int abc_activitychooserview_choose_application = 2131558407;
    public static final int abc_capital_off = 2131558408;
    public static final int abc_capital_on = 2131558409;
    public static final int abc_font_family_body_1_material = 2131558410;
    public static final int abc_font_family_body_2_material = 2131558411;
    public static final int abc_font_family_button_material = 2131558412;
    public static final int abc_font_family_caption_material = 2131558413;
    public static final int abc_font_family_display_1_material = 2131558414;
    public static final int abc_font_family_display_2_material = 2131558415;
    public static final int abc_font_family_display_3_material = 2131558416;
    public static final int abc_font_family_display_4_material = 2131558417;
    public static final int abc_font_family_headline_material = 2131558418;
    public static final int abc_font_family_menu_material = 2131558419;
    public static final int abc_font_family_subhead_material = 2131558420;
    public static final int abc_font_family_title_material = 2131558421;
    public static final int abc_search_hint = 2131558422;
    public static final int abc_searchview_description_clear = 2131558423;
    public static final int abc_searchview_description_query = 2131558424;
    public static final int abc_searchview_description_search = 2131558425;
    public static final int abc_searchview_description_submit = 2131558426;
    public static final int abc_searchview_description_voice = 2131558427;
    public static final int abc_shareactionprovider_share_with = 2131558428;
    public static final int abc_shareactionprovider_share_with_application = 2131558429;
    public static final int abc_toolbar_collapse_description = 2131558430;
    public static final int first_use = 2131558559;
    public static final int first_use_tips = 2131558560;
    public static final int update_helper = 2131558775;
    public static final int makesure_box_closed = 2131558609;
    public static final int set_success = 2131558739;
    public static final int user_allow = 2131558784;
    public static final int user_allow_tips = 2131558785;
    public static final int version_notwifi_warning = 2131558819;
    public static final int upgrade_failed_back_to_mainpage = 2131558781;
    public static final int charging_tips1 = 2131558458;
    public static final int notification_update = 2131558631;
    public static final int refused = 2131558709;
    public static final int telephone_is_not_supported = 2131558745;
    public static final int hotline = 2131558575;
    public static final int pollen_bbs = 2131558678;
    /**
     * far_reconnect, far_reconnect_tips and far_reconnect_tips1 take 2131558552 to 2131558554.
     * reconnect, reconnect_tips and reconnect_tips1 repeat the same shape at 2131558706 to
     * 2131558708: the bare name first, then "tips", then "tips1".
     */
    public static final int far_reconnect_tips = 2131558553;
    public static final int far_reconnect_tips1 = 2131558554;
    public static final int far_reconnect = 2131558552;
    public static final int reconnect_tips = 2131558707;
    public static final int reconnect_tips1 = 2131558708;
    public static final int service_term = 2131558738;
    public static final int service_protocol = 2131558729;
    public static final int protocol_content = 2131558687;
    public static final int update_success = 2131558778;
    public static final int bluetooth_disconnected_try_again = 2131558451;
    public static final int download_fail = 2131558510;
    public static final int notification_download_success = 2131558628;
    public static final int notification_download_fail = 2131558627;
    public static final int device_update_new_version_tips = 2131558491;
    public static final int download_success = 2131558513;
    public static final int update_failed = 2131558773;
    public static final int update_timeout_warning = 2131558779;
    public static final int find_new_version = 2131558555;
    public static final int notification_find_new_version = 2131558629;
    public static final int reset_setting = 2131558717;
    public static final int allow = 2131558437;
    public static final int declare = 2131558490;
    public static final int charge_box_state = 2131558455;
    public static final int eraser_contact_tip = 2131558523;
    public static final int current_version = 2131558484;
    public static final int connect_none = 2131558479;
    public static final int service_protocol_tips2 = 2131558733;
    public static final int agree = 2131558436;
    public static final int service_protocol_tips4 = 2131558734;
    public static final int service_protocol_tips5 = 2131558735;
    public static final int service_protocol_tips6 = 2131558736;
    public static final int service_protocol_tips7 = 2131558737;
    public static final int language_setting_tips = 2131558582;
    /**
     * ChargingBox (2131558400) and ChargingBox_introduction (2131558401) hold the two lowest ids
     * here. Uppercase letters have lower character codes than lowercase ones, so these names lead
     * the whole range even though they are declared near the end.
     */
    public static final int ChargingBox_introduction = 2131558401;
    public static final int ChargingBox = 2131558400;
    /**
     * earphone (2131558520) and earPhone (2131558519) differ only in the case of one letter but
     * are distinct constants; the capital 'P' sorts first and gets the lower value. Java names are
     * case sensitive, so a slip in case still compiles and silently picks the other entry.
     */
    public static final int earphone = 2131558520;
    public static final int earPhone = 2131558519;
    public static final int download_failed_back_to_mainpage = 2131558511;
    public static final int privacy_statement = 2131558680;
    public static final int reset_setting_tip1 = 2131558718;
    public static final int table = 2131558744;
    /**
     * connect_cell_phone_tips is 2131558474, then tips0 is 2131558475, tips01 2131558476, tips1
     * 2131558477 and tips_standard 2131558478. '_' sorts after the digits, so tips_standard comes
     * last by value although it is declared first in its block.
     */
    public static final int connect_cell_phone_tips_standard = 2131558478;
    public static final int connect_cell_phone_tips0 = 2131558475;
    public static final int connect_cell_phone_tips1 = 2131558477;
    public static final int looks_introduction = 2131558591;
    public static final int double_attention = 2131558496;
    public static final int double_attention0 = 2131558497;
    public static final int double_attention1 = 2131558498;
    public static final int double_attention2 = 2131558499;
    public static final int double_attention3 = 2131558500;
    public static final int recognition = 2131558695;
    /**
     * recognition_fuction0 is 2131558696, then 01, 1, 10, 11, 12, 13, 2, 23 and 4 follow at
     * 2131558697 to 2131558705. Because suffixes compare as text, recognition_fuction2 lies above
     * recognition_fuction13.
     */
    public static final int recognition_fuction0 = 2131558696;
    public static final int recognition_fuction1 = 2131558698;
    public static final int recognition_fuction2 = 2131558703;
    public static final int recognition_fuction4 = 2131558705;
    public static final int recognition_fuction01 = 2131558697;
    public static final int protect = 2131558685;
    public static final int protect_tips = 2131558686;
    public static final int children_health = 2131558467;
    public static final int children_health_tips = 2131558468;
    public static final int ev_protect = 2131558550;
    public static final int ev_protect_tips = 2131558551;
    public static final int operation_ev = 2131558657;
    public static final int operation_ev_tips = 2131558658;
    public static final int recognition_fuction11 = 2131558700;
    public static final int recognition_fuction10 = 2131558699;
    public static final int recognition_fuction12 = 2131558701;
    public static final int security = 2131558724;
    public static final int recognition_fuction13 = 2131558702;
    public static final int security_tips = 2131558725;
    public static final int security_tips1 = 2131558726;
    public static final int security_tips2 = 2131558727;
    public static final int security_tips3 = 2131558728;
    /**
     * force_flush (2131558561) is followed by force_flush_content, _permission, _permission_tips
     * and _tips at 2131558562 to 2131558565, although the four suffixed names are declared long
     * after the bare one.
     */
    public static final int force_flush_content = 2131558562;
    public static final int force_flush_permission = 2131558563;
    public static final int force_flush_permission_tips = 2131558564;
    public static final int force_flush_tips = 2131558565;
    public static final int recognition_fuction23 = 2131558704;
    public static final int user_agreement = 2131558783;
    public static final int toast = 2131558766;
    public static final int toast_dumplog_finish = 2131558768;
    public static final int toast_dumplog_failed = 2131558767;
    public static final int about_opensource = 2131558433;
    public static final int check_update_app = 2131558465;
    public static final int checking_update = 2131558466;
    public static final int connect_cell_phone_tips01 = 2131558476;
    public static final int connect_time_out = 2131558480;
    public static final int done = 2131558495;
    /**
     * The error_ ids run without a gap from error_get_device_version (2131558524) to
     * error_reach_max_resend (2131558547). The error_ota_ entries between them are in name order,
     * so error_ota_file_check_error (2131558536) comes before error_ota_file_check_success
     * (2131558537).
     */
    public static final int error_get_device_version = 2131558524;
    public static final int error_ota_bluetooth_break = 2131558525;
    public static final int error_ota_bluetooth_download = 2131558526;
    public static final int error_ota_bluetooth_upgrade = 2131558527;
    public static final int error_ota_box_is_open = 2131558528;
    public static final int error_ota_data_size = 2131558529;
    public static final int error_ota_data_verification = 2131558530;
    public static final int error_ota_device_battery_low = 2131558531;
    public static final int error_ota_device_refuse = 2131558532;
    public static final int error_ota_device_rom = 2131558533;
    public static final int error_ota_device_write = 2131558534;
    public static final int error_ota_ear_device_not_intobox = 2131558535;
    public static final int error_ota_file_check_error = 2131558536;
    public static final int error_ota_file_check_success = 2131558537;
    public static final int error_ota_file_non_existent = 2131558538;
    public static final int error_ota_file_request = 2131558539;
    public static final int error_ota_file_transfer = 2131558540;
    public static final int error_ota_flash_erase = 2131558541;
    public static final int error_ota_params = 2131558542;
    public static final int error_ota_put_in_box_timeout = 2131558543;
    public static final int error_ota_request_timeout = 2131558544;
    public static final int error_ota_service_killed = 2131558545;
    public static final int error_ota_unknown = 2131558546;
    public static final int error_reach_max_resend = 2131558547;
    public static final int found_new_version_ask_upgrade = 2131558568;
    public static final int guide_tips = 2131558571;
    public static final int guide_tips1 = 2131558572;
    public static final int guide_tips2 = 2131558573;
    public static final int it = 2131558578;
    public static final int language_setting = 2131558581;
    public static final int law_tips3 = 2131558588;
    public static final int loading = 2131558589;
    public static final int maintenance_guide_suggestion_1_2 = 2131558599;
    public static final int more = 2131558613;
    public static final int net_inavailable = 2131558614;
    public static final int net_tips = 2131558615;
    public static final int none_found = 2131558617;
    public static final int notification_update_fail = 2131558632;
    public static final int notification_update_success = 2131558633;
    public static final int open_system_bluetooth = 2131558656;
    public static final int pair_again_tips = 2131558668;
    public static final int ppb_notwifi_warning = 2131558679;
    public static final int product_protect = 2131558682;
    public static final int questions = 2131558690;
    public static final int questions1 = 2131558691;
    public static final int questions2 = 2131558692;
    public static final int questions3 = 2131558693;
    public static final int questions4 = 2131558694;
    public static final int reconnect = 2131558706;
    public static final int request_success = 2131558715;
    public static final int reset_tips = 2131558719;
    public static final int search_menu_title = 2131558723;
    /**
     * service_protocol (2131558729) is followed by service_protocol_activity_tips1 to 3 at
     * 2131558730 to 2131558732, and only then by service_protocol_tips2 and tips4 to tips7 at
     * 2131558733 to 2131558737, because "activity" sorts before "tips".
     */
    public static final int service_protocol_activity_tips1 = 2131558730;
    public static final int service_protocol_activity_tips2 = 2131558731;
    public static final int service_protocol_activity_tips3 = 2131558732;
    public static final int status_bar_notification_info_overflow = 2131558742;
    public static final int stop_service = 2131558743;
    public static final int test_command = 2131558747;
    public static final int test_start = 2131558756;
    public static final int time_out = 2131558759;
    /**
     * title is 2131558761, with title_connected_to, title_connecting, title_listen and
     * title_not_connected at 2131558762 to 2131558765. toast follows at 2131558766, then
     * toast_dumplog_failed (2131558767) before toast_dumplog_finish (2131558768), since "fa" sorts
     * before "fi".
     */
    public static final int title = 2131558761;
    public static final int title_connected_to = 2131558762;
    public static final int title_connecting = 2131558763;
    public static final int title_listen = 2131558764;
    public static final int title_not_connected = 2131558765;
    public static final int try_again = 2131558769;
    /**
     * wait at 2131558830 opens the top of the range. warning, wifi_state, zh and zh_CN take
     * 2131558831 to 2131558834, and zh_CN holds the highest id declared in this class.
     */
    public static final int wait = 2131558830;
}
