package com.sydera.endocrinology;

public final class R {
    public static final class anim {
        public static final int error_hide=0x7f040000;
        public static final int error_show=0x7f040001;
    }
    public static final class array {
        public static final int font_size_titles=0x7f050003;
        public static final int font_sizes=0x7f050004;
        public static final int preferable_share_apps=0x7f050002;
        public static final int sort_by_labels=0x7f050000;
        public static final int sort_by_values=0x7f050001;
    }
    public static final class attr {
        public static final int content=0x7f010002;
        /**  Defines the offset of the sliding drawer from the bottom of the
             parent view when in the "closed" state.
        */
        public static final int bottomOffset=0x7f010003;
        /**  Defines the allowed single tap functionality.
        */
        public static final int allowSingleTap=0x7f010005;
        /**  Defines the allowed direction of the sliding drawer.
        */
        public static final int direction=0x7f010000;
        public static final int animateOnClick=0x7f010006;
        public static final int handle=0x7f010001;
        /**  Defines the offset of the sliding drawer from the top of the
             parent view when in the "open" state.
        */
        public static final int topOffset=0x7f010004;
    }
    public static final class bool {
        /**  debug mode 
         */
        public static final int debug_mode=0x7f080000;
        public static final int log_permission=0x7f080001;
    }
    public static final class color {
        /**  Background color of the "About" screen 
         */
        public static final int about_background=0x7f070018;
        /**  General articles list text 
         */
        public static final int article_content=0x7f07000a;
        /**  Article date (published date) 
         */
        public static final int article_date=0x7f07000b;
        /**  Articles list sub-title color 
         */
        public static final int article_subtitle=0x7f070009;
        /**  General articles list text 
         */
        public static final int article_title=0x7f070008;
        public static final int black_shadow=0x7f070006;
        /**  Bottom bar button text 
         */
        public static final int bottom_bar_text=0x7f070016;
        /**  Color of the date of the article in the Brief view 
         */
        public static final int brief_article_date=0x7f07000c;
        /**  Color of the name of the journal, in which an article was published in the Brief view 
         */
        public static final int brief_article_journal=0x7f07000d;
        public static final int disabled_text=0x7f070002;
        public static final int divider=0x7f070012;
        public static final int divider_light=0x7f070013;
        public static final int font_size_value=0x7f070017;
        public static final int forgot_password_text=0x7f070004;
        /**  Header text 
         */
        public static final int header_blue=0x7f070010;
        public static final int holo_like_blue=0x7f070011;
        /**  Search edit text and icon color 
         */
        public static final int search_text=0x7f07000f;
        /**  Color for separation lines 
         */
        public static final int separator=0x7f07000e;
        public static final int sign_edit_text_hint=0x7f070005;
        public static final int sign_gray_label=0x7f070003;
        public static final int text=0x7f070001;
        public static final int transparent=0x7f070019;
        public static final int turquoise=0x7f070014;
        public static final int turquoise_dark=0x7f070015;
        public static final int white=0x7f070000;
        public static final int white_shadow=0x7f070007;
    }
    public static final class dimen {
        /**  Article bar control buttons parameters 
         */
        public static final int article_bar_button_width=0x7f0a0001;
        public static final int list_item_text=0x7f0a0000;
    }
    public static final class drawable {
        public static final int action_bar_bg=0x7f020000;
        /**  Articles view bottom bar 
         */
        public static final int article_bar=0x7f020001;
        /**  Articles selection buttons selector 
         */
        public static final int article_item_selector=0x7f020002;
        /**  Back action bar button icon 
         */
        public static final int back=0x7f020003;
        /**  Standard normal button and standard 'clickable' item states 
         */
        public static final int bg_normal=0x7f020004;
        public static final int bg_normal1=0x7f020005;
        public static final int bg_normal2=0x7f020006;
        public static final int bg_pressed=0x7f020007;
        public static final int bg_template_normal=0x7f020008;
        public static final int bg_template_normal1=0x7f020009;
        public static final int bg_template_normal2=0x7f02000a;
        public static final int bg_template_pressed=0x7f02000b;
        public static final int blue_plate=0x7f02000c;
        /**  Standard button selector 
         */
        public static final int button_normal=0x7f02000d;
        public static final int button_pressed=0x7f02000e;
        /**  Standard 'clickable' item selector 
         */
        public static final int clickable_item_normal=0x7f02000f;
        public static final int clickable_item_pressed=0x7f020010;
        public static final int clickable_item_selector=0x7f020011;
        public static final int error_bg=0x7f020012;
        /**  Forgot password button background states 
         */
        public static final int forgot_password_button=0x7f020013;
        public static final int forgot_password_normal=0x7f020014;
        public static final int forgot_password_pressed=0x7f020015;
        /**  Button sign selectors 
         */
        public static final int grey_sign_button=0x7f020016;
        public static final int ic_action_search=0x7f020017;
        /**  Action bar "Back" action icon 
         */
        public static final int ic_back=0x7f020018;
        public static final int ic_cross=0x7f020019;
        public static final int ic_cross_holo=0x7f02001a;
        /**  Filters date selection icon 
         */
        public static final int ic_date=0x7f02001b;
        public static final int ic_disclosure=0x7f02001c;
        public static final int ic_disclosure_disabled=0x7f02001d;
        /**  Articles view bottom bar icons 
         */
        public static final int ic_font_size=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int ic_ribbon=0x7f020020;
        public static final int ic_ribbon_pulled=0x7f020021;
        public static final int ic_search=0x7f020022;
        public static final int ic_search_big=0x7f020023;
        public static final int ic_share=0x7f020024;
        public static final int lilly_ad_splash=0x7f020025;
        /**  Title bar drawables 
         */
        public static final int logo=0x7f020026;
        public static final int reset_filter_button=0x7f020027;
        public static final int ribbon_bar=0x7f020028;
        public static final int ribbon_bar_visible=0x7f020029;
        public static final int search_bar=0x7f02002a;
        public static final int search_edit_text=0x7f02002b;
        public static final int settings_button=0x7f02002c;
        public static final int settings_button_normal=0x7f02002d;
        public static final int settings_button_pressed=0x7f02002e;
        public static final int sign_button=0x7f02002f;
        public static final int sign_button_normal=0x7f020030;
        public static final int sign_button_pressed=0x7f020031;
        public static final int sign_grey_button_normal=0x7f020032;
        public static final int sign_grey_button_pressed=0x7f020033;
        /**  Sign out button states 
         */
        public static final int sign_out_button=0x7f020034;
        public static final int sign_out_normal=0x7f020035;
        public static final int sign_out_pressed=0x7f020036;
        /**  Main 'clickable' texts selector 
         */
        public static final int text_button_selector=0x7f020037;
        /**  Transparent button with selection 
         */
        public static final int transparent_button=0x7f020038;
        public static final int transparent_button_normal=0x7f020039;
    }
    public static final class id {
        public static final int about_button=0x7f060055;
        /**  Common action bar 
         */
        public static final int action_bar=0x7f060004;
        /**  Simple action bar 
         */
        public static final int action_bar_simple=0x7f060022;
        /**  Article content text view 
         */
        public static final int article_content=0x7f060014;
        /**  Articles list components 
         */
        public static final int article_list_info_message=0x7f06001b;
        /**  Article title text view 
         */
        public static final int article_title=0x7f060010;
        /**  Article wrapper (for content/progress bar switching) 
         */
        public static final int article_wrapper=0x7f06001d;
        public static final int articles_filter_bar=0x7f060025;
        public static final int articles_list=0x7f06002d;
        public static final int articles_list_fragment=0x7f060029;
        public static final int articles_list_fragment_container=0x7f060028;
        /**  Articles list components 
         */
        public static final int articles_list_wrapper=0x7f06002c;
        /**  'Back' button - in article content view 
         */
        public static final int back=0x7f060015;
        /**  'Back' button - in the title bar 
         */
        public static final int back_icon=0x7f060006;
        /**  Advertisement image view 
         */
        public static final int banner=0x7f060034;
        /**  Activity root element, etc. 
         */
        public static final int base_container=0x7f060021;
        public static final int bottomToTop=0x7f060001;
        /**  Article bottom bar 
         */
        public static final int bottom_bar=0x7f06000e;
        /**  'Build' text label 
         */
        public static final int build_version=0x7f06005e;
        /**  List item check box 
         */
        public static final int check_box=0x7f06002f;
        public static final int checkable_list_item=0x7f06002e;
        /**  Clear text button 
         */
        public static final int clear_button=0x7f06000b;
        /**  Comments text input field 
         */
        public static final int comments=0x7f060060;
        /**  Content wrapper 
         */
        public static final int container=0x7f060046;
        /**  Article content wrapper - in article content view 
         */
        public static final int content_wrap=0x7f06000f;
        /**  User country edit text field 
         */
        public static final int country=0x7f060040;
        /**  Description text view 
         */
        public static final int description=0x7f060062;
        public static final int disclaimer=0x7f06003b;
        public static final int disclosure_journal=0x7f06004d;
        public static final int disclosure_subspec=0x7f06004a;
        /**  User e-mail edit text field 
         */
        public static final int email=0x7f060035;
        /**  'Feedback' button (at Settings - about page) 
         */
        public static final int feedback_button=0x7f060056;
        /**  Filler view 
         */
        public static final int filler=0x7f060017;
        /**  Filter panel and Articles list drawer 
         */
        public static final int filter_panel_drawer=0x7f060063;
        /**  Shared filter panel include component 
         */
        public static final int filter_panel_incl=0x7f060065;
        /**  User first name edit text field 
         */
        public static final int fname=0x7f06003e;
        /**  Article text size single value 
         */
        public static final int font=0x7f060016;
        public static final int font_label=0x7f060059;
        /**  'Font size' selection button 
         */
        public static final int font_size_button=0x7f060058;
        public static final int font_title=0x7f06005a;
        /**  'Forgot password' button 
         */
        public static final int forgot_password_button=0x7f060039;
        public static final int fragment_container=0x7f06004f;
        public static final int image=0x7f06003d;
        /**  Items list view 
         */
        public static final int items_list=0x7f060031;
        /**  Items list wrapper 
         */
        public static final int items_list_wrapper=0x7f060030;
        /**  Journal label view (Filters sliding panel) 
         */
        public static final int journal_label=0x7f06004c;
        /**  Article journal name label 
         */
        public static final int journal_name=0x7f060011;
        /**  'Select journals' button (Filters sliding panel) 
         */
        public static final int journals_button=0x7f06004b;
        public static final int leftToRight=0x7f060002;
        /**  User last name edit text field 
         */
        public static final int lname=0x7f06003f;
        public static final int loader=0x7f06000c;
        /**  App logo 
         */
        public static final int logo=0x7f060061;
        /**  'Log out' button - at Settings "About" page 
         */
        public static final int logout=0x7f06005d;
        /**  Special messages top label 
         */
        public static final int message_label=0x7f06003a;
        /**  Article message text view (for "error" and info messages) 
         */
        public static final int message_text=0x7f06001c;
        /**  User name label 
         */
        public static final int name=0x7f06003c;
        public static final int page_title=0x7f060024;
        /**  App settings button 
         */
        public static final int settings_button=0x7f060023;
        /**  User password edit text field 
         */
        public static final int password=0x7f060036;
        public static final int privacy_button=0x7f06005b;
        /**  Privacy policy check box 
         */
        public static final int privacy_policy=0x7f060043;
        public static final int progress_bar=0x7f06001f;
        /**  Progress bar wrapper 
         */
        public static final int progress_bar_wrapper=0x7f06001e;
        /**  'Pub med' article link 
         */
        public static final int pub_med=0x7f060018;
        /**  Article published date label 
         */
        public static final int publish_date=0x7f060013;
        /**  Container for article publish date section 
         */
        public static final int publish_date_wrap=0x7f060012;
        /**  'Publisher' article link 
         */
        public static final int publisher=0x7f060019;
        /**  'Refresh' action bar button view 
         */
        public static final int refresh_button=0x7f060020;
        public static final int reset_filters=0x7f06004e;
        /**  Filter panel ribbon button 
         */
        public static final int ribbon=0x7f060064;
        /**  Articles list bottom area (Refresh/Filters ribbon buttons area) 
         */
        public static final int ribbon_footer=0x7f06002a;
        public static final int rightToLeft=0x7f060000;
        public static final int scrollView=0x7f06000d;
        /**  Articles list text search button 
         */
        public static final int search=0x7f060008;
        public static final int search_action_bar=0x7f060045;
        /**  Article search button 
         */
        public static final int search_button=0x7f06000a;
        public static final int search_text=0x7f060009;
        public static final int selected_items_button=0x7f060051;
        public static final int selected_items_disclosure=0x7f060053;
        public static final int selected_items_label=0x7f060052;
        public static final int selected_items_list=0x7f060054;
        /**  Articles filter text label 
         */
        public static final int selected_journals_label=0x7f060027;
        /**  Articles filter text label 
         */
        public static final int selected_subspecs_label=0x7f060026;
        /**  Separator view 
         */
        public static final int separator=0x7f060050;
        /**  Share button 
         */
        public static final int share_app_button=0x7f060057;
        /**  Share button 
         */
        public static final int share=0x7f06001a;
        public static final int should_subscribe=0x7f060042;
        /**  Sign In/Sign up links 
         */
        public static final int sign_in=0x7f060044;
        /**  'Sign in' button 
         */
        public static final int sign_in_button=0x7f060037;
        /**  'Sign up' button 
         */
        public static final int sign_up=0x7f060038;
        public static final int sliding_drawer=0x7f06002b;
        /**  Action bar sort-by button 
         */
        public static final int sort_by_spinner=0x7f060047;
        public static final int subject=0x7f06005f;
        public static final int subspec_label=0x7f060049;
        /**  'Select sub-specialties' button (Filters sliding panel) 
         */
        public static final int subspecs_button=0x7f060048;
        public static final int terms_button=0x7f06005c;
        public static final int title=0x7f060005;
        /**  App title text 
         */
        public static final int title_text=0x7f060007;
        public static final int topToBottom=0x7f060003;
        public static final int top_journals=0x7f060032;
        public static final int web_view=0x7f060033;
        /**  ZIP (postal code) edit text field 
         */
        public static final int zip=0x7f060041;
    }
    public static final class integer {
        /**  comments 
         */
        public static final int comments_length=0x7f0b000b;
        /**  email 
         */
        public static final int email_length=0x7f0b0008;
        /**  fname 
         */
        public static final int fname_length=0x7f0b0006;
        /**  Define text sizes for 3 basic levels 
         */
        public static final int font_size_large=0x7f0b0005;
        public static final int font_size_medium=0x7f0b0004;
        public static final int font_size_small=0x7f0b0003;
        /**  lname 
         */
        public static final int lname_length=0x7f0b0007;
        /**  password 
         */
        public static final int password_length=0x7f0b0009;
        /**  Splash screen durations 
         */
        public static final int resume_splash_delay=0x7f0b0001;
        public static final int splash_delay=0x7f0b0000;
        public static final int splash_delay_debug=0x7f0b0002;
        /**  zip 
         */
        public static final int zip_length=0x7f0b000a;
    }
    public static final class layout {
        /**  About Activity 
         */
        public static final int about_activity=0x7f030000;
        /**  Action bar base layout 
         */
        public static final int action_bar=0x7f030001;
        /**  Article content template 
         */
        public static final int article_content_activity=0x7f030002;
        public static final int article_list_info_message=0x7f030003;
        /**  Article list item view and its components 
         */
        public static final int article_list_item=0x7f030004;
        /**  MAIN view (for articles list and reader) 
         */
        public static final int articles_list_activity=0x7f030005;
        public static final int articles_list_fragment=0x7f030006;
        public static final int checkable_list_item=0x7f030007;
        public static final int items_list_fragment=0x7f030008;
        public static final int journals_list_fragment=0x7f030009;
        public static final int legal_activity=0x7f03000a;
        public static final int loading_layout=0x7f03000b;
        /**  'Sign In' Activity. 
         */
        public static final int login_activity=0x7f03000c;
        /**  SPLASH (APPLICATION LAUNCHER) 
         */
        public static final int md_splash_activity=0x7f03000d;
        public static final int sydera_share_activity=0x7f03000e;
        /**  Share list item 
         */
        public static final int sydera_share_item=0x7f03000f;
        /**  Splash screen activity. 
         */
        public static final int sydera_splash_activity=0x7f030010;
        /**  'New user' registration form Activity. 
         */
        public static final int registration_activity=0x7f030011;
        public static final int search_filter_fragment=0x7f030012;
        /**  Article filter panel 
         */
        public static final int search_filter_panel=0x7f030013;
        public static final int selected_items_button=0x7f030014;
        public static final int selected_items_list_fragment=0x7f030015;
        public static final int settings_activity=0x7f030016;
        public static final int share_article_email=0x7f030017;
        /**  App registration starting layout 
         */
        public static final int sign_decision_activity=0x7f030018;
        /**  Articles list view and drawer (MAIN ARTICLES LIST VIEW) 
         */
        public static final int sliding_drawer=0x7f030019;
        public static final int sort_by_item=0x7f03001a;
        public static final int web_view_activity=0x7f03001b;
    }
    public static final class string {
        public static final int about=0x7f090056;
        public static final int about_text=0x7f090065;
        /**  AD STUFF 
         */
        public static final int ads=0x7f09000b;
        public static final int all_journals=0x7f090039;
        public static final int all_subspecialties=0x7f090035;
        public static final int already_registered=0x7f090075;
        public static final int app_name=0x7f09000c;
        /**  APP LINKS and SHARE DATA 
         */
        public static final int app_share_title=0x7f09006a;
        public static final int article_share_title=0x7f090069;
        public static final int articles=0x7f090044;
        /**  JSON parsing 
         */
        public static final int articles_request_json=0x7f090008;
        public static final int button_cancel=0x7f090054;
        /**  COMMON CONTROLS (MISC. INFO LABELS) 
         */
        public static final int button_ok=0x7f090053;
        public static final int comments=0x7f09006f;
        public static final int country=0x7f090015;
        public static final int decision_description=0x7f090073;
        public static final int dev_environment=0x7f090000;
        public static final int email=0x7f09000d;
        public static final int email_address=0x7f090014;
        public static final int email_exists_error=0x7f09001d;
        public static final int email_length_error=0x7f090025;
        public static final int empty_comment_error=0x7f09006c;
        public static final int enter_valid_country_error=0x7f09001b;
        public static final int error_common=0x7f09002c;
        public static final int error_config=0x7f090074;
        /**  Connectivity 
         */
        public static final int error_no_connection=0x7f09002d;
        public static final int existing_user=0x7f090018;
        public static final int feedback=0x7f090057;
        public static final int feedback_action_description=0x7f09005a;
        public static final int feedback_success_message=0x7f09005b;
        /**  Feedback panel title and description 
         */
        public static final int feedback_title=0x7f090059;
        /**  'Filters' panel label 
         */
        public static final int filter_by=0x7f090030;
        public static final int filter_search_text=0x7f09003d;
        public static final int first_name=0x7f090012;
        /**  Flurry Agent API Key 
         */
        public static final int flurry_key=0x7f090002;
        public static final int fname_length_error=0x7f090023;
        /**  Font paths 
         */
        public static final int font_path_bold=0x7f09004d;
        public static final int font_path_bold_italic=0x7f09004e;
        public static final int font_path_italic=0x7f09004c;
        public static final int font_path_normal=0x7f09004b;
        /**  Font sizes labels 
         */
        public static final int font_size=0x7f09005f;
        public static final int font_size_large=0x7f090052;
        public static final int font_size_medium=0x7f090051;
        public static final int font_size_small=0x7f090050;
        public static final int font_size_title=0x7f09004f;
        public static final int forgot_password=0x7f090019;
        public static final int forgot_password_question=0x7f09001a;
        public static final int gcm_deleted=0x7f09007b;
        /**  GCM 
         */
        public static final int gcm_error=0x7f090079;
        public static final int gcm_message=0x7f090078;
        public static final int gcm_recoverable_error=0x7f09007a;
        public static final int gcm_registered=0x7f090076;
        public static final int gcm_unregistered=0x7f090077;
        public static final int general=0x7f090055;
        public static final int invalid_email_error=0x7f090022;
        public static final int invalid_login_data_error=0x7f09001f;
        public static final int invalid_signin_data_error=0x7f090020;
        public static final int journal=0x7f090037;
        public static final int journals=0x7f09003b;
        public static final int journals_title=0x7f090038;
        public static final int last_name=0x7f090013;
        public static final int lname_length_error=0x7f090024;
        public static final int logout=0x7f090066;
        public static final int sydera=0x7f09004a;
        public static final int most_recent=0x7f090042;
        public static final int never_use_sll=0x7f090001;
        public static final int new_user=0x7f090010;
        public static final int no_results_message=0x7f090045;
        public static final int oncology_articles=0x7f090072;
        public static final int options=0x7f09005e;
        public static final int password=0x7f09000e;
        public static final int password_sent_template=0x7f09001e;
        public static final int preferences=0x7f090003;
        public static final int privacy_policy=0x7f090061;
        public static final int privacy_policy_underline=0x7f090062;
        public static final int pub_med=0x7f090047;
        public static final int published_in=0x7f090028;
        public static final int publisher=0x7f090046;
        public static final int refresh=0x7f090031;
        public static final int registration_empty_fields_error=0x7f09002e;
        public static final int reset_filters=0x7f09003c;
        public static final int search_journals=0x7f090068;
        public static final int search_subspecs=0x7f090067;
        /**  'Filters' panel divider label 
         */
        public static final int selected=0x7f09003e;
        public static final int send_feedback=0x7f090058;
        /**  notifications 
         */
        public static final int server_register_error=0x7f09007f;
        public static final int server_registered=0x7f09007d;
        public static final int server_registering=0x7f09007c;
        public static final int server_unregister_error=0x7f090080;
        public static final int server_unregistered=0x7f09007e;
        public static final int session=0x7f090005;
        public static final int settings=0x7f090064;
        public static final int share=0x7f090048;
        public static final int share_app=0x7f09005d;
        public static final int share_app_subject=0x7f090006;
        public static final int share_app_url=0x7f09000a;
        public static final int share_application=0x7f09005c;
        /**  Share article 
         */
        public static final int share_article=0x7f090049;
        public static final int share_article_subject=0x7f090007;
        public static final int share_result_message=0x7f09006d;
        public static final int short_password_error=0x7f090021;
        public static final int sign_in=0x7f09000f;
        public static final int sign_up=0x7f090011;
        public static final int sort_by=0x7f090032;
        public static final int sorting=0x7f09002f;
        public static final int stub_article_title=0x7f090027;
        public static final int stub_journal_name=0x7f09002b;
        public static final int stub_journals_label=0x7f090041;
        public static final int stub_page_title=0x7f09006b;
        public static final int stub_published_in=0x7f09002a;
        public static final int stub_subspecs=0x7f090071;
        public static final int stub_subspecs_label=0x7f090040;
        public static final int stub_title=0x7f090070;
        public static final int subject=0x7f09006e;
        public static final int subscribe_prompt=0x7f090017;
        public static final int subspecialties=0x7f090036;
        public static final int subspecialties_title=0x7f090034;
        public static final int subspecialty=0x7f090033;
        public static final int terms=0x7f090060;
        public static final int terms_of_service=0x7f090063;
        public static final int top_journals=0x7f09003a;
        public static final int top_journals_json=0x7f090009;
        public static final int top_read=0x7f090043;
        public static final int uic=0x7f090004;
        public static final int user_not_found=0x7f09001c;
        public static final int vertical_separator=0x7f09003f;
        public static final int wait_message=0x7f090029;
        public static final int zip_length_error=0x7f090026;
        public static final int zip_postal_code=0x7f090016;
    }
    public static final class style {
        public static final int AppTheme=0x7f0c000d;
        /**  Base application theme 
         */
        public static final int OncTheme=0x7f0c0000;
        public static final int OncTheme_NoActionBar=0x7f0c0001;
        /**  Button styles 
         */
        public static final int bottom_bar_button=0x7f0c000c;
        /**  Simple message text label  
         */
        public static final int description_text=0x7f0c0006;
        /**  Default blue color for labels 
         */
        public static final int header_blue=0x7f0c0009;
        public static final int holo_like_button=0x7f0c0003;
        public static final int holo_like_padded_button=0x7f0c0008;
        public static final int message_label=0x7f0c0004;
        public static final int ribbon_label=0x7f0c000a;
        public static final int ribbon_value=0x7f0c000b;
        public static final int sign_button=0x7f0c0002;
        public static final int sign_edit_text=0x7f0c0005;
        public static final int sign_grey_label=0x7f0c0007;
    }
    public static final class styleable {
        /** Attributes that can be used with a MultiDirectionSlidingDrawer.
           @see #MultiDirectionSlidingDrawer_allowSingleTap
           @see #MultiDirectionSlidingDrawer_animateOnClick
           @see #MultiDirectionSlidingDrawer_bottomOffset
           @see #MultiDirectionSlidingDrawer_content
           @see #MultiDirectionSlidingDrawer_direction
           @see #MultiDirectionSlidingDrawer_handle
           @see #MultiDirectionSlidingDrawer_topOffset
         */
        public static final int[] MultiDirectionSlidingDrawer = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#allowSingleTap}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#animateOnClick}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#bottomOffset}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#content}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_content = 2;
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#direction}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_direction = 0;
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#handle}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_handle = 1;
        /**
          <p>This symbol is the offset where the {@link com.sydera.endocrinology.R.attr#topOffset}
          attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
         */
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;
    }
}
