/*
 * Plays the game's sound effects through an Android SoundPool and decides when some of them may
 * sound. createSound loads every raw sound into the pool and stores the returned ids in static int
 * fields, which stay 0 until it runs. Each event method passes one id to playSound, which uses the
 * current base activity's pool at the shared volume. Static flags gate some sounds: a timed lock
 * for the nuclear explosion, latches for the electricity warnings that hold until their reset
 * methods run, one-shot click suppression, and tab/open flags that openOrChangeWindow reads.
 */
package com.garvavo.modernage2.utils;

import android.media.SoundPool;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuNuclearDialog;
import com.garvavo.modernage2.dialogs.WarWinAnnexedDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.PersonageRacesType;

public class SoundEffectsUtils {

    /**
     * Latch set once electricityDeficit has run to its end or was skipped during a restart; only
     * resetNoElectricity clears it, and while set it also blocks electricityDeficitFake.
     */
    private static boolean isNoElectricityPlayed;
    /**
     * Latch for electricityDeficitFake, cleared only by resetFakeNoElectricity.
     */
    private static boolean isNoElectricityPlayedFake;
    /**
     * True for 2000 ms after a nuclear explosion sound starts, so overlapping requests are
     * dropped.
     */
    private static boolean nuclearExplosionIsPlaying;
    /**
     * One-shot suppression: the next clickPlayer call clears it instead of playing.
     */
    private static boolean isOneClickSoundDisabled;
    /**
     * Used for both the left and right channel in playSound; 0 silences every effect.
     */
    public static float volume;
    /**
     * Forces the next openOrChangeWindow call to play the tab sound, then is cleared.
     */
    private static boolean isChangeTabOnly;
    /**
     * Makes openOrChangeWindow play the opening sound even when the visible dialog count is not 1;
     * cleared once that sound plays.
     */
    private static boolean isOpenWindowOnly;
    /**
     * While true, appointMinister plays nothing; setPauseMinisterMusic sets it for 500 ms.
     */
    public static boolean pauseMinisterMusic = false;

    /**
     * Sound ids returned by SoundPool.load, used only as arguments to playSound.
     */
    public static int appoint_minister,
            army_dislocation,
            ask_for_aid,
            begin_building,
            building_completed,
            building_destruction,
            changing_ideology,
            changing_religion,
            click_player,
            conducting_culture_event,
            daily_gift,
            electricity_deficit,
            failure_coup,
            fire_minister,
            gift_help,
            gift_territory,
            incoming_message,
            make_coup,
            nuclear_attack,
            offend_country,
            opening_window,
            resource_animation,
            science_research,
            sending_spies,
            stamp_sound,
            start_nuclear_program,
            successful_buy,
            successfull_coup,
            tanks_movement_with_shelling,
            unit_disband,
            unit_hire,
            war_declare,
            war_religion_ideology_win,
            window_change_tab,
            window_close,
            nuclear_explosion,
            rocket_launch,
            spaceman,
            research_completed,
            space_program;

