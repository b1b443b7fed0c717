package com.dalsalio.ddd;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int logo=0x7f020001;
        public static final int wx_send_img=0x7f020002;
    }
    public static final class id {
        public static final int image=0x7f060003;
        public static final int mzw_root=0x7f060000;
        public static final int mzw_test_logout=0x7f060002;
        public static final int mzw_test_username=0x7f060001;
        public static final int text=0x7f060004;
    }
    public static final class layout {
        public static final int mzw_testpay=0x7f030000;
        public static final int notify_view=0x7f030001;
    }
    public static final class raw {
        public static final int olsdk_core=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int mzw_app_name=0x7f050001;
        public static final int mzw_test_name=0x7f050002;
        public static final int wx_share_cancle=0x7f050005;
        public static final int wx_share_fail=0x7f050006;
        public static final int wx_share_success=0x7f050004;
        public static final int wx_uninstall=0x7f050003;
    }
}
