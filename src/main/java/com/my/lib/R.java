package com.my.lib;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int view_scale=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int content_bg_color=0x7f080001;
        public static final int list_bg_color=0x7f080002;
        public static final int new_bg_color=0x7f080003;
        public static final int title_bg_color=0x7f080000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_bg=0x7f020001;
        public static final int back_click=0x7f020002;
        public static final int bg=0x7f020003;
        public static final int bg_pop_item=0x7f020004;
        public static final int bg_pop_pressed=0x7f020005;
        public static final int bottom=0x7f020006;
        public static final int composer_button=0x7f020007;
        public static final int composer_icn_plus=0x7f020008;
        public static final int copy=0x7f020009;
        public static final int copy_bg=0x7f02000a;
        public static final int copy_click=0x7f02000b;
        public static final int detail=0x7f02000c;
        public static final int detail_bg=0x7f02000d;
        public static final int detail_click=0x7f02000e;
        public static final int fav=0x7f02000f;
        public static final int fav_bg=0x7f020010;
        public static final int fav_click=0x7f020011;
        public static final int fav_love=0x7f020012;
        public static final int float_left_right=0x7f020013;
        public static final int full_screen=0x7f020014;
        public static final int full_screen_bg=0x7f020015;
        public static final int full_screen_click=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int icon_72=0x7f020018;
        public static final int joke=0x7f020019;
        public static final int left_bottom=0x7f02001a;
        public static final int left_top=0x7f02001b;
        public static final int list_item_bg=0x7f02001c;
        public static final int mprogress=0x7f02001d;
        public static final int mprogress_bg=0x7f02001e;
        public static final int popmenu_bg=0x7f02001f;
        public static final int progress=0x7f020020;
        public static final int right=0x7f020021;
        public static final int round_bg=0x7f020022;
        public static final int round_grey_bg=0x7f020023;
        public static final int share=0x7f020024;
        public static final int share2=0x7f020025;
        public static final int share2_bg=0x7f020026;
        public static final int share2_click=0x7f020027;
        public static final int share_bg=0x7f020028;
        public static final int share_click=0x7f020029;
    }
    public static final class id {
        public static final int bottom=0x7f090024;
        public static final int contentView=0x7f09001a;
        public static final int controlContainer=0x7f09000a;
        public static final int copyBtn=0x7f09000d;
        public static final int dMainTextView=0x7f090009;
        public static final int detailAdContainer=0x7f090007;
        public static final int detailContainer=0x7f090006;
        public static final int detailFavView=0x7f090005;
        public static final int detailReturnView=0x7f090003;
        public static final int detailTitleContainer=0x7f090002;
        public static final int detailTitleView=0x7f090004;
        public static final int fullScreenBtn=0x7f09000b;
        public static final int item2ContentView=0x7f09001c;
        public static final int item2DetailBtn=0x7f09001d;
        public static final int item2ShareBtn=0x7f09001e;
        public static final int item2TitleView=0x7f09001b;
        public static final int leftBottom=0x7f090022;
        public static final int leftTop=0x7f090021;
        public static final int list2AdContainer=0x7f090018;
        public static final int list2EmptyView=0x7f090019;
        public static final int list2ReturnView=0x7f090015;
        public static final int list2TitleContainer=0x7f090014;
        public static final int listAdContainer=0x7f090012;
        public static final int listEmptyView=0x7f090013;
        public static final int listReturnView=0x7f09000f;
        public static final int listTitleContainer=0x7f09000e;
        public static final int mProgressBar=0x7f090000;
        public static final int mProgressText=0x7f090001;
        public static final int mainList2View=0x7f090017;
        public static final int mainListView=0x7f090011;
        public static final int mainScrollView=0x7f090008;
        public static final int menuAdContainer=0x7f090020;
        public static final int menuTitleContainer=0x7f09001f;
        public static final int msg2TitleView=0x7f090016;
        public static final int msgTitleView=0x7f090010;
        public static final int popMenuListView=0x7f090027;
        public static final int popup_view_cont=0x7f090026;
        public static final int right=0x7f090023;
        public static final int shareBtn=0x7f09000c;
        public static final int textView=0x7f090025;
        public static final int welcomeBottom=0x7f090029;
        public static final int welcomeImgView=0x7f09002a;
        public static final int welcomeTitle=0x7f090028;
    }
    public static final class layout {
        public static final int custom_progress=0x7f030000;
        public static final int detail=0x7f030001;
        public static final int list=0x7f030002;
        public static final int list2=0x7f030003;
        public static final int list_item=0x7f030004;
        public static final int list_item_2=0x7f030005;
        public static final int main=0x7f030006;
        public static final int menu=0x7f030007;
        public static final int pomenu_item=0x7f030008;
        public static final int popmenu=0x7f030009;
        public static final int welcome=0x7f03000a;
    }
    public static final class raw {
        public static final int xiaoba=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class style {
        public static final int AnimationFade=0x7f070000;
    }
}
