/*
 * Gives the GPS images' drawable resource IDs constant names, each copied from the generated
 * R.drawable field of the same name, so renaming or removing a drawable breaks compilation here.
 */
package com.fenvalix.sgc.gps;

public final class ImageIds {
        public static final int gps_img_bluetooth = R.drawable.gps_img_bluetooth;
        public static final int gps_img_gps = R.drawable.gps_img_gps;
        public static final int gps_img_vrs = R.drawable.gps_img_vrs;
        
        /**
         * This group and the next two each hold four variants of one image, suffixed 18, 24, 36
         * and 48 after their drawable names.
         */
        public static final int gps_img_rece_being18 = R.drawable.gps_img_rece_being18;
        public static final int gps_img_rece_being24 = R.drawable.gps_img_rece_being24;
        public static final int gps_img_rece_being36 = R.drawable.gps_img_rece_being36;
        public static final int gps_img_rece_being48 = R.drawable.gps_img_rece_being48;
        
        /**
         * Same suffix scheme as the group above.
         */
        public static final int gps_img_vrs_con18 = R.drawable.gps_img_vrs_con18;
        public static final int gps_img_vrs_con24 = R.drawable.gps_img_vrs_con24;
        public static final int gps_img_vrs_con36 = R.drawable.gps_img_vrs_con36;
        public static final int gps_img_vrs_con48 = R.drawable.gps_img_vrs_con48;
        
        public static final int gps_img_vrs_being18 = R.drawable.gps_img_vrs_being18;
        public static final int gps_img_vrs_being24 = R.drawable.gps_img_vrs_being24;
        public static final int gps_img_vrs_being36 = R.drawable.gps_img_vrs_being36;
        public static final int gps_img_vrs_being48 = R.drawable.gps_img_vrs_being48;
}
