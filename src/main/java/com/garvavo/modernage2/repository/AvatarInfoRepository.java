/*
 * Reads and writes the player's avatar record in AVATAR_INFO. save builds an INSERT or REPLACE
 * string with ID fixed at 1 for the caller to run, and load copies row values into one AvatarInfo.
 * Apostrophes in name and surname are stored as '*' and turned back on load, so "O'Neil" is saved
 * as "O*Neil"; a '*' typed in a name also comes back as an apostrophe.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.utils.SaveStringDB;

import java.math.BigDecimal;

public class AvatarInfoRepository extends DatabaseRepositoryImpl {


    /**
     * Returns null when no cursor is obtained, but a default AvatarInfo when the table is empty.
     * With several rows, later rows overwrite earlier values.
     */
    public AvatarInfo load() {
        AvatarInfo avatarInfo = new AvatarInfo();
        String query = "SELECT * FROM AVATAR_INFO";
        Cursor cursor = getCursor(query, null);
        if (cursor == null) {
            return null;
        }

        int scoreIndex = cursor.getColumnIndex("SCORE");
        int nameIndex = cursor.getColumnIndex("NAME");
        int surnameIndex = cursor.getColumnIndex("SURNAME");
        int timeBonusIndex = cursor.getColumnIndex("TIME_BONUS");
        int imageIndex = cursor.getColumnIndex("IMAGE");
        int photoIndex = cursor.getColumnIndex("PHOTO");

        while (cursor.moveToNext()) {
            avatarInfo.setScore(new BigDecimal(cursor.getInt(scoreIndex)));
            avatarInfo.setName(cursor.getString(nameIndex).replace("*", "'"));
            avatarInfo.setSurname(cursor.getString(surnameIndex).replace("*", "'"));
            avatarInfo.setTimeBonus(cursor.getInt(timeBonusIndex));
            // A null IMAGE leaves the model's existing image path untouched.
            if (cursor.getString(imageIndex) != null) {
                avatarInfo.setPathToImage(cursor.getString(imageIndex));
            }
            avatarInfo.setPhoto(cursor.getInt(photoIndex));
        }

        closeCursor(cursor);
        return avatarInfo;
    }


    public static String save(AvatarInfo avatarInfo) {
        SaveStringDB stringDB = new SaveStringDB(
                "INSERT or REPLACE INTO AVATAR_INFO");
        stringDB.add("ID", 1);
        stringDB.add("SCORE", avatarInfo.getScore());
        stringDB.add("NAME", avatarInfo.getName().replace("'", "*"));
        stringDB.add("SURNAME", avatarInfo.getSurname().replace("'", "*"));
        stringDB.add("TIME_BONUS", avatarInfo.getTimeBonus());
        // The argument only decides whether IMAGE is included; the path written is taken from
        // ModelController's avatar info.
        if (avatarInfo.getImage() != null) {
            stringDB.add("IMAGE", ModelController.getAvatarInfo().getPathToImage());
        }
        stringDB.add("PHOTO", avatarInfo.getPhoto());
        return stringDB.get();
    }

}