    /**
     * Loads each raw resource with priority 1 and keeps the id. SoundPool.load decodes
     * asynchronously, so a sound played right after this call may not be ready and stay silent.
     */
    public static void createSound(SoundPool soundPool, BaseActivity context) {
        appoint_minister = soundPool.load(context, R.raw.appoint_minister, 1);
        army_dislocation = soundPool.load(context, R.raw.army_dislocation, 1);
        ask_for_aid = soundPool.load(context, R.raw.ask_for_aid, 1);
        begin_building = soundPool.load(context, R.raw.begin_building, 1);
        building_completed = soundPool.load(context, R.raw.building_completed, 1);
        building_destruction = soundPool.load(context, R.raw.building_destruction, 1);
        changing_ideology = soundPool.load(context, R.raw.changing_ideology, 1);
        changing_religion = soundPool.load(context, R.raw.changing_religion, 1);
        click_player = soundPool.load(context, R.raw.click_player, 1);
        conducting_culture_event = soundPool.load(context, R.raw.conducting_culture_event, 1);
        daily_gift = soundPool.load(context, R.raw.daily_gift, 1);
        electricity_deficit = soundPool.load(context, R.raw.electricity_deficit, 1);
        failure_coup = soundPool.load(context, R.raw.failure_coup, 1);
        fire_minister = soundPool.load(context, R.raw.fire_minister, 1);
        gift_help = soundPool.load(context, R.raw.gift_help, 1);
        gift_territory = soundPool.load(context, R.raw.gift_territory, 1);
        incoming_message = soundPool.load(context, R.raw.incoming_message, 1);
        make_coup = soundPool.load(context, R.raw.make_coup, 1);
        nuclear_attack = soundPool.load(context, R.raw.nuclear_attack, 1);
        offend_country = soundPool.load(context, R.raw.offend_country, 1);
        opening_window = soundPool.load(context, R.raw.opening_window, 1);
        resource_animation = soundPool.load(context, R.raw.resource_animation, 1);
        science_research = soundPool.load(context, R.raw.science_research, 1);
        sending_spies = soundPool.load(context, R.raw.sending_spies, 1);
        stamp_sound = soundPool.load(context, R.raw.stamp_sound, 1);
        start_nuclear_program = soundPool.load(context, R.raw.start_nuclear_program, 1);
        successful_buy = soundPool.load(context, R.raw.successful_buy, 1);
        successfull_coup = soundPool.load(context, R.raw.successfull_coup, 1);
        tanks_movement_with_shelling = soundPool.load(context, R.raw.tanks_movement_with_shelling, 1);
        unit_disband = soundPool.load(context, R.raw.unit_disband, 1);
        unit_hire = soundPool.load(context, R.raw.unit_hire, 1);
        war_declare = soundPool.load(context, R.raw.war_declare, 1);
        war_religion_ideology_win = soundPool.load(context, R.raw.war_religion_ideology_win, 1);
        window_change_tab = soundPool.load(context, R.raw.window_change_tab, 1);
        window_close = soundPool.load(context, R.raw.window_close, 1);
        // The field name differs from the resource it loads: nuclear_explosion holds
        // nuclear_rocket_explosion.
        nuclear_explosion = soundPool.load(context, R.raw.nuclear_rocket_explosion, 1);
        rocket_launch = soundPool.load(context, R.raw.rocket_launch, 1);
        spaceman = soundPool.load(context, R.raw.spaceman, 1);
        research_completed = soundPool.load(context, R.raw.research_completed, 1);
        space_program = soundPool.load(context, R.raw.space_program, 1);
    }

    public static boolean getCheckNoElectricityPlayed() {
        return isNoElectricityPlayed;
    }

    public static void rocketLaunch() {
        playSound(rocket_launch);
    }

    public static void spaceman() {
        playSound(spaceman);
    }

    public static void researchCompleted() {
        playSound(research_completed);
    }

    public static void spaceProgram() {
        playSound(space_program);
    }

    public static void beginBuilding() {
        playSound(begin_building);
    }

    public static void unitHire() {
        playSound(unit_hire);
    }

    public static void successfulBuy() {
        playSound(successful_buy);
    }

    public static void buildingCompleted() {
        playSound(building_completed);
    }

    public static void tankMovementWithShelling() {
        playSound(tanks_movement_with_shelling);
    }

    public static void sendingSpies() {
        playSound(sending_spies);
    }

    public static void startNuclearProgram() {
        playSound(start_nuclear_program);
    }

    public static void nuclearAttack() {
        playSound(nuclear_attack);
    }

    public static void stampSound() {
        playSound(stamp_sound);
    }

    public static void changingReligion() {
        playSound(changing_religion);
    }

    public static void changingIdeology() {
        playSound(changing_ideology);
    }

