package com.dalviza.draw.resources;

public final class R {

    public static final class drawable {
        public static final int com_facebook_close = 2131099743;
        public static final int umeng_socialize_back_icon = 2131099830;
        public static final int umeng_socialize_btn_bg = 2131099831;
        public static final int umeng_socialize_copy = 2131099832;
        public static final int umeng_socialize_copyurl = 2131099833;
        public static final int umeng_socialize_delete = 2131099834;
        public static final int umeng_socialize_edit_bg = 2131099835;
        public static final int umeng_socialize_facebook = 2131099836;
        public static final int umeng_socialize_fav = 2131099837;
        public static final int umeng_socialize_fbmessage = 2131099838;
        public static final int umeng_socialize_menu_default = 2131099839;
        public static final int umeng_socialize_more = 2131099840;
        public static final int umeng_socialize_qq = 2131099841;
        public static final int umeng_socialize_qzone = 2131099842;
        public static final int umeng_socialize_share_music = 2131099843;
        public static final int umeng_socialize_share_video = 2131099844;
        public static final int umeng_socialize_share_web = 2131099845;
        public static final int umeng_socialize_sina = 2131099846;
        public static final int umeng_socialize_twitter = 2131099847;
        public static final int umeng_socialize_wechat = 2131099848;
        public static final int umeng_socialize_wxcircle = 2131099849;

        private drawable() {
        }
    }

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427377;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131427378;
        public static final int com_facebook_image_download_unknown_error = 2131427379;
        public static final int com_facebook_internet_permission_error_message = 2131427380;
        public static final int com_facebook_internet_permission_error_title = 2131427381;
        public static final int com_facebook_like_button_liked = 2131427382;
        public static final int com_facebook_like_button_not_liked = 2131427383;
        public static final int com_facebook_loading = 2131427384;
        public static final int com_facebook_loginview_cancel_action = 2131427385;
        public static final int com_facebook_loginview_log_in_button = 2131427386;
        public static final int com_facebook_loginview_log_in_button_long = 2131427387;
        public static final int com_facebook_loginview_log_out_action = 2131427388;
        public static final int com_facebook_loginview_log_out_button = 2131427389;
        public static final int com_facebook_loginview_logged_in_as = 2131427390;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131427391;
        public static final int com_facebook_requesterror_password_changed = 2131427392;
        public static final int com_facebook_requesterror_permissions = 2131427393;
        public static final int com_facebook_requesterror_reconnect = 2131427394;
        public static final int com_facebook_send_button_text = 2131427395;
        public static final int com_facebook_share_button_text = 2131427396;
        public static final int com_facebook_tooltip_default = 2131427397;
        public static final int messenger_send_button_text = 2131427399;
        public static final int umeng_socialize_sharetodouban = 2131427431;
        public static final int umeng_socialize_sharetolinkin = 2131427432;
        public static final int umeng_socialize_sharetorenren = 2131427433;
        public static final int umeng_socialize_sharetosina = 2131427434;
        public static final int umeng_socialize_sharetotencent = 2131427435;
        public static final int umeng_socialize_sharetotwitter = 2131427436;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131493134;
        public static final int umeng_socialize_popup_dialog = 2131493227;

        private style() {
        }
    }

    public static final class id {
        public static final int com_facebook_fragment_container = 2131165289;
        public static final int com_facebook_login_activity_progress_bar = 2131165290;
        public static final int progress_bar_parent = 2131165444;
        public static final int root = 2131165473;
        public static final int socialize_image_view = 2131165501;
        public static final int socialize_text_view = 2131165502;
        public static final int umeng_back = 2131165569;
        public static final int umeng_del = 2131165570;
        public static final int umeng_image_edge = 2131165571;
        public static final int umeng_share_btn = 2131165572;
        public static final int umeng_share_icon = 2131165573;
        public static final int umeng_socialize_follow = 2131165574;
        public static final int umeng_socialize_follow_check = 2131165575;
        public static final int umeng_socialize_share_bottom_area = 2131165576;
        public static final int umeng_socialize_share_edittext = 2131165577;
        public static final int umeng_socialize_share_titlebar = 2131165578;
        public static final int umeng_socialize_share_word_num = 2131165579;
        public static final int umeng_socialize_titlebar = 2131165580;
        public static final int umeng_title = 2131165581;
        public static final int umeng_web_title = 2131165582;
        public static final int webView = 2131165597;

        private id() {
        }
    }

    public static final class layout {
        public static final int com_facebook_activity_layout = 2131296295;
        public static final int com_facebook_login_fragment = 2131296296;
        public static final int socialize_share_menu_item = 2131296315;
        public static final int umeng_socialize_oauth_dialog = 2131296366;
        public static final int umeng_socialize_share = 2131296367;

        private layout() {
        }
    }
}
