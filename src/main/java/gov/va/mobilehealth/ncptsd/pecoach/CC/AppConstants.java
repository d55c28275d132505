/*
 * Holds shared constants for the app: folder and asset file names, relative asset paths, Intent
 * action strings, assessment types and option points, and calendar lookup tables. Two enums tie
 * each session button's color and drawable to a notification channel, which App uses to build its
 * channels. The last two methods give the old shared-storage root and the app-specific external
 * directory, which App.scheduleMigration compares to decide whether to migrate. Every field is a
 * public static, and most of them are not final.
 */
package gov.va.mobilehealth.ncptsd.pecoach.CC;

import android.content.Context;
import android.os.Environment;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.io.File;
import java.util.Calendar;

public class AppConstants {

    // Folder names
    public static String appFolderName = "PE Coach";
    /**
     * App.migrateFiles joins this name and recordingsFolderName under both the old root and the
     * new directory. Renaming either one makes existing folders invisible to the migration.
     */
    public static String exportsFolderName = "PE Exports";

    public static String recordingsFolderName = "PE Recordings";

    public static String licenseFileName = "license.txt";
    public static String welcomeFileName = "welcome.json";
    public static String aboutFileName = "about.json";
    public static String privacyPolicyFileName = "privacy_policy.json";
    public static String readingsFolderName = "readings";
    public static String breathingFolderName = "breathing";
    public static String sessionsFolderName = "sessions";

    // Folder containing assessment JSONs
    public static String assessmentsFolderName = "assessments";

    public static String providerFolderName = "provider";

    // Folder containing invivo homework
    public static String invivoHomeworkFolderName = "invivo_homework";

    // Folder containing invivo homework progress
    public static String invivoHomeworkProgressFolderName = "invivo_homework_progress";

    // File paths
    public static String exposureWorksFilePath = readingsFolderName + File.separator + "how_exposure_works.json";
    /**
     * Each path is joined once, when the class is initialised. For example, crtAvoidanceFilePath
     * becomes "readings/crt_avoidance.json" on Android, and later reassigning readingsFolderName
     * does not change it.
     */
    public static String crtAvoidanceFilePath = readingsFolderName + File.separator + "crt_avoidance.json";
    public static String crtConclusionFilePath = readingsFolderName + File.separator + "crt_conclusion.json";
    public static String crtFearAnxietyFilePath = readingsFolderName + File.separator + "crt_fear_anxiety.json";
    public static String crtGuiltShameFilePath = readingsFolderName + File.separator + "crt_guilt_shame.json";
    public static String crtIncreasedArousalFilePath = readingsFolderName + File.separator + "crt_increased_arousal.json";
    public static String crtIntroductionFilePath = readingsFolderName + File.separator + "crt_introduction.json";
    public static String crtIrritabilityAngerFilePath = readingsFolderName + File.separator + "crt_irritability_anger.json";
    public static String crtReducedTrustFilePath = readingsFolderName + File.separator + "crt_reduced_trust.json";
    public static String crtReexperiencingFilePath = readingsFolderName + File.separator + "crt_reexperiencingptsd.json";
    public static String crtUseAlcoholDrugsFilePath = readingsFolderName + File.separator + "crt_use_alcohol_drugs.json";

    public static String breathingRationaleFilePath = breathingFolderName + File.separator + "breathing_rationale.json";
    public static String breathingInstructionsFilePath = breathingFolderName + File.separator + "breathing_instructions.json";
    /**
     * Unlike the suffixed variants below, this path has no speed suffix, and there is no matching
     * unsuffixed female file.
     */
    public static String maleVoiceFilePath = breathingFolderName + File.separator + "male_voice.mp3";
    /**
     * Each voice has five suffixed variants, from 05x up to 2x; the male set below mirrors these
     * file names.
     */
    public static String femaleVoice05xFilePath = breathingFolderName + File.separator + "female_voice_05x.mp3";
    public static String femaleVoice075xFilePath = breathingFolderName + File.separator + "female_voice_075x.mp3";
    public static String femaleVoice1xFilePath = breathingFolderName + File.separator + "female_voice_1x.mp3";
    public static String femaleVoice15xFilePath = breathingFolderName + File.separator + "female_voice_1_5x.mp3";
    public static String femaleVoice2xFilePath = breathingFolderName + File.separator + "female_voice_2x.mp3";
    public static String maleVoice05xFilePath = breathingFolderName + File.separator + "male_voice_05x.mp3";
    public static String maleVoice075xFilePath = breathingFolderName + File.separator + "male_voice_075x.mp3";
    public static String maleVoice1xFilePath = breathingFolderName + File.separator + "male_voice_1x.mp3";
    public static String maleVoice15xFilePath = breathingFolderName + File.separator + "male_voice_1_5x.mp3";
    public static String maleVoice2xFilePath = breathingFolderName + File.separator + "male_voice_2x.mp3";

    /**
     * Assessment definitions live under the assessments folder; pclAssessmentType and
     * phqAssessmentType below are the types stored with them.
     */
    public static String pclFilePath = assessmentsFolderName + File.separator + "pcl_5.json";
    public static String phqFilePath = assessmentsFolderName + File.separator + "phq_9.json";

