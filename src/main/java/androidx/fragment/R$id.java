/*
 * Holds constant integer resource ids that fragment code refers to by field name.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131296737;
    public static final int special_effects_controller_view_tag = 2131296860;
    public static final int visible_removing_fragment_view_tag = 2131296902;
}
