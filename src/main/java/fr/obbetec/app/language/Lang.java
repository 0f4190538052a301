/*
 * Maps each text key of the app to a display string held in Android string resources, choosing the
 * English or French resource from a numeric language code. Callers ask through str(Lang), which
 * takes the context and language code from MobApp, or through str(Context, Lang, int) directly.
 * That method sends the key to langEn or langFr, and each of those first passes the key through
 * exceptions(), so a client whose Resource.client() id is "cbt14" sees port wording in place of
 * four town keys. When the per-language lookup gives a string that Strings.stringOk rejects, str
 * tries a shared, language-neutral resource for a fixed set of title, date and screen-id keys. No
 * state is kept between calls, so each lookup reads the current context, language and client
 * afresh.
 */
package fr.obbetec.app.language;

import android.content.Context;

import fr.zalbetia.bymobilus.R;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;

/**
 * Each constant is passed a number equal to its declaration position, from 0 for APP_TITLE to 131
 * for SCREEN_ID_HOMEICON, 132 constants in all; keeping that run unbroken means a constant
 * appended after SCREEN_ID_HOMEICON takes 132.
 */
public enum Lang {

    /**
     * APP_TITLE, DATES_START and DATES_END have no case in langFr or langEn, so any text for them
     * other than the empty string can come only from the shared fallback resources in str(Context,
     * Lang, int).
     */
    APP_TITLE(0),
    DATES_START(1),
    DATES_END(2),
    DATES_FROM_START_TILL_END(3),
    DIAPO_SCREEN_LABEL(4),
    DIAPO_SCREEN_ID(5),
    DIAPO_SCREEN_ACTIONBUTTONSTRING(6),
    HISTORY_SCREEN_LABEL(7),
    HISTORY_SCREEN_ID(8),
    HISTORY_DEL_TITLE(9),
    HISTORY_DEL_MESSAGE(10),
    HISTORY_DEL_YESBUTTON(11),
    HISTORY_DEL_NOBUTON(12),
    LIST_ORDER_COMMENT(13),
    LIST_SECTION_INCONNU(14),
    PAGE_CONTACT_TITLE_MAIL(15),
    PAGE_CONTACT_TITLE_WEB(16),
    PAGE_CONTACT_TITLE_TEL(17),
    PAGE_CONTACT_CANCEL(18),
    PAGE_SCREEN_ID(19),
    PAGE_HTMLERROR_TITLE(20),
    PAGE_HTMLERROR_MESSAGE(21),
    AS_WEBLINK_TEXTCOMPONENT(22),
    ROUTE_SCREEN_LABEL(23),
    ROUTE_SCREEN_ID(24),
    HOME_SCREEN_LABEL(25),
    HOME_SCREEN_ID(26),
    UPDATETEXT_UPDATE_TITLE(27),
    UPDATETEXT_UPDATEOK(28),
    UPDATETEXT_UPDATEUNKNOWN(29),
    UPDATETEXT_BUTTON_LATER(30),
    MAIN_SCREEN_LABEL(31),
    MAIN_SCREEN_ID(32),
    /**
     * INSTALL_MSG_ENVIRONMENT, INSTALL_DATABASE_MSG and INSTALL_DOWNLOADING have French and
     * English resources, whereas INSTALL_BACKGROUNDS_DIAPO between them is served only by the
     * shared fallback in str(Context, Lang, int).
     */
    INSTALL_MSG_ENVIRONMENT(33),
    INSTALL_BACKGROUNDS_DIAPO(34),
    INSTALL_DATABASE_MSG(35),
    UPDATETEXT_OK(36),
    INSTALL_DOWNLOADING(37),
    /**
     * The SCREEN_ID_ keys from here to SCREEN_ID_MAPBUTTON, like each *_SCREEN_ID key and
     * SCREEN_ID_HOMEICON, have no language variant in langFr or langEn; str(Context, Lang, int)
     * can only obtain text for them from its shared fallback switch.
     */
    SCREEN_ID_LOGO(38),
    SCREEN_ID_ACTIONBAR(39),
    SCREEN_ID_ACTIONMENU(40),
    SCREEN_ID_MENU(41),
    SCREEN_ID_HOMEBUTTON(42),
    SCREEN_ID_ICON(43),
    SCREEN_ID_MAPSWITCH(44),
    SCREEN_ID_MAPBUTTON(45),
    MAP_SCREEN_LABEL(46),
    MAP_SCREEN_ID(47),
    SCREEN_LABEL_ABOUT(48),
    SCREEN_LABEL_DB(49),
    SCREEN_LABEL_NDB(50),
    SCREEN_LABEL_WEB(51),
    WEBPGE_SCREEN_ID(52),
    INFO_TXT_LOADINGDATA(53),
    INFO_TXT_RETRIEVERTE(54),
    INFO_TXT_INFOTRANSFORMRTE(55),
    FREECANCEL_ANNULER(56),
    FREETEXT_TYPETITLE(57),
    OPT_TITLE_CENTERPOINT(58),
    OPT_CP1_NONE(59),
    OPT_CP2_AROUNDME(60),
    OPT_CP3_MAPCENTER(61),
    OPT_CP4_TOWN(62),
    OPT_CP5_POI(63),
    OPT_CP6_NEARBY(64),
    OPT_TITLE_DATES(65),
    OPT_TITLE_HANDICAP(66),
    OPT_TXT_HANDICAP(67),
    OPT_TITLE_PHOTOS(68),
    OPT_TXT_PHOTOS(69),
    OPT_TITLE_TEL(70),
    OPT_TXT_TEL(71),
    OPT_TITLE_LANG(72),
    OPT_TXT_LANG(73),
    OPT_DATE_TODAY(74),
    OPT_DATE_WEEKDAYS(75),
    OPT_DATE_WEEK(76),
    OPT_TXT_WEEKEND(77),
    OPT_TXT_CANCEL(78),
    FILTER_TXT_USER(79),
    FILTER_TXT_MAP(80),
    FILTER_TXT_TOWN(81),
    FILTER_TXT_POINT(82),
    FILTER_TXT_HANDICAP(83),
    FILTER_TXT_PROXIM_HANDICAP(84),
    INFO_TXT_MAPPOINTSLIST(85),
    INFO_TITLE_MAPPOINTSLIST(86),
    OPT_TITLE_OPTOUT(87),
    OPT_TXT_OPTOUT(88),
    /**
     * The five time-section keys A to E and the eight distance-section keys A to H below each read
     * their own resource in both languages.
     */
    TIME_SECTION_A(89),
    TIME_SECTION_B(90),
    TIME_SECTION_C(91),
    TIME_SECTION_D(92),
    TIME_SECTION_E(93),
    DISTANCE_SECTION_A(94),
    DISTANCE_SECTION_B(95),
    DISTANCE_SECTION_C(96),
    DISTANCE_SECTION_D(97),
    DISTANCE_SECTION_E(98),
    DISTANCE_SECTION_F(99),
    DISTANCE_SECTION_G(100),
    DISTANCE_SECTION_H(101),
    INFO_TITLE_NETWORKOK(102),
    INFO_TXT_NETWORKOK(103),
    INFO_TXT_CANCEL_ITEM(104),
    INFO_TITLE_SORTOPTIONS(105),
    UPD_TITLE_VERSION(106),
    UPD_TXT_VERSION(107),
    UPD_TITLE_UPDATE(108),
    UPD_TXT_UPDATE(109),
    INFO_TXT_GPXPOINTS(110),
    INFO_TXT_COLORPOINTS(111),
    INFO_TXT_NOLOCATION(112),
    INFO_TXT_NOTHINGFOUND(113),
    INFO_TITLE_NOTHINGFOUND(114),
    INFO_TXT_LISTEMPTY(115),
    INFO_TITLE_LISTEMPTY(116),
    INFO_TITLE_GPSTRACK(117),
    INFO_TXT_GPSTRACK(118),
    STATUS_TXT_NONETWORK(119),
    STATUS_TXT_WIFINET(120),
    STATUS_TXT_MOBILENET(121),
    /**
     * OPT_CP4_PORT, FILTER_TXT_PORT and, further down, TOWN_SCREEN_LABELPORT and FREETEXT_TYPEPORT
     * are the keys exceptions() substitutes for their town counterparts; they are looked up like
     * any other key and can also be requested directly.
     */
    OPT_CP4_PORT(122),
    FILTER_TXT_PORT(123),
    TOWN_SCREEN_LABELTOWN(124),
    TOWN_SCREEN_LABELPORT(125),
    TOWN_SCREEN_ID(126),
    /**
     * FREETEXT_TYPETOWN and FREETEXT_TYPEPORT follow the same town/port pairing as
     * OPT_CP4_TOWN/OPT_CP4_PORT and FILTER_TXT_TOWN/FILTER_TXT_PORT above.
     */
    FREETEXT_TYPETOWN(127),
    FREETEXT_TYPEPORT(128),
    OPTIONS_SCREEN_LABEL(129),
    OPTIONS_SCREEN_ID(130),
    SCREEN_ID_HOMEICON(131);

