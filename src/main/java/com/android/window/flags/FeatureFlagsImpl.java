/*
 * Resolves the boolean window feature flags of the com.android.window.flags aconfig package once,
 * caches them in static fields, and serves them through FeatureFlags getters. The first getter
 * call runs init, which loads the package and sets each field either to true from a build check or
 * to the stored value with a default of false. It then sets isCached, so later calls just return
 * the field. Every field starts false, so any flag that init cannot reach stays false for the life
 * of the process. The fields and isCached are static, so all instances share one cache.
 */
package com.android.window.flags;

import android.content.flags.FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0;
import android.os.Build;
import android.os.flagging.AconfigPackage;
import android.util.Log;

/**
 * Flags holds one instance of this package-private class as its FeatureFlags. Only the
 * enforceStrictUriVerificationForDrag getter is declared here, while init fills every flag field
 * at once.
 */
final class FeatureFlagsImpl implements FeatureFlags {
    /**
     * There is one static field per flag. False is both the initializer and the value kept when
     * init fails before assigning it, and each field is written only inside init.
     */
    private static boolean activityStartInterceptorSpeedbumps = false;
    private static boolean activityTokenForRemoteTransition = false;
    private static boolean addWindowInfosReportedListenerApi = false;
    private static boolean alwaysUpdateWallpaperPermission = false;
    private static boolean appCompatPropertiesApi = false;
    private static boolean balAdditionalStartModes = false;
    private static boolean balSendIntentWithOptions = false;
    private static boolean balStrictModeRo = false;
    private static boolean canControlTouchModeApi = false;
    private static boolean coverDisplayOptIn = false;
    private static boolean deprecateActivityEmbeddingPermission = false;
    private static boolean deprecateMakeTaskLaunchBehind = false;
    private static boolean deprecateWindowOptOutEdgeToEdgeEnforcement = false;
    private static boolean density390Api = false;
    private static boolean enableFullscreenInNewTaskPreference = false;
    private static boolean enableDesktopWindowingAppToWebEducation = false;
    private static boolean enableInteractivePictureInPicture = false;
    private static boolean enableLessActivityRecreationOnConfigChange = false;
    private static boolean enableRequireMovableTaskApi = false;
    private static boolean enableWindowRepositioningApi = false;
    private static boolean enforceEdgeToEdge = false;
    private static boolean enforceStrictUriVerificationForDrag = false;
    private static boolean engagementControlApi = false;
    private static boolean excludeCaptionInsetsOptOutApi = false;
    private static boolean extendedJankApi = false;
    private static boolean fixHideOverlayApi = false;
    private static boolean getRunningTasksForDisplay = false;
    private static boolean insetsAnimationLifecycleListener = false;
    private static boolean jankApi = false;
    private static boolean manageDisplaysRolePermission = false;
    private static boolean mirrorSurfaceApi = false;
    private static boolean multiCrop = false;
    private static boolean predictiveBackPrioritySystemNavigationObserver = false;
    private static boolean predictiveBackSwipeEdgeNoneApi = false;
    private static boolean predictiveBackSystemOverrideCallback = false;
    private static boolean predictiveBackTimestampApi = false;
    private static boolean remoteTransitPlayer = false;
    private static boolean runtimeDensityResolutionForWindowLayout = false;
    private static boolean screenRecordingCallbacks = false;
    private static boolean scvhPrivateDisplaySupport = false;
    private static boolean scvhSetFocusableApi = false;
    private static boolean sdkDesiredPresentTime = false;
    private static boolean startNextMatchingActivityAsCaller = false;
    private static boolean strictModeTaskTrampoline = false;
    private static boolean taskMinDimensionsApi = false;
    private static boolean supportCustomDimColor = false;
    private static boolean touchPassThroughOptIn = false;
    private static boolean trustedPresentationStrictOcclusion = false;
    private static boolean untrustedEmbeddingAnyAppPermission = false;
    private static boolean untrustedEmbeddingStateSharing = false;
    private static boolean verifiedTransparentRegionForTpl = false;
    private static boolean vdmForceAppUniversalResizableApi = false;
    private static boolean virtualGamepadDeveloperOptOut = false;
    private static boolean wellbeingConfirmWithSpeedbumpIntent = false;

