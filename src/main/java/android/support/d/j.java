/*
 * Holds only named integer constants, grouped in the nested class a; there are no methods and no
 * state. Each one is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the number into every class that reads it. A changed value therefore takes
 * effect only in those classes once they are compiled again.
 */
package android.support.d;

public final class j {

    /**
     * Entries are only read, never assigned, and each has its own value, so adding or renaming one
     * affects nothing else in this file.
     */
    public static final class a {
        public static final int action_container = 2131230733;
        public static final int action_divider = 2131230735;
        public static final int action_image = 2131230736;
        public static final int action_text = 2131230742;
        public static final int actions = 2131230743;
        public static final int async = 2131230749;
        public static final int blocking = 2131230753;
        public static final int chronometer = 2131230773;
        public static final int forever = 2131230806;
        public static final int ghost_view = 2131230807;
        public static final int icon = 2131230812;
        public static final int icon_group = 2131230813;
        public static final int info = 2131230819;
        public static final int italic = 2131230821;
        public static final int line1 = 2131230826;
        public static final int line3 = 2131230827;
        public static final int normal = 2131230844;
        public static final int notification_background = 2131230845;
        public static final int notification_main_column = 2131230846;
        public static final int notification_main_column_container = 2131230847;
        public static final int parent_matrix = 2131230855;
        public static final int right_icon = 2131230864;
        public static final int right_side = 2131230865;
        public static final int save_image_matrix = 2131230866;
        public static final int save_non_transition_alpha = 2131230867;
        public static final int save_scale_type = 2131230868;
        public static final int tag_transition_group = 2131230909;
        public static final int tag_unhandled_key_event_manager = 2131230910;
        public static final int tag_unhandled_key_listeners = 2131230911;
        public static final int text = 2131230913;
        public static final int text2 = 2131230914;
        public static final int time = 2131230936;
        public static final int title = 2131230937;
        public static final int transition_current_scene = 2131230943;
        public static final int transition_layout_save = 2131230944;
        public static final int transition_position = 2131230945;
        public static final int transition_scene_layoutid_cache = 2131230946;
        public static final int transition_transform = 2131230947;
    }
}