    /**
     * Holds the number given in the constant's declaration. Nothing in this enum reads it: the
     * lookups switch on the constant itself, so changing a number alters only what getStrId
     * reports, never which resource is returned.
     */
    private int strId;

    /**
     * Stores the declared number; enum constructors run once per constant when the enum class is
     * initialised.
     */
    Lang (final int id) {
        strId = id;
    }

    /**
     * Returns the declared number, for example 5 for DIAPO_SCREEN_ID; it matches ordinal() for the
     * constants as declared, but only because the numbers were written in sequence.
     */
    public int getStrId() {
        return strId;
    }

    /**
     * Takes both the context and the language code from MobApp at call time, so a language change
     * made through MobApp applies to the very next lookup; the code is passed on unchanged to the
     * three-argument str.
     */
    public static String str(final Lang strId) {
        final Context context = MobApp.getContext();
        final int locale = MobApp.getLang();
        return str(context, strId, locale);
    }

    /**
     * Swaps a town key for its port counterpart, but only when Resource.client() equals "cbt14";
     * four pairs are covered and any other key, or any other client, comes back unchanged. For
     * example, with client "cbt14" FILTER_TXT_TOWN returns FILTER_TXT_PORT, while with any other
     * client it returns FILTER_TXT_TOWN. The reassignment only changes the local parameter; the
     * enum constants themselves are never altered.
     */
    public static Lang exceptions(Lang strId){
        // The client check wraps all four swaps, so for other clients the whole chain below is
        // skipped and Resource.client() is read once per call.
        if (Resource.client().equals("cbt14")) {
            // The branches are exclusive, so a key matches at most one, and port keys are not
            // mapped back: passing OPT_CP4_PORT returns OPT_CP4_PORT.
            if (strId.equals(OPT_CP4_TOWN)) {
                strId = OPT_CP4_PORT;
            } else if (strId.equals(FILTER_TXT_TOWN)) {
                strId = FILTER_TXT_PORT;
            } else if (strId.equals(TOWN_SCREEN_LABELTOWN)) {
                strId = TOWN_SCREEN_LABELPORT;
            } else if (strId.equals(FREETEXT_TYPETOWN)) {
                strId = FREETEXT_TYPEPORT;
            }
        }
        return strId;
    }

