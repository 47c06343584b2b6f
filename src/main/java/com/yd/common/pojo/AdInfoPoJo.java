/*
 * Serializable so a whole ad can travel in an Intent extra, as DownloadService reads it. Tracking
 * code reads the URL lists, while rendering and click handling read the plain fields.
 */
package com.yd.common.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad as the YdSDK server sends it (see AdInfoParser), with the tracking URL lists and the
 * click position recorded when it is tapped.
 */
public class AdInfoPoJo implements Serializable {
    /**
     * Every list starts empty rather than null, so iterating an unfilled list sends nothing.
     */
    public ArrayList<String> impress_notice_urls = new ArrayList<>();
    public ArrayList<String> click_notice_urls = new ArrayList<>();
    public ArrayList<String> before_impress_notice_urls = new ArrayList<>();
    public ArrayList<String> download_notice_urls = new ArrayList<>();
    public ArrayList<String> download_start_notice_urls = new ArrayList<>();
    public ArrayList<String> install_notice_urls = new ArrayList<>();
    public ArrayList<String> deeplink_notice_urls = new ArrayList<>();
    public ArrayList<String> start_deeplink_urls = new ArrayList<>();
    public ArrayList<String> end_deeplink_urls = new ArrayList<>();
    public ArrayList<String> playing_start_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_end_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_skip_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_close_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_parse_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_continue_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_quiet_notice_urls = new ArrayList<>();
    public ArrayList<String> playing_full_notice_urls = new ArrayList<>();
    /**
     * Primitive fields default to 0 and strings to null until a parser fills them, so readers such
     * as RewardVideoManager test strings for emptiness.
     */
    public int relation_target;
    public int inventory_source;
    public String adtype;
    public int width;
    public int height;
    public String adid;
    public String creative_type;
    public String ac_type;
    public String click_position;
    public String app_package;
    public String app_size;
    public String htmlStr;
    public String description;
    public String img_url;
    public String end_html;
    public String click_url;
    public String deep_url;
    public String title;
    public String logo_icon;
    public String wxAppId;
    public String miniProgramOriginId;
    public String miniPath;
    public String video_url;
    public int skip;
    public int skip_time;
    public String button;
    public String ad_logo;
    public String ad_text;
    /**
     * The float pair and the int pair both hold the tap position and stay at 0 until a click is
     * recorded.
     */
    public float r_pos_x;
    public float r_pos_y;
    public int a_pos_x;
    public int a_pos_y;
}