    public static void warReligionIdeologyWin() {
        playSound(war_religion_ideology_win);
    }

    public static void makeCoup() {
        playSound(make_coup);
    }

    public static void resourceAnimation() {
        playSound(resource_animation);
    }

    public static void failureCoup() {
        playSound(failure_coup);
    }

    public static void offendCountry() {
        playSound(offend_country);
    }

    public static void giftHelp() {
        playSound(gift_help);
    }

    public static void dailyGift() {
        playSound(daily_gift);
    }

    public static void armyDislocation() {
        playSound(army_dislocation);
    }

    public static void giftTerritory() {
        playSound(gift_territory);
    }

    public static void askForAid() {
        playSound(ask_for_aid);
    }

    public static void fireMinister() {
        playSound(fire_minister);
    }

    public static void conductingCultureEvent() {
        playSound(conducting_culture_event);
    }

    public static void scienceResearch() {
        playSound(science_research);
    }

    public static void disbandUnit() {
        playSound(unit_disband);
    }

    public static void warDeclared() {
        playSound(war_declare);
    }

    public static void openingWindow() {
        playSound(opening_window);
    }

    public static void windowClose() {
        playSound(window_close);
    }

    public static void windowChangeTab() {
        playSound(window_change_tab);
    }

    public static void incomingMessage() {
        playSound(incoming_message);
    }

    /**
     * Drops, not queues, repeat requests: the first call sets the lock and posts its release after
     * 2000 ms, so a second call 1500 ms later returns at once and a call after the release plays
     * again.
     */
    public static void nuclearRocketExplosion() {
        if (nuclearExplosionIsPlaying)
            return;
        nuclearExplosionIsPlaying = true;
        playSound(nuclear_explosion);
        TimerController.postDelayed(() ->nuclearExplosionIsPlaying = false, 2000);
    }

    public static void buildingDestruction() {
        playSound(building_destruction);
    }

    public static void successfulCoup() {
        playSound(successfull_coup);
    }

