/*
 * Saves newspaper news items as rows keyed by NEWS_ID and loads them back into a map from that id
 * to the item. Each row carries an activity flag, a news type, a day count, two country ids, a
 * peace treaty date, a goods amount and a resource type. save and update share addNews for these
 * columns. save also writes NEWS_ID, while update uses it only to select the row. delete removes
 * one item at once through DBSave.delete, whereas drop only returns a DELETE string.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.NewspaperNewsType;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class NewspaperRepository extends DatabaseRepositoryImpl {

    private static final String TABLE_NAME = "NEWSPAPER";
    private static final String NEWS_ID = "NEWS_ID";
    private static final String ACTIVE = "ACTIVE";
    private static final String TYPE = "TYPE";
    private static final String DAYS = "DAYS";
    private static final String COUNTRY_ONE_ID = "COUNTRY_ONE_ID";
    private static final String COUNTRY_TWO_ID = "COUNTRY_TWO_ID";
    private static final String PEACE_TREATY_DATE = "PEACE_TREATY_DATE";
    private static final String GOODS_AMOUNT = "GOODS_AMOUNT";
    private static final String RESOURCE_TYPE = "RESOURCE_TYPE";

    /**
     * Returns an empty map when getCursor gives no cursor. Because the map is keyed by NEWS_ID,
     * rows that share an id collapse into the last one read.
     */
    public HashMap<Integer, NewspaperNews> load() {
        HashMap<Integer, NewspaperNews> incidents = new HashMap<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = getCursor(selectQuery, null);

        if(cursor == null) {
            return incidents;
        }

        int idx_news_id = cursor.getColumnIndex(NEWS_ID);
        int idx_active = cursor.getColumnIndex(ACTIVE);
        int idx_type = cursor.getColumnIndex(TYPE);
        int idx_days = cursor.getColumnIndex(DAYS);
        int idx_country_one_id = cursor.getColumnIndex(COUNTRY_ONE_ID);
        int idx_country_two_id = cursor.getColumnIndex(COUNTRY_TWO_ID);
        int idx_peace_treaty_date = cursor.getColumnIndex(PEACE_TREATY_DATE);
        int idx_goods_amount = cursor.getColumnIndex(GOODS_AMOUNT);
        int idx_resource_type = cursor.getColumnIndex(RESOURCE_TYPE);

        while (cursor.moveToNext()) {
            // A TYPE column holding the text "null" yields a null type. Any other text must
            // exactly match a NewspaperNewsType constant name, or valueOf throws
            // IllegalArgumentException.
            NewspaperNews newspaperNews = new NewspaperNews(
                cursor.getInt(idx_active),
                cursor.getString(idx_type).equals("null") ? null : NewspaperNewsType.valueOf(cursor.getString(idx_type)),
                cursor.getInt(idx_days),
                cursor.getInt(idx_country_one_id),
                cursor.getInt(idx_country_two_id),
                cursor.getInt(idx_peace_treaty_date),
                cursor.getInt(idx_goods_amount),
                cursor.getString(idx_resource_type));
            // The id is not a constructor argument, so it is set afterwards and then used as the
            // map key.
            newspaperNews.setIdSave(cursor.getInt(idx_news_id));
            incidents.put(newspaperNews.getIdSave(), newspaperNews);
        }
        closeCursor(cursor);
        return incidents;
    }

    public static String drop() {
        return "DELETE FROM " + TABLE_NAME;
    }

    public static void delete(int newsId) {
        DBSave.delete("DELETE FROM " + TABLE_NAME + " WHERE " + NEWS_ID + " = " + newsId);
    }

    public static String save(NewspaperNews newspaperNews) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO " + TABLE_NAME);
        stringDB.add(NEWS_ID, newspaperNews.getIdSave());

        addNews(stringDB, newspaperNews);
        return stringDB.get();
    }

    public static void update(NewspaperNews newspaperNews) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE " + TABLE_NAME + " SET"
            , " WHERE " + NEWS_ID + " = " + newspaperNews.getIdSave());

        addNews(stringDB, newspaperNews);

        DBSave.update(stringDB.get());
    }

    /**
     * Writes the same columns that the constructor call in load reads back. NEWS_ID is left out
     * because save and update each handle it themselves.
     */
    private static void addNews(StringDB stringDB, NewspaperNews newspaperNews) {
        stringDB.add(ACTIVE, newspaperNews.getActive());
        stringDB.add(TYPE, newspaperNews.getType());
        stringDB.add(DAYS, newspaperNews.getDays());
        stringDB.add(COUNTRY_ONE_ID, newspaperNews.getCountryOneId());
        stringDB.add(COUNTRY_TWO_ID, newspaperNews.getCountryTwoId());
        stringDB.add(PEACE_TREATY_DATE, newspaperNews.getPeaceTreatyDate());
        stringDB.add(GOODS_AMOUNT, newspaperNews.getGoodsAmount());
        stringDB.add(RESOURCE_TYPE, newspaperNews.getResourceType());
    }
}
