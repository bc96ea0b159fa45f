/*
 * Serialises country connection lines to JSON and saves them in app-private storage as
 * CountryBorders.txt. Each model becomes one key, taken from getCountryIdsFromList. Its value is
 * an array of line objects holding points under "p", distance under "d" and the crossed flag under
 * "c".
 */
package com.garvavo.modernage2.utils;

import android.content.Context;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.models.CountryConnectionLinesModel;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteJSONConnectionLinesFile {

    public static void toJSON(List<CountryConnectionLinesModel> model) {
        JSONObject connectionLinesJson = new JSONObject();
        // The try wraps the whole loop, so a JSONException stops at that model, but entries
        // already added are still written.
        try {
            for (CountryConnectionLinesModel connectionLinesModel: model) {
                JSONArray array = new JSONArray();
                for (CountryConnectionLinesModel.Line line : connectionLinesModel.getLines()) {
                    JSONObject lineObject = new JSONObject();
                    lineObject.put("p", line.points());
                    lineObject.put("d", line.distance());
                    lineObject.put("c", line.crossed());
                    array.put(lineObject);
                }
                connectionLinesJson.put(connectionLinesModel.getCountryIdsFromList(), array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeToFile(connectionLinesJson.toString());
    }

    /**
     * MODE_PRIVATE replaces any earlier contents; a write failure is logged and not rethrown.
     */
    private static void writeToFile(String data) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    GameEngineController.getContext().openFileOutput("CountryBorders.txt", Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            KievanLog.error("WriteJSONConnectionLinesFile -> ExceptionFile write failed: " + e.toString());
            e.printStackTrace();
        }
    }
}