    /**
     * Set to true at the end of init whether or not loading succeeded, so a failed load is never
     * retried. Because it is volatile and written after all the flag writes, a thread that reads
     * it as true also sees the values init stored. Two threads reaching a getter before it is set
     * may both run init.
     */
    private static volatile boolean isCached = false;

    /**
     * Each assignment below takes one of three shapes: a plain store read, an API-level check that
     * yields true and skips the read, or an API-level check combined with a second threshold on
     * FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m(). Because the condition comes
     * before the ?, a true condition means getBooleanFlagValue is never called for that flag.
     */
    private void init() {
        try {
            // If this load throws, no flag below is assigned and all of them stay false. If a
            // later read throws, flags assigned before it keep their values and the rest stay
            // false.
            AconfigPackage aconfigPackage = AconfigPackage.load("com.android.window.flags");
            // Read once, so every gate below compares against the same API level.
            int sdkInt = Build.VERSION.SDK_INT;

            // Flags finalized in the running SDK are forced on; otherwise the stored value is read.
            canControlTouchModeApi = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700001 ? true
                : aconfigPackage.getBooleanFlagValue("can_control_touch_mode_api", false);
            // This gate has no second check. On a device reporting API level 35 or higher the flag
            // is true without consulting the store, while on level 34 the stored value, default
            // false, decides.
            appCompatPropertiesApi = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("app_compat_properties_api", false);
            density390Api = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("density_390_api", false);
            vdmForceAppUniversalResizableApi = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("vdm_force_app_universal_resizable_api", false);
            enableDesktopWindowingAppToWebEducation = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("enable_desktop_windowing_app_to_web_education", false);
            // Because && short-circuits, m() is only called when the API level is at least 36.
            // Example: at level 36 with m() returning 3700000 the gate is false and the stored
            // value is read, while with 3700001 or more the flag is true.
            enableFullscreenInNewTaskPreference = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700001 ? true
                : aconfigPackage.getBooleanFlagValue("enable_fullscreen_in_new_task_preference", false);
            enableLessActivityRecreationOnConfigChange = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("enable_less_activity_recreation_on_config_change", false);
            enableRequireMovableTaskApi = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("enable_require_movable_task_api", false);
            enableWindowRepositioningApi = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("enable_window_repositioning_api", false);
            excludeCaptionInsetsOptOutApi = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("exclude_caption_insets_opt_out_api", false);
            // This flag has no gate, so it always comes from the store and falls back to false
            // when the store has no value for it.
            runtimeDensityResolutionForWindowLayout = aconfigPackage.getBooleanFlagValue("runtime_density_resolution_for_window_layout", false);
            balAdditionalStartModes = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("bal_additional_start_modes", false);
            balSendIntentWithOptions = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("bal_send_intent_with_options", false);
            balStrictModeRo = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("bal_strict_mode_ro", false);
            multiCrop = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("multi_crop", false);
            predictiveBackPrioritySystemNavigationObserver = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("predictive_back_priority_system_navigation_observer", false);
            predictiveBackSwipeEdgeNoneApi = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("predictive_back_swipe_edge_none_api", false);
            predictiveBackTimestampApi = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("predictive_back_timestamp_api", false);
            // This uses the same two-part gate as above but with the higher threshold 3700002. A
            // device whose m() returns exactly 3700001 therefore passes the earlier 3700001 gates
            // yet still reads this flag from the store.
            supportCustomDimColor = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("support_custom_dim_color", false);
            alwaysUpdateWallpaperPermission = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("always_update_wallpaper_permission", false);
            enableInteractivePictureInPicture = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("enable_interactive_picture_in_picture", false);
            addWindowInfosReportedListenerApi = aconfigPackage.getBooleanFlagValue("add_window_infos_reported_listener_api", false);
            extendedJankApi = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("extended_jank_api", false);
            fixHideOverlayApi = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("fix_hide_overlay_api", false);
            jankApi = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("jank_api", false);
            mirrorSurfaceApi = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("mirror_surface_api", false);
            screenRecordingCallbacks = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("screen_recording_callbacks", false);
            scvhPrivateDisplaySupport = aconfigPackage.getBooleanFlagValue("scvh_private_display_support", false);
            scvhSetFocusableApi = sdkInt >= 37 ? true
                : aconfigPackage.getBooleanFlagValue("scvh_set_focusable_api", false);
            sdkDesiredPresentTime = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("sdk_desired_present_time", false);
            trustedPresentationStrictOcclusion = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("trusted_presentation_strict_occlusion", false);
            verifiedTransparentRegionForTpl = aconfigPackage.getBooleanFlagValue("verified_transparent_region_for_tpl", false);
            deprecateMakeTaskLaunchBehind = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("deprecate_make_task_launch_behind", false);
            deprecateWindowOptOutEdgeToEdgeEnforcement = aconfigPackage.getBooleanFlagValue("deprecate_window_opt_out_edge_to_edge_enforcement", false);
            enforceEdgeToEdge = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("enforce_edge_to_edge", false);
            // This is the only flag with a getter in this class. It has no build gate, so its
            // value depends solely on the stored setting.
            enforceStrictUriVerificationForDrag = aconfigPackage.getBooleanFlagValue("enforce_strict_uri_verification_for_drag", false);
            insetsAnimationLifecycleListener = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("insets_animation_lifecycle_listener", false);
            predictiveBackSystemOverrideCallback = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("predictive_back_system_override_callback", false);
            remoteTransitPlayer = aconfigPackage.getBooleanFlagValue("remote_transit_player", false);
            activityStartInterceptorSpeedbumps = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700001 ? true
                : aconfigPackage.getBooleanFlagValue("activity_start_interceptor_speedbumps", false);
            activityTokenForRemoteTransition = aconfigPackage.getBooleanFlagValue("activity_token_for_remote_transition", false);
            coverDisplayOptIn = sdkInt >= 35 ? true
                : aconfigPackage.getBooleanFlagValue("cover_display_opt_in", false);
            deprecateActivityEmbeddingPermission = aconfigPackage.getBooleanFlagValue("deprecate_activity_embedding_permission", false);
            engagementControlApi = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("engagement_control_api", false);
            getRunningTasksForDisplay = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("get_running_tasks_for_display", false);
            manageDisplaysRolePermission = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("manage_displays_role_permission", false);
            startNextMatchingActivityAsCaller = aconfigPackage.getBooleanFlagValue("start_next_matching_activity_as_caller", false);
            strictModeTaskTrampoline = aconfigPackage.getBooleanFlagValue("strict_mode_task_trampoline", false);
            taskMinDimensionsApi = aconfigPackage.getBooleanFlagValue("task_min_dimensions_api", false);
            touchPassThroughOptIn = sdkInt >= 36 ? true
                : aconfigPackage.getBooleanFlagValue("touch_pass_through_opt_in", false);
            untrustedEmbeddingAnyAppPermission = aconfigPackage.getBooleanFlagValue("untrusted_embedding_any_app_permission", false);
            untrustedEmbeddingStateSharing = sdkInt >= 36 && FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0.m() >= 3700002 ? true
                : aconfigPackage.getBooleanFlagValue("untrusted_embedding_state_sharing", false);
            virtualGamepadDeveloperOptOut = aconfigPackage.getBooleanFlagValue("virtual_gamepad_developer_opt_out", false);
            wellbeingConfirmWithSpeedbumpIntent = aconfigPackage.getBooleanFlagValue("wellbeing_confirm_with_speedbump_intent", false);
        } catch (Exception e) {
            // Any Exception from loading or reading is logged at error level and swallowed,
            // leaving unassigned flags at false.
            Log.e("FeatureFlagsImplExport", e.toString());
        } catch (LinkageError e) {
            // LinkageError is not an Exception, so it needs its own clause. It is raised when a
            // referenced class or method cannot be linked at run time, and here it is only logged
            // as a warning before falling through to the cache flag.
            Log.w("FeatureFlagsImplExport", e.toString());
        }
        // Reached after success or after either catch, so the getters never call init again once
        // it has returned.
        isCached = true;
    }

    /**
     * Runs init lazily on the first call, then returns the cached field. The result is true only
     * if the stored setting was true, since this flag has no build gate.
     */
    @Override
    public boolean enforceStrictUriVerificationForDrag() {
        // Checks the shared volatile flag, so every call after the first costs one volatile read.
        if (!isCached) {
            init();
        }
        return enforceStrictUriVerificationForDrag;
    }
}