    /**
     * Resolves a key with a two-stage lookup: first the per-language resource via langEn or
     * langFr, then, if Strings.stringOk rejects that result, a language-neutral resource chosen by
     * the key. A null context is replaced by MobApp's, so callers without one still get a string.
     * For keys covered by neither stage, the value the per-language method gave back is returned
     * as it is.
     */
    public static String str(final Context context, final Lang strId, final int locale) {
        // The resolved context is used by both the per-language call and the fallback, so both
        // stages read resources from the same context.
        final Context ctx = context == null ? MobApp.getContext() : context;

        // Both switch branches assign this, so the initial value never survives to the check
        // below.
        String str = "";
        // locale 2 is English, everything else falls back to French
        switch (locale) {
            // Example: locale 2 with OPT_CP4_TOWN and client "cbt14" reads en_opt_cp4_port; locale
            // 0, 1 or any other value with the same key and client reads fr_opt_cp4_port.
            case 2:
                str = langEn(ctx, strId);
                break;
            default:
                str = langFr(ctx, strId);
        }
        // The fallback switch is keyed on the caller's strId, not on exceptions(strId); none of
        // the four town keys that exceptions() can swap appears in it, so the two mechanisms do
        // not interact.
        if (!Strings.stringOk(str)) {
            // The keys listed here have no case in langFr or langEn, which therefore return an
            // empty string for them. The resources read here carry no language prefix and are the
            // same for English and French. A key found in neither this switch nor the per-language
            // ones keeps the per-language result.
            switch (strId) {
                // For example, when Strings.stringOk rejects langEn's empty result for APP_TITLE
                // at locale 2, the shared app_name resource is returned instead.
                case APP_TITLE:
                    str = ctx.getString(R.string.app_name);
                    break;
                case DATES_START:
                    str = ctx.getString(R.string.dates_start);
                    break;
                case DATES_END:
                    str = ctx.getString(R.string.dates_end);
                    break;
                case DIAPO_SCREEN_ID:
                    str = ctx.getString(R.string.diapo_screen_id);
                    break;
                case HISTORY_SCREEN_ID:
                    str = ctx.getString(R.string.history_screen_id);
                    break;
                case PAGE_SCREEN_ID:
                    str = ctx.getString(R.string.page_screen_id);
                    break;
                case ROUTE_SCREEN_ID:
                    str = ctx.getString(R.string.route_screen_id);
                    break;
                case HOME_SCREEN_ID:
                    str = ctx.getString(R.string.home_screen_id);
                    break;
                case MAIN_SCREEN_ID:
                    str = ctx.getString(R.string.main_screen_id);
                    break;
                // INSTALL_BACKGROUNDS_DIAPO is the one key here that is neither a title, a date
                // label nor a screen id, yet it follows the same path: no language-specific
                // resource, shared text only.
                case INSTALL_BACKGROUNDS_DIAPO:
                    str = ctx.getString(R.string.install_backgrounds_diapo);
                    break;
                case SCREEN_ID_LOGO:
                    str = ctx.getString(R.string.screen_id_logo);
                    break;
                case SCREEN_ID_ACTIONBAR:
                    str = ctx.getString(R.string.screen_id_actionbar);
                    break;
                case SCREEN_ID_ACTIONMENU:
                    str = ctx.getString(R.string.screen_id_actionmenu);
                    break;
                case SCREEN_ID_MENU:
                    str = ctx.getString(R.string.screen_id_menu);
                    break;
                case SCREEN_ID_HOMEBUTTON:
                    str = ctx.getString(R.string.screen_id_homebutton);
                    break;
                case SCREEN_ID_ICON:
                    str = ctx.getString(R.string.screen_id_icon);
                    break;
                case SCREEN_ID_MAPSWITCH:
                    str = ctx.getString(R.string.screen_id_mapswitch);
                    break;
                case SCREEN_ID_MAPBUTTON:
                    str = ctx.getString(R.string.screen_id_mapbutton);
                    break;
                case MAP_SCREEN_ID:
                    str = ctx.getString(R.string.map_screen_id);
                    break;
                case WEBPGE_SCREEN_ID:
                    str = ctx.getString(R.string.webpge_screen_id);
                    break;
                case TOWN_SCREEN_ID:
                    str = ctx.getString(R.string.town_screen_id);
                    break;
                case OPTIONS_SCREEN_ID:
                    str = ctx.getString(R.string.options_screen_id);
                    break;
                case SCREEN_ID_HOMEICON:
                    str = ctx.getString(R.string.screen_id_homeicon);
                    break;
            }
        }

        // Holds the per-language string, the shared fallback, or, when neither stage covers the
        // key, what the per-language method gave back.
        return str;
    }

