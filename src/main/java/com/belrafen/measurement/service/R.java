package com.belrafen.measurement.service;

public final class R {
    private R() {}

    public static final class attr {
        public static final int circleCrop=0x7f0300db;
        public static final int imageAspectRatio=0x7f0301b9;
        public static final int imageAspectRatioAdjust=0x7f0301ba;

        private attr() {}
    }
    public static final class string {
        public static final int app_name=0x7f100020;
        public static final int common_google_play_services_unknown_issue=0x7f100061;

        private string() {}
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0009;

        private integer() {}
    }
    public static final class id {
        public static final int adjust_height=0x7f090064;
        public static final int adjust_width=0x7f090065;
        public static final int none=0x7f090288;

        private id() {}
    }
    public static final class styleable {
        /**
         * Attributes of the LoadingImageView style.
         */
        public static final int[] LoadingImageView={
            0x7f0300db, 0x7f0301b9, 0x7f0301ba
        };
        /**
          <p>This symbol is the offset where the {@link com.belrafen.measurement.service.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_circleCrop=0;
        /**
          <p>This symbol is the offset where the {@link com.belrafen.measurement.service.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatio=1;
        /**
          <p>This symbol is the offset where the {@link com.belrafen.measurement.service.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatioAdjust=2;

        private styleable() {}
    }
}
