/*
 * Holds integer style resource IDs for Material and AppCompat widgets, dialogs, themes and text
 * appearances, for code to pass wherever Android expects a style resource.
 */
package com.google.android.material;

/**
 * All values are distinct, so comparing a style ID with == against one of these fields identifies
 * exactly one entry.
 */
public final class R$style {
    /**
     * Java inlines each constant int field's value into the code that reads it, so changing a
     * number here does not update callers already compiled against the old value.
     */
    public static final int CardView = 2131820826;
    public static final int MaterialAlertDialog_MaterialComponents = 2131820854;
    public static final int TextAppearance_AppCompat_Caption = 2131820974;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131821028;
    public static final int TextAppearance_Design_Tab = 2131821038;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131821120;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131821307;
    public static final int Widget_Design_AppBarLayout = 2131821372;
    public static final int Widget_Design_BottomSheet_Modal = 2131821374;
    public static final int Widget_Design_CollapsingToolbar = 2131821375;
    public static final int Widget_Design_FloatingActionButton = 2131821376;
    public static final int Widget_Design_TabLayout = 2131821380;
    public static final int Widget_Design_TextInputEditText = 2131821381;
    public static final int Widget_Design_TextInputLayout = 2131821382;
    public static final int Widget_MaterialComponents_BottomAppBar = 2131821532;
    public static final int Widget_MaterialComponents_Button = 2131821540;
    public static final int Widget_MaterialComponents_CardView = 2131821552;
    public static final int Widget_MaterialComponents_ChipGroup = 2131821558;
    /**
     * The fields are not sorted by value: Chip_Action is smaller than ChipGroup just above it, so
     * callers should look values up by name, not by position.
     */
    public static final int Widget_MaterialComponents_Chip_Action = 2131821554;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2131821564;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2131821565;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2131821568;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2131821572;
    public static final int Widget_MaterialComponents_MaterialCalendar = 2131821573;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 2131821631;
    public static final int Widget_MaterialComponents_Toolbar = 2131821639;
}
