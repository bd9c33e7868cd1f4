/*
 * A constants-only holder: both classes have private constructors and are never instantiated, and
 * each value is copied from R.id when Id is initialised, so it always equals the generated id it
 * names.
 */
package com.norleren.comic.app;

import com.norleren.comic.R;

/**
 * Resource ids under the name the account screens use: {@code AppResources.Id.x} is {@code R.id.x}.
 */
public final class AppResources {
    private AppResources() {}

    public static final class Id {
        private Id() {}

        /**
         * Every constant must name an id that exists in the app's resources, or the R.id reference
         * here will not compile; adding an account-screen id means adding a line here too.
         */
        public static final int toolbar = R.id.toolbar;
        public static final int record_list = R.id.record_list;
        public static final int record_refresh = R.id.record_refresh;
        public static final int record_status = R.id.record_status;
        public static final int user_info_avatar = R.id.user_info_avatar;
        public static final int user_info_change_user = R.id.user_info_change_user;
        public static final int user_info_expire_time = R.id.user_info_expire_time;
        public static final int user_info_mobile = R.id.user_info_mobile;
        public static final int user_info_mobile_arrow = R.id.user_info_mobile_arrow;
        public static final int user_info_nick_name = R.id.user_info_nick_name;
        public static final int user_info_user_id = R.id.user_info_user_id;
    }
}