    /**
     * Order of checks matters. An existing latch stops everything. A restart sets the latch
     * without sound, so the warning stays off until resetNoElectricity. An annexation dialog or a
     * blocked dialog state returns without latching, so a later call can still warn. Otherwise it
     * plays the sound, shows the diplomat dialog only when isReal, and latches in both cases.
     */
    public static void electricityDeficit(boolean isReal) {
        if (isNoElectricityPlayed) {
            return;
        }
        if (GameEngineController.isRestartInProcess()) {
            isNoElectricityPlayed = true;
            return;
        }
        BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (baseDialog instanceof WarWinAnnexedDialog || GameEngineController.isNotAvailableStartAnyDialog()) {
            return;
        }

        playSound(electricity_deficit);
        // The dialog text includes ElectricityController.getElectricityPercentLess(). Confirm
        // opens the build menu and dismiss plays windowClose; the callbacks are passed through
        // StorageListener.put.
        if (isReal) {
            GameEngineController.onEvent(
                    new BasePersonageDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat()).noSound()
                    .yes(R.string.menu_electricity_station)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .negate(StorageListener.put(SoundEffectsUtils::windowClose))
                    .mes(GameEngineController.getString(R.string.production_low_electricity_warning_little, String.valueOf(ElectricityController.getElectricityPercentLess())))
                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null))).get());
        }

        // Latches even when isReal is false, so a sound-only warning also blocks later real
        // dialogs.
        isNoElectricityPlayed = true;
    }

    /**
     * Follows the same gating as electricityDeficit but plays no sound itself and shows a generic
     * "more electricity required" message. It is skipped if either latch is set, so it never
     * appears after the real warning.
     */
    public static void electricityDeficitFake(boolean isReal) {
        if (isNoElectricityPlayedFake || isNoElectricityPlayed) {
            return;
        }
        if (GameEngineController.isRestartInProcess()) {
            isNoElectricityPlayedFake = true;
            return;
        }
        BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (baseDialog instanceof WarWinAnnexedDialog || GameEngineController.isNotAvailableStartAnyDialog()) {
            return;
        }
        if (isReal) {
            GameEngineController.onEvent(
                    new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat()).noSound()
                            .yes(R.string.menu_electricity_station)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .negate(StorageListener.put(SoundEffectsUtils::windowClose))
                            .mes(GameEngineController.getString(R.string.more_electricity_required))
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null))).get());
        }

        isNoElectricityPlayedFake = true;
    }

    /**
     * Shorthand that always shows the dialog.
     */
    public static void electricityDeficitFake() {
        electricityDeficitFake(true);
    }

    public static void resetFakeNoElectricity() {
        isNoElectricityPlayedFake = false;
    }

    public static void resetNoElectricity() {
        isNoElectricityPlayed = false;
    }

    /**
     * Each call posts its own 500 ms reset, so the earliest pending timer clears the flag: calls
     * at 0 and 400 ms unpause at about 500 ms, not 900.
     */
    public static void setPauseMinisterMusic() {
        pauseMinisterMusic = true;
        TimerController.postDelayed(() -> pauseMinisterMusic = false, 500);
    }

    public static void appointMinister() {
        if (pauseMinisterMusic) {
            return;
        }
        playSound(appoint_minister);
    }

    /**
     * Stays silent while the top dialog is one of the listed menus. Otherwise it goes through
     * clickPlayer, so a pending one-shot suppression is consumed here too.
     */
    public static void playClickSoundWithCondition() {
        BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (baseDialog instanceof MenuNuclearDialog
                || baseDialog instanceof CountryInfoAllDialog
                || baseDialog instanceof MenuMeetingDialog
                || baseDialog instanceof MenuEconomyProductionDialogV2
                || baseDialog instanceof MenuMinistryDialogV2
                || baseDialog instanceof MenuBuildDialogV2) {
            return;
        }

        clickPlayer();
    }

    /**
     * Exactly one click is swallowed per disableOneClickSound(true), since the flag is cleared on
     * that call.
     */
    public static void clickPlayer() {
        if (isOneClickSoundDisabled) {
            isOneClickSoundDisabled = false;
            return;
        }
        playSound(click_player);
    }

    /**
     * Passing false leaves a pending suppression in place; enableClickSound is the way to clear
     * it.
     */
    public static void disableOneClickSound(boolean isDisable) {
        if (!isDisable) return;
        isOneClickSoundDisabled = true;
    }

    public static void enableClickSound() {
        isOneClickSoundDisabled = false;
    }

    /**
     * A forced tab change wins first and is consumed. Otherwise, with no open-only flag, any
     * visible dialog count other than 1 plays the tab sound and leaves the flags as they are. Only
     * the last branch plays the opening sound and clears isOpenWindowOnly. For example, two
     * dialogs and no flags give the tab sound, and one dialog gives the opening sound.
     */
    public static void openOrChangeWindow() {
        if (isChangeTabOnly) {
            windowChangeTab();
            isChangeTabOnly = false;
        } else if (UpdatesListener.dialogVisibly.dialogs.size() != 1 && !isOpenWindowOnly) {
            windowChangeTab();
        } else {
            openingWindow();
            isOpenWindowOnly = false;
        }
    }

    public static void setOpenWindowOnly(boolean isOpenWindowOnly) {
        SoundEffectsUtils.isOpenWindowOnly = isOpenWindowOnly;
    }

    public static void setChangeTabOnly() {
        isChangeTabOnly = true;
    }

    /**
     * Plays once at priority 0, with no loop and rate 1.0. The activity is looked up on every
     * call, so sounds are dropped while there is no base activity.
     */
    private static void playSound(int id) {
        BaseActivity activity = GameEngineController.getBase();
        if (volume != 0.0f && activity != null) {
            activity.soundPool.play(id, volume, volume, 0, 0, 1.0f);
        }
    }
}
