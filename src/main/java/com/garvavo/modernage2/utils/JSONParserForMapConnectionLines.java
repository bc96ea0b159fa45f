/*
 * Reads the map connection lines asset as UTF-8 text and parses it into a JSONObject.
 * getConnectionLines drives the path: loadJSONFromAsset turns the asset into a string, then
 * getJSONObjectFromString parses it. A parse failure is logged and yields null, while an I/O
 * failure is rethrown as an Error, so callers only need to handle null.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;

import com.garvavo.modernage2.controllers.GameEngineController;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserForMapConnectionLines {

    /**
     * The context is taken once, when the parser is created, so GameEngineController must already
     * hold one at that point.
     */
    private final Context context = GameEngineController.getContext();

    public JSONObject getConnectionLines() {
        JSONObject jsonObject = null;
        String strJson = loadJSONFromAsset(context, "map/ConnectingLines.json");
        if (strJson != null) {
            jsonObject = getJSONObjectFromString(strJson);
        }
        return jsonObject;
    }

    private JSONObject getJSONObjectFromString(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject =  new JSONObject(json);
        } catch (JSONException e) {
            KievanLog.error("getJSONObjectFromString " + e.getMessage());
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String loadJSONFromAsset(Context context, String assetFile) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(assetFile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new Error(ex);
        }
        return json;
    }
}
