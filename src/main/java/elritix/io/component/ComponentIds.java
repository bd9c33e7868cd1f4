/*
 * Holds constant integer ids. Each Styleable int[] lists the attribute ids for one widget, and the
 * int constants named after that widget give positions in that array. Drawables holds drawable
 * ids, and ReflectedBitmapDrawable decodes Drawables.vl_book_depth for its depth image.
 */
package elritix.io.component;

public final class ComponentIds {
    /**
     * Each index constant must stay in step with its array. For example,
     * ArcEdgeLayout_elritix_arc_height is 2, so it selects the third entry of ArcEdgeLayout. Each
     * array's length equals the count of its index constants, so every index is in range.
     * Reordering an array without renumbering its indices makes lookups read the wrong attribute.
     */
    public static final class Styleable {
        public static final int ArcEdgeLayout_elritix_arc_color = 0;
        public static final int ArcEdgeLayout_elritix_arc_direction = 1;
        public static final int ArcEdgeLayout_elritix_arc_height = 2;
        public static final int[] ArcEdgeLayout = new int[]{2130903499, 2130903500, 2130903501};
        public static final int AspectRatioLayout_ARL_aspect_ratio = 0;
        public static final int[] AspectRatioLayout = new int[]{2130903040};
        /**
         * These four indices are declared in reverse of their array order: textSize is 0 and
         * selects the first entry, and maxLines is 3 and selects the last.
         */
        public static final int ExpandableTextView_android_maxLines = 3;
        public static final int ExpandableTextView_android_text = 2;
        public static final int ExpandableTextView_android_textColor = 1;
        public static final int ExpandableTextView_android_textSize = 0;
        public static final int[] ExpandableTextView = new int[]{16842901, 16842904, 16843087, 16843091};
        public static final int FlowLayout_horizontal_spacing = 0;
        public static final int FlowLayout_vertical_spacing = 1;
        public static final int[] FlowLayout = new int[]{2130903251, 2130903506};
        public static final int FastScroller_fastScrollBarColor = 0;
        public static final int FastScroller_fastScrollBarWidth = 1;
        public static final int[] FastScroller = new int[]{2130903223, 2130903224};
        public static final int GridFlowLayout_span_count = 0;
        public static final int[] GridFlowLayout = new int[]{2130903401};
        public static final int GradientTextView_GT_endColor = 0;
        public static final int GradientTextView_GT_startColor = 1;
        public static final int[] GradientTextView = new int[]{2130903041, 2130903042};
        public static final int ExpandableLayout_collapseHeight = 0;
        public static final int ExpandableLayout_collapseHintText = 1;
        public static final int ExpandableLayout_collapseHintTextColor = 2;
        public static final int ExpandableLayout_collapseHintTextSize = 3;
        public static final int[] ExpandableLayout = new int[]{2130903146, 2130903147, 2130903148, 2130903149};
        public static final int BannerView_elritix_indicator_color_default = 0;
        public static final int BannerView_elritix_indicator_color_selected = 1;
        public static final int BannerView_elritix_indicator_size = 2;
        public static final int BannerView_elritix_ratio = 3;
        public static final int[] BannerView = new int[]{2130903502, 2130903503, 2130903504, 2130903505};
    }

    /**
     * These values are used directly as resource ids, not as positions in an array.
     */
    public static final class Drawables {
        public static final int ic_update_tint = 2131165538;
        public static final int vl_book_depth = 2131165631;
    }
}
