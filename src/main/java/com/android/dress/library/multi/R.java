package com.android.dress.library.multi;

public final class R {
    public static final class array {
        public static final int strs_share=0x7f070000;
    }
    public static final class attr {
        /** <p>必须是布尔值, “true”或“false”. 
          */
        public static final int transparent=0x7f010000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        /**  顶部bar控件 
         */
        public static final int MoreGame_LinearLayout_top_bar=0x7f080000;
        public static final int MoreGame_imageView_logo=0x7f080002;
        /**  顶部背景图片 
         */
        public static final int MoreGame_imageView_top_bg=0x7f080001;
        public static final int more_game_view=0x7f080003;
        public static final int title_progress=0x7f080004;
    }
    public static final class layout {
        public static final int activity_more_game=0x7f030000;
    }
    public static final class raw {
        public static final int bitmapfont=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int billing_not_supported_message=0x7f050015;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int purchase_failed=0x7f050014;
        public static final int purchase_success=0x7f050013;
        public static final int restore_success=0x7f050012;
        public static final int str_Reset=0x7f05000b;
        public static final int str_SavedFailed=0x7f050019;
        public static final int str_SavedSucc=0x7f050018;
        public static final int str_exit=0x7f05000d;
        public static final int str_networkclose=0x7f050016;
        public static final int str_no=0x7f050006;
        public static final int str_notransactions=0x7f050010;
        public static final int str_ok=0x7f050005;
        public static final int str_purchasUnavailable=0x7f050017;
        public static final int str_purchaseConfirm=0x7f05001a;
        public static final int str_purchaseConfirmTitle=0x7f05001b;
        public static final int str_restart=0x7f050009;
        public static final int str_restoreError=0x7f050011;
        public static final int str_return=0x7f05000e;
        public static final int str_title_Reset=0x7f05000a;
        public static final int str_title_exit=0x7f05000c;
        public static final int str_title_restart=0x7f050008;
        public static final int str_title_share=0x7f050007;
        public static final int str_wait=0x7f05000f;
        /**  yes no 
         */
        public static final int str_yes=0x7f050004;
        public static final int title_activity_main=0x7f050003;
    }
    public static final class style {
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f060000;
    }
    public static final class styleable {
        /**  Attributes that can be used with a  com_wiyun_engine_opengl_WYGLSurfaceView .
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #com_wiyun_engine_opengl_WYGLSurfaceView_transparent com.wiyun.engine.opengl.WYGLSurfaceView_transparent}</code></td><td></td></tr>
        </table>
        @see #com_wiyun_engine_opengl_WYGLSurfaceView_transparent
         */
        public static final int[] com_wiyun_engine_opengl_WYGLSurfaceView={
            0x7f010000
        };
        /**  <p>This symbol is the offset where the transparent
attribute's value can be found in the  
com_wiyun_engine_opengl_WYGLSurfaceView  
array.
        <p>Must be a boolean value, either  
true  or  
false . 
         */
        public static final int com_wiyun_engine_opengl_WYGLSurfaceView_transparent = 0;
    }
}
