package com.garvavo.modernage2.gdx3DBattle.helper;

/**
 * What Map3DActivity needs to open or restore a 3D battle: the invasion, the detachment counts as
 * JSON, and whether the player is the attacker. -1 and null mean nothing is set.
 */
public class DataSaveFor3DBattle {

    private static int invasionId = -1;
    private static String count;
    private static boolean isPlayerAttack;

    public static int getInvasionId() {
        return invasionId;
    }

    public static void setInvasionId(int id) {
        invasionId = id;
    }

    public static String getCount() {
        return count;
    }

    public static void setCount(String countDetachments) {
        count = countDetachments;
    }

    public static boolean isIsPlayerAttack() {
        return isPlayerAttack;
    }

    public static void setIsPlayerAttack(boolean playerAttack) {
        isPlayerAttack = playerAttack;
    }

    public static void dispose() {
        invasionId = -1;
        count = null;
        isPlayerAttack = false;
    }
}