    // Actions
    public static String actionRecordingDestroy = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_RECORDING_DESTROY";
    /**
     * Each action is a full package-prefixed string, so a sender and a receiver match only when
     * they use exactly the same value.
     */
    public static String actionRecordingDestroyAndSave = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_RECORDING_DESTROY_AND_SAVE";
    public static String actionRecordingDestroyAndNotSave = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_RECORDING_DESTROY_AND_NOT_SAVE";
    public static String actionRecordingSetNewSessionName = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_RECORDING_SET_NEW_SESSION_NAME";
    public static String actionUpdateButtons = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_UPDATE_BUTTONS";
    public static String actionHomeGetSessions = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_HOME_GET_SESSIONS";
    public static String actionDoStopForMaxTime = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_DO_STOP_FOR_MAX_TIME";
    public static String actionSaved = "gov.va.mobilehealth.ncptsd.pecoach.ACTION_SAVED";

    /**
     * Type stored with a PCL-5 assessment.
     */
    public static int pclAssessmentType = 5;

    /**
     * Type stored with a PHQ-9 assessment.
     */
    public static int phqAssessmentType = 9;

    // Voice names
    public static String maleVoiceName = "male";
    /**
     * Plain voice identifiers, kept apart from the mp3 paths above.
     */
    public static String femaleVoiceName = "female";

    // Session button colors and drawables
    // (to match ChannelType list below)
    public enum SessionButton {

        /**
         * Each button uses the same color resource as the ChannelType it points to. All four
         * session ChannelType entries are used once each, so a new color needs a matching entry in
         * both enums.
         */
        AZURE(R.color.session_azure, R.drawable.custom_btn_session_azure, ChannelType.AZURE),
        YELLOW(R.color.session_yellow, R.drawable.custom_btn_session_yellow, ChannelType.YELLOW),
        GREEN(R.color.session_green, R.drawable.custom_btn_session_green, ChannelType.GREEN),
        ORANGE(R.color.session_orange, R.drawable.custom_btn_session_orange, ChannelType.ORANGE);

        /**
         * Resource IDs, not color values; callers resolve them through a Context.
         */
        private int colorRes;
        private int drawableRes;
        private ChannelType channelType;

        SessionButton(int colorRes, int drawableRes, ChannelType channelType) {
            this.colorRes = colorRes;
            this.drawableRes = drawableRes;
            this.channelType = channelType;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public ChannelType getChannelType() {
            return channelType;
        }
    }

    // Notification channels
    public enum ChannelType {

        /**
         * RECORDER has colorRes 0, which is not a real resource, so it must never be passed to
         * App.createSessionChannel, where ContextCompat.getColor would fail on it.
         */
        RECORDER("pe_coach_recorder_service_notification", "PE Coach Recorder Notification", 0),
        AZURE("pe_coach_azure_notification", "PE Coach Azure Notifications", R.color.session_azure),
        YELLOW("pe_coach_yellow_notification", "PE Coach Yellow Notifications", R.color.session_yellow),
        GREEN("pe_coach_green_notification", "PE Coach Green Notifications", R.color.session_green),
        ORANGE("pe_coach_orange_notification", "PE Coach Orange Notifications", R.color.session_orange);

        /**
         * The ID Android uses to identify the channel. Changing it creates a new channel, and the
         * old one stays registered on devices that already have it.
         */
        private String channelId;
        private String channelName;
        private int colorRes;

        ChannelType(String channelId, String channelName, int colorRes) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }

    // Assessment key and value
    public static String assessmentExtraKey = "assessment";
    /**
     * Compared with the value stored under assessmentExtraKey to mark an assessment as finished.
     */
    public static String assessmentDoneValue = "done";

    // Points of the answer options, first to fifth
    public static int firstOptionPoints = 0;
    /**
     * Points rise by one for each option, starting at 0, so the third option scores 2 and the
     * fifth scores 4.
     */
    public static int secondOptionPoints = 1;
    public static int thirdOptionPoints = 2;
    public static int fourthOptionPoints = 3;
    public static int fifthOptionPoints = 4;

    // Days of week as integers starting with Mon (Calendar.DAY_OF_WEEK starts with Sun)
    public static final Integer[] dayOfWeekNumbers = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

    // Days of week starting with Monday
    public static final String[] weekdayNames = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

    // Names of months
    public static final String[] monthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

    // Column names of assessment score listings
    public static final String[] pclColumnNames = { "Date", "PCL1", "PCL2", "PCL3", "PCL4", "PCL5", "PCL6", "PCL7", "PCL8", "PCL9", "PCL10", "PCL11", "PCL12", "PCL13", "PCL14", "PCL15", "PCL16", "PCL17", "PCL18", "PCL19", "PCL20", "PCLTotal" };
    /**
     * Holds eleven entries: Date, one column for each of the nine items, then the total.
     * pclColumnNames has the same layout with twenty items, for twenty-two columns.
     */
    public static final String[] phqColumnNames = { "Date", "PHQ1", "PHQ2", "PHQ3", "PHQ4", "PHQ5", "PHQ6", "PHQ7", "PHQ8", "PHQ9", "PHQTotal" };

    public static File getExternalFilesDirectory(Context context) {
        // Returns null when shared storage is not available, which is why App.scheduleMigration
        // checks for null.
        return context.getExternalFilesDir(null);
    }

    public static File getAppStorageDirectory() {
        // Builds the path object only and does not create the folder; App.scheduleMigration checks
        // exists() before doing anything.
        return new File(Environment.getExternalStorageDirectory() + File.separator + appFolderName);
    }
}