    /**
     * Returns the French text for a key by switching on exceptions(strId), so for client "cbt14"
     * the town keys read their port resources. A null context is replaced by MobApp's, which lets
     * the method be called directly as well as through str. Keys with no case, such as APP_TITLE
     * and the screen ids, leave str at its initial empty value.
     */
    public static String langFr(Context ctx, final Lang strId) {
        // Same null handling as str(Context, Lang, int), needed because this method is public and
        // can be reached without passing through that method.
        ctx = ctx == null ? MobApp.getContext() : ctx;
        String str = "";
        // exceptions() runs on every call and so reads Resource.client() each time; for client
        // "cbt14" the OPT_CP4_TOWN, FILTER_TXT_TOWN, TOWN_SCREEN_LABELTOWN and FREETEXT_TYPETOWN
        // cases below are never reached.
        switch (exceptions(strId)) {
            // Each case reads the resource named after the key in lower case with a fr_ prefix,
            // for example DATES_FROM_START_TILL_END reads fr_dates_from_start_till_end;
            // TIME_SECTION_A differs, reading fr_time_section_A.
            case DATES_FROM_START_TILL_END:
                str = ctx.getString(R.string.fr_dates_from_start_till_end);
                break;
            case DIAPO_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_diapo_screen_label);
                break;
            case DIAPO_SCREEN_ACTIONBUTTONSTRING:
                str = ctx.getString(R.string.fr_diapo_screen_actionbuttonstring);
                break;
            case HISTORY_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_history_screen_label);
                break;
            case HISTORY_DEL_TITLE:
                str = ctx.getString(R.string.fr_history_del_title);
                break;
            case HISTORY_DEL_MESSAGE:
                str = ctx.getString(R.string.fr_history_del_message);
                break;
            case HISTORY_DEL_YESBUTTON:
                str = ctx.getString(R.string.fr_history_del_yesbutton);
                break;
            case HISTORY_DEL_NOBUTON:
                str = ctx.getString(R.string.fr_history_del_nobuton);
                break;
            case LIST_ORDER_COMMENT:
                str = ctx.getString(R.string.fr_list_order_comment);
                break;
            case PAGE_CONTACT_TITLE_MAIL:
                str = ctx.getString(R.string.fr_page_contact_title_mail);
                break;
            case PAGE_CONTACT_TITLE_WEB:
                str = ctx.getString(R.string.fr_page_contact_title_web);
                break;
            case PAGE_CONTACT_TITLE_TEL:
                str = ctx.getString(R.string.fr_page_contact_title_tel);
                break;
            case PAGE_CONTACT_CANCEL:
                str = ctx.getString(R.string.fr_page_contact_cancel);
                break;
            case PAGE_HTMLERROR_TITLE:
                str = ctx.getString(R.string.fr_page_htmlerror_title);
                break;
            case PAGE_HTMLERROR_MESSAGE:
                str = ctx.getString(R.string.fr_page_htmlerror_message);
                break;
            case AS_WEBLINK_TEXTCOMPONENT:
                str = ctx.getString(R.string.fr_as_weblink_textcomponent);
                break;
            case ROUTE_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_route_screen_label);
                break;
            case HOME_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_home_screen_label);
                break;
            case UPDATETEXT_UPDATE_TITLE:
                str = ctx.getString(R.string.fr_updatetext_update_title);
                break;
            case UPDATETEXT_UPDATEOK:
                str = ctx.getString(R.string.fr_updatetext_updateok);
                break;
            case UPDATETEXT_UPDATEUNKNOWN:
                str = ctx.getString(R.string.fr_updatetext_updateunknown);
                break;
            case UPDATETEXT_BUTTON_LATER:
                str = ctx.getString(R.string.fr_updatetext_button_later);
                break;
            case MAIN_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_main_screen_label);
                break;
            case INSTALL_MSG_ENVIRONMENT:
                str = ctx.getString(R.string.fr_install_msg_environment);
                break;
            case INSTALL_DATABASE_MSG:
                str = ctx.getString(R.string.fr_install_database_msg);
                break;
            case UPDATETEXT_OK:
                str = ctx.getString(R.string.fr_updatetext_ok);
                break;
            case INSTALL_DOWNLOADING:
                str = ctx.getString(R.string.fr_install_downloading);
                break;
            case MAP_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_map_screen_label);
                break;
            case SCREEN_LABEL_ABOUT:
                str = ctx.getString(R.string.fr_screen_label_about);
                break;
            case SCREEN_LABEL_DB:
                str = ctx.getString(R.string.fr_screen_label_db);
                break;
            case SCREEN_LABEL_NDB:
                str = ctx.getString(R.string.fr_screen_label_ndb);
                break;
            case SCREEN_LABEL_WEB:
                str = ctx.getString(R.string.fr_screen_label_web);
                break;
            case INFO_TXT_LOADINGDATA:
                str = ctx.getString(R.string.fr_info_txt_loadingdata);
                break;
            case INFO_TXT_RETRIEVERTE:
                str = ctx.getString(R.string.fr_info_txt_retrieverte);
                break;
            case INFO_TXT_INFOTRANSFORMRTE:
                str = ctx.getString(R.string.fr_info_txt_infotransformrte);
                break;
            case FREECANCEL_ANNULER:
                str = ctx.getString(R.string.fr_freecancel_annuler);
                break;
            case FREETEXT_TYPETITLE:
                str = ctx.getString(R.string.fr_freetext_typetitle);
                break;
            // For client "cbt14" this key has already been turned into FREETEXT_TYPEPORT by
            // exceptions(), so this case serves the other clients only.
            case FREETEXT_TYPETOWN:
                str = ctx.getString(R.string.fr_freetext_typetown);
                break;
            case LIST_SECTION_INCONNU:
                str = ctx.getString(R.string.fr_list_section_inconnu);
                break;
            case INFO_TITLE_GPSTRACK:
                str = ctx.getString(R.string.fr_info_title_gpstrack);
                break;
            case INFO_TXT_GPSTRACK:
                str = ctx.getString(R.string.fr_info_txt_gpstrack);
                break;
            // Reached for clients other than "cbt14"; that client is sent to the
            // TOWN_SCREEN_LABELPORT case near the end instead.
            case TOWN_SCREEN_LABELTOWN:
                str = ctx.getString(R.string.fr_town_screen_labeltown);
                break;
            case OPT_TITLE_CENTERPOINT:
                str = ctx.getString(R.string.fr_opt_title_centerpoint);
                break;
            case OPT_CP1_NONE:
                str = ctx.getString(R.string.fr_opt_cp1_none);
                break;
            case OPT_CP2_AROUNDME:
                str = ctx.getString(R.string.fr_opt_cp2_aroundme);
                break;
            case OPT_CP3_MAPCENTER:
                str = ctx.getString(R.string.fr_opt_cp3_mapcenter);
                break;
            // Reached for clients other than "cbt14"; that client is sent to the OPT_CP4_PORT case
            // near the end instead.
            case OPT_CP4_TOWN:
                str = ctx.getString(R.string.fr_opt_cp4_town);
                break;
            case OPT_CP5_POI:
                str = ctx.getString(R.string.fr_opt_cp5_poi);
                break;
            case OPT_CP6_NEARBY:
                str = ctx.getString(R.string.fr_opt_cp6_nearby);
                break;
            case OPT_TITLE_DATES:
                str = ctx.getString(R.string.fr_opt_title_dates);
                break;
            case OPT_TITLE_HANDICAP:
                str = ctx.getString(R.string.fr_opt_title_handicap);
                break;
            case OPT_TXT_HANDICAP:
                str = ctx.getString(R.string.fr_opt_txt_handicap);
                break;
            case OPT_TITLE_PHOTOS:
                str = ctx.getString(R.string.fr_opt_title_photos);
                break;
            case OPT_TXT_PHOTOS:
                str = ctx.getString(R.string.fr_opt_txt_photos);
                break;
            case OPT_TITLE_TEL:
                str = ctx.getString(R.string.fr_opt_title_tel);
                break;
            case OPT_TXT_TEL:
                str = ctx.getString(R.string.fr_opt_txt_tel);
                break;
            case OPT_TITLE_LANG:
                str = ctx.getString(R.string.fr_opt_title_lang);
                break;
            case OPT_TXT_LANG:
                str = ctx.getString(R.string.fr_opt_txt_lang);
                break;
            case OPT_DATE_TODAY:
                str = ctx.getString(R.string.fr_opt_date_today);
                break;
            case OPT_DATE_WEEKDAYS:
                str = ctx.getString(R.string.fr_opt_date_weekdays);
                break;
            case OPT_DATE_WEEK:
                str = ctx.getString(R.string.fr_opt_date_week);
                break;
            case OPT_TXT_WEEKEND:
                str = ctx.getString(R.string.fr_opt_txt_weekend);
                break;
            case OPT_TXT_CANCEL:
                str = ctx.getString(R.string.fr_opt_txt_cancel);
                break;
            case FILTER_TXT_USER:
                str = ctx.getString(R.string.fr_filter_txt_user);
                break;
            case FILTER_TXT_MAP:
                str = ctx.getString(R.string.fr_filter_txt_map);
                break;
            // Reached for clients other than "cbt14"; that client is sent to the FILTER_TXT_PORT
            // case near the end instead.
            case FILTER_TXT_TOWN:
                str = ctx.getString(R.string.fr_filter_txt_town);
                break;
            case FILTER_TXT_POINT:
                str = ctx.getString(R.string.fr_filter_txt_point);
                break;
            case FILTER_TXT_HANDICAP:
                str = ctx.getString(R.string.fr_filter_txt_handicap);
                break;
            case FILTER_TXT_PROXIM_HANDICAP:
                str = ctx.getString(R.string.fr_filter_txt_proxim_handicap);
                break;
            case INFO_TXT_MAPPOINTSLIST:
                str = ctx.getString(R.string.fr_info_txt_mappointslist);
                break;
            case INFO_TITLE_MAPPOINTSLIST:
                str = ctx.getString(R.string.fr_info_title_mappointslist);
                break;
            case OPT_TITLE_OPTOUT:
                str = ctx.getString(R.string.fr_opt_title_optout);
                break;
            case OPT_TXT_OPTOUT:
                str = ctx.getString(R.string.fr_opt_txt_optout);
                break;
            // The resource named here keeps its upper-case A; Android resource ids are
            // case-sensitive, so fr_time_section_a would name a different resource.
            case TIME_SECTION_A:
                str = ctx.getString(R.string.fr_time_section_A);
                break;
            case TIME_SECTION_B:
                str = ctx.getString(R.string.fr_time_section_b);
                break;
            case TIME_SECTION_C:
                str = ctx.getString(R.string.fr_time_section_c);
                break;
            case TIME_SECTION_D:
                str = ctx.getString(R.string.fr_time_section_d);
                break;
            case TIME_SECTION_E:
                str = ctx.getString(R.string.fr_time_section_e);
                break;
            // Distance sections A to H map one-to-one to fr_distance_section_a through
            // fr_distance_section_h, each written in lower case.
            case DISTANCE_SECTION_A:
                str = ctx.getString(R.string.fr_distance_section_a);
                break;
            case DISTANCE_SECTION_B:
                str = ctx.getString(R.string.fr_distance_section_b);
                break;
            case DISTANCE_SECTION_C:
                str = ctx.getString(R.string.fr_distance_section_c);
                break;
            case DISTANCE_SECTION_D:
                str = ctx.getString(R.string.fr_distance_section_d);
                break;
            case DISTANCE_SECTION_E:
                str = ctx.getString(R.string.fr_distance_section_e);
                break;
            case DISTANCE_SECTION_F:
                str = ctx.getString(R.string.fr_distance_section_f);
                break;
            case DISTANCE_SECTION_G:
                str = ctx.getString(R.string.fr_distance_section_g);
                break;
            case DISTANCE_SECTION_H:
                str = ctx.getString(R.string.fr_distance_section_h);
                break;
            case INFO_TITLE_NETWORKOK:
                str = ctx.getString(R.string.fr_info_title_networkok);
                break;
            case INFO_TXT_NETWORKOK:
                str = ctx.getString(R.string.fr_info_txt_networkok);
                break;
            case INFO_TXT_CANCEL_ITEM:
                str = ctx.getString(R.string.fr_info_txt_cancel_item);
                break;
            case INFO_TITLE_SORTOPTIONS:
                str = ctx.getString(R.string.fr_info_title_sortoptions);
                break;
            case UPD_TITLE_VERSION:
                str = ctx.getString(R.string.fr_upd_title_version);
                break;
            case UPD_TXT_VERSION:
                str = ctx.getString(R.string.fr_upd_txt_version);
                break;
            case UPD_TITLE_UPDATE:
                str = ctx.getString(R.string.fr_upd_title_update);
                break;
            case UPD_TXT_UPDATE:
                str = ctx.getString(R.string.fr_upd_txt_update);
                break;
            case INFO_TXT_GPXPOINTS:
                str = ctx.getString(R.string.fr_info_txt_gpxpoints);
                break;
            case INFO_TXT_COLORPOINTS:
                str = ctx.getString(R.string.fr_info_txt_colorpoints);
                break;
            case INFO_TXT_NOLOCATION:
                str = ctx.getString(R.string.fr_info_txt_nolocation);
                break;
            case INFO_TXT_NOTHINGFOUND:
                str = ctx.getString(R.string.fr_info_txt_nothingfound);
                break;
            case INFO_TITLE_NOTHINGFOUND:
                str = ctx.getString(R.string.fr_info_title_nothingfound);
                break;
            case INFO_TXT_LISTEMPTY:
                str = ctx.getString(R.string.fr_info_txt_listempty);
                break;
            case INFO_TITLE_LISTEMPTY:
                str = ctx.getString(R.string.fr_info_title_listempty);
                break;
            // The port keys are reached through exceptions() for the "cbt14" client, or when one
            // is requested directly.
            case OPT_CP4_PORT:
                str = ctx.getString(R.string.fr_opt_cp4_port);
                break;
            case FILTER_TXT_PORT:
                str = ctx.getString(R.string.fr_filter_txt_port);
                break;
            case TOWN_SCREEN_LABELPORT:
                str = ctx.getString(R.string.fr_town_screen_labelport);
                break;
            case FREETEXT_TYPEPORT:
                str = ctx.getString(R.string.fr_freetext_typeport);
                break;
            // OPTIONS_SCREEN_LABEL has a per-language resource, while OPTIONS_SCREEN_ID is served
            // only by the shared fallback in str(Context, Lang, int).
            case OPTIONS_SCREEN_LABEL:
                str = ctx.getString(R.string.fr_options_screen_label);
                break;
        }

        // An empty result here is what str(Context, Lang, int) passes to Strings.stringOk before
        // deciding whether to try its fallback.
        return str;
    }

    /**
     * Mirrors langFr case for case, with the same keys and the same exceptions() swap, but reads
     * en_ resources. str calls it only for language code 2, though it is public and can be called
     * directly with any key; a null context is again replaced by MobApp's.
     */
    public static String langEn(Context ctx, final Lang strId) {
        ctx = ctx == null ? MobApp.getContext() : ctx;
        String str = "";
        // As in langFr, for client "cbt14" the four town cases below are bypassed in favour of the
        // port cases near the end.
        switch (exceptions(strId)) {
            // Resource names follow the key in lower case with an en_ prefix, for example
            // en_dates_from_start_till_end; TIME_SECTION_A differs, reading en_time_section_A.
            case DATES_FROM_START_TILL_END:
                str = ctx.getString(R.string.en_dates_from_start_till_end);
                break;
            case DIAPO_SCREEN_LABEL:
                str = ctx.getString(R.string.en_diapo_screen_label);
                break;
            case DIAPO_SCREEN_ACTIONBUTTONSTRING:
                str = ctx.getString(R.string.en_diapo_screen_actionbuttonstring);
                break;
            case HISTORY_SCREEN_LABEL:
                str = ctx.getString(R.string.en_history_screen_label);
                break;
            case HISTORY_DEL_TITLE:
                str = ctx.getString(R.string.en_history_del_title);
                break;
            case HISTORY_DEL_MESSAGE:
                str = ctx.getString(R.string.en_history_del_message);
                break;
            case HISTORY_DEL_YESBUTTON:
                str = ctx.getString(R.string.en_history_del_yesbutton);
                break;
            case HISTORY_DEL_NOBUTON:
                str = ctx.getString(R.string.en_history_del_nobuton);
                break;
            case LIST_ORDER_COMMENT:
                str = ctx.getString(R.string.en_list_order_comment);
                break;
            case PAGE_CONTACT_TITLE_MAIL:
                str = ctx.getString(R.string.en_page_contact_title_mail);
                break;
            case PAGE_CONTACT_TITLE_WEB:
                str = ctx.getString(R.string.en_page_contact_title_web);
                break;
            case PAGE_CONTACT_TITLE_TEL:
                str = ctx.getString(R.string.en_page_contact_title_tel);
                break;
            case PAGE_CONTACT_CANCEL:
                str = ctx.getString(R.string.en_page_contact_cancel);
                break;
            case PAGE_HTMLERROR_TITLE:
                str = ctx.getString(R.string.en_page_htmlerror_title);
                break;
            case PAGE_HTMLERROR_MESSAGE:
                str = ctx.getString(R.string.en_page_htmlerror_message);
                break;
            case AS_WEBLINK_TEXTCOMPONENT:
                str = ctx.getString(R.string.en_as_weblink_textcomponent);
                break;
            case ROUTE_SCREEN_LABEL:
                str = ctx.getString(R.string.en_route_screen_label);
                break;
            case HOME_SCREEN_LABEL:
                str = ctx.getString(R.string.en_home_screen_label);
                break;
            case UPDATETEXT_UPDATE_TITLE:
                str = ctx.getString(R.string.en_updatetext_update_title);
                break;
            case UPDATETEXT_UPDATEOK:
                str = ctx.getString(R.string.en_updatetext_updateok);
                break;
            case UPDATETEXT_UPDATEUNKNOWN:
                str = ctx.getString(R.string.en_updatetext_updateunknown);
                break;
            case UPDATETEXT_BUTTON_LATER:
                str = ctx.getString(R.string.en_updatetext_button_later);
                break;
            case MAIN_SCREEN_LABEL:
                str = ctx.getString(R.string.en_main_screen_label);
                break;
            case INSTALL_MSG_ENVIRONMENT:
                str = ctx.getString(R.string.en_install_msg_environment);
                break;
            case INSTALL_DATABASE_MSG:
                str = ctx.getString(R.string.en_install_database_msg);
                break;
            case UPDATETEXT_OK:
                str = ctx.getString(R.string.en_updatetext_ok);
                break;
            case INSTALL_DOWNLOADING:
                str = ctx.getString(R.string.en_install_downloading);
                break;
            case MAP_SCREEN_LABEL:
                str = ctx.getString(R.string.en_map_screen_label);
                break;
            case SCREEN_LABEL_ABOUT:
                str = ctx.getString(R.string.en_screen_label_about);
                break;
            case SCREEN_LABEL_DB:
                str = ctx.getString(R.string.en_screen_label_db);
                break;
            case SCREEN_LABEL_NDB:
                str = ctx.getString(R.string.en_screen_label_ndb);
                break;
            case SCREEN_LABEL_WEB:
                str = ctx.getString(R.string.en_screen_label_web);
                break;
            case INFO_TXT_LOADINGDATA:
                str = ctx.getString(R.string.en_info_txt_loadingdata);
                break;
            case INFO_TXT_RETRIEVERTE:
                str = ctx.getString(R.string.en_info_txt_retrieverte);
                break;
            case INFO_TXT_INFOTRANSFORMRTE:
                str = ctx.getString(R.string.en_info_txt_infotransformrte);
                break;
            case FREECANCEL_ANNULER:
                str = ctx.getString(R.string.en_freecancel_annuler);
                break;
            case FREETEXT_TYPETITLE:
                str = ctx.getString(R.string.en_freetext_typetitle);
                break;
            // Reached for clients other than "cbt14"; that client lands on FREETEXT_TYPEPORT
            // instead.
            case FREETEXT_TYPETOWN:
                str = ctx.getString(R.string.en_freetext_typetown);
                break;
            case LIST_SECTION_INCONNU:
                str = ctx.getString(R.string.en_list_section_inconnu);
                break;
            case INFO_TITLE_GPSTRACK:
                str = ctx.getString(R.string.en_info_title_gpstrack);
                break;
            case INFO_TXT_GPSTRACK:
                str = ctx.getString(R.string.en_info_txt_gpstrack);
                break;
            case TOWN_SCREEN_LABELTOWN:
                str = ctx.getString(R.string.en_town_screen_labeltown);
                break;
            case OPT_TITLE_CENTERPOINT:
                str = ctx.getString(R.string.en_opt_title_centerpoint);
                break;
            case OPT_CP1_NONE:
                str = ctx.getString(R.string.en_opt_cp1_none);
                break;
            case OPT_CP2_AROUNDME:
                str = ctx.getString(R.string.en_opt_cp2_aroundme);
                break;
            case OPT_CP3_MAPCENTER:
                str = ctx.getString(R.string.en_opt_cp3_mapcenter);
                break;
            // Reached for clients other than "cbt14"; that client lands on OPT_CP4_PORT instead.
            case OPT_CP4_TOWN:
                str = ctx.getString(R.string.en_opt_cp4_town);
                break;
            case OPT_CP5_POI:
                str = ctx.getString(R.string.en_opt_cp5_poi);
                break;
            case OPT_CP6_NEARBY:
                str = ctx.getString(R.string.en_opt_cp6_nearby);
                break;
            case OPT_TITLE_DATES:
                str = ctx.getString(R.string.en_opt_title_dates);
                break;
            case OPT_TITLE_HANDICAP:
                str = ctx.getString(R.string.en_opt_title_handicap);
                break;
            case OPT_TXT_HANDICAP:
                str = ctx.getString(R.string.en_opt_txt_handicap);
                break;
            case OPT_TITLE_PHOTOS:
                str = ctx.getString(R.string.en_opt_title_photos);
                break;
            case OPT_TXT_PHOTOS:
                str = ctx.getString(R.string.en_opt_txt_photos);
                break;
            case OPT_TITLE_TEL:
                str = ctx.getString(R.string.en_opt_title_tel);
                break;
            case OPT_TXT_TEL:
                str = ctx.getString(R.string.en_opt_txt_tel);
                break;
            case OPT_TITLE_LANG:
                str = ctx.getString(R.string.en_opt_title_lang);
                break;
            case OPT_TXT_LANG:
                str = ctx.getString(R.string.en_opt_txt_lang);
                break;
            case OPT_DATE_TODAY:
                str = ctx.getString(R.string.en_opt_date_today);
                break;
            case OPT_DATE_WEEKDAYS:
                str = ctx.getString(R.string.en_opt_date_weekdays);
                break;
            case OPT_DATE_WEEK:
                str = ctx.getString(R.string.en_opt_date_week);
                break;
            case OPT_TXT_WEEKEND:
                str = ctx.getString(R.string.en_opt_txt_weekend);
                break;
            case OPT_TXT_CANCEL:
                str = ctx.getString(R.string.en_opt_txt_cancel);
                break;
            case FILTER_TXT_USER:
                str = ctx.getString(R.string.en_filter_txt_user);
                break;
            case FILTER_TXT_MAP:
                str = ctx.getString(R.string.en_filter_txt_map);
                break;
            // Reached for clients other than "cbt14"; that client lands on FILTER_TXT_PORT
            // instead.
            case FILTER_TXT_TOWN:
                str = ctx.getString(R.string.en_filter_txt_town);
                break;
            case FILTER_TXT_POINT:
                str = ctx.getString(R.string.en_filter_txt_point);
                break;
            case FILTER_TXT_HANDICAP:
                str = ctx.getString(R.string.en_filter_txt_handicap);
                break;
            case FILTER_TXT_PROXIM_HANDICAP:
                str = ctx.getString(R.string.en_filter_txt_proxim_handicap);
                break;
            case INFO_TXT_MAPPOINTSLIST:
                str = ctx.getString(R.string.en_info_txt_mappointslist);
                break;
            case INFO_TITLE_MAPPOINTSLIST:
                str = ctx.getString(R.string.en_info_title_mappointslist);
                break;
            case OPT_TITLE_OPTOUT:
                str = ctx.getString(R.string.en_opt_title_optout);
                break;
            case OPT_TXT_OPTOUT:
                str = ctx.getString(R.string.en_opt_txt_optout);
                break;
            case TIME_SECTION_A:
                // The upper-case A in this resource name matches the French counterpart
                // fr_time_section_A and must be kept in any rename.
                str = ctx.getString(R.string.en_time_section_A);
                break;
            case TIME_SECTION_B:
                str = ctx.getString(R.string.en_time_section_b);
                break;
            case TIME_SECTION_C:
                str = ctx.getString(R.string.en_time_section_c);
                break;
            case TIME_SECTION_D:
                str = ctx.getString(R.string.en_time_section_d);
                break;
            case TIME_SECTION_E:
                str = ctx.getString(R.string.en_time_section_e);
                break;
            case DISTANCE_SECTION_A:
                str = ctx.getString(R.string.en_distance_section_a);
                break;
            case DISTANCE_SECTION_B:
                str = ctx.getString(R.string.en_distance_section_b);
                break;
            case DISTANCE_SECTION_C:
                str = ctx.getString(R.string.en_distance_section_c);
                break;
            case DISTANCE_SECTION_D:
                str = ctx.getString(R.string.en_distance_section_d);
                break;
            case DISTANCE_SECTION_E:
                str = ctx.getString(R.string.en_distance_section_e);
                break;
            case DISTANCE_SECTION_F:
                str = ctx.getString(R.string.en_distance_section_f);
                break;
            case DISTANCE_SECTION_G:
                str = ctx.getString(R.string.en_distance_section_g);
                break;
            case DISTANCE_SECTION_H:
                str = ctx.getString(R.string.en_distance_section_h);
                break;
            case INFO_TITLE_NETWORKOK:
                str = ctx.getString(R.string.en_info_title_networkok);
                break;
            case INFO_TXT_NETWORKOK:
                str = ctx.getString(R.string.en_info_txt_networkok);
                break;
            case INFO_TXT_CANCEL_ITEM:
                str = ctx.getString(R.string.en_info_txt_cancel_item);
                break;
            case INFO_TITLE_SORTOPTIONS:
                str = ctx.getString(R.string.en_info_title_sortoptions);
                break;
            case UPD_TITLE_VERSION:
                str = ctx.getString(R.string.en_upd_title_version);
                break;
            case UPD_TXT_VERSION:
                str = ctx.getString(R.string.en_upd_txt_version);
                break;
            case UPD_TITLE_UPDATE:
                str = ctx.getString(R.string.en_upd_title_update);
                break;
            case UPD_TXT_UPDATE:
                str = ctx.getString(R.string.en_upd_txt_update);
                break;
            case INFO_TXT_GPXPOINTS:
                str = ctx.getString(R.string.en_info_txt_gpxpoints);
                break;
            case INFO_TXT_COLORPOINTS:
                str = ctx.getString(R.string.en_info_txt_colorpoints);
                break;
            case INFO_TXT_NOLOCATION:
                str = ctx.getString(R.string.en_info_txt_nolocation);
                break;
            case INFO_TXT_NOTHINGFOUND:
                str = ctx.getString(R.string.en_info_txt_nothingfound);
                break;
            case INFO_TITLE_NOTHINGFOUND:
                str = ctx.getString(R.string.en_info_title_nothingfound);
                break;
            case INFO_TXT_LISTEMPTY:
                str = ctx.getString(R.string.en_info_txt_listempty);
                break;
            case INFO_TITLE_LISTEMPTY:
                str = ctx.getString(R.string.en_info_title_listempty);
                break;
            // The port keys are reached through exceptions() for the "cbt14" client, or when one
            // is requested directly.
            case OPT_CP4_PORT:
                str = ctx.getString(R.string.en_opt_cp4_port);
                break;
            case FILTER_TXT_PORT:
                str = ctx.getString(R.string.en_filter_txt_port);
                break;
            case TOWN_SCREEN_LABELPORT:
                str = ctx.getString(R.string.en_town_screen_labelport);
                break;
            case FREETEXT_TYPEPORT:
                str = ctx.getString(R.string.en_freetext_typeport);
                break;
            // Without a case here, a key yields the empty string from this method, as APP_TITLE
            // and the screen-id keys do.
            case OPTIONS_SCREEN_LABEL:
                str = ctx.getString(R.string.en_options_screen_label);
                break;
        }

        return str;
    }
}
