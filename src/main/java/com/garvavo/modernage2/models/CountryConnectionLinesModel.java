package com.garvavo.modernage2.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group of bordering countries of one owner on the map, with the connection lines along which
 * the group's name can be written.
 */
public class CountryConnectionLinesModel {

    /**
     * A line between two map points ("country.point-country.point"), its length and the countries
     * it crosses ("-"-separated ids).
     */
    public record Line(String points, float distance, String crossed) {
    }

    private final List<String> countries = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();

    public void addCountry(String countryId) {
        countries.add(countryId);
    }

    public void addCounties(List<String> countryIds) {
        for (String countryId : countryIds) {
            if (!countries.contains(countryId)) {
                countries.add(countryId);
            }
        }
    }

    public List<String> getCountries() {
        return countries;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void addLines(List<Line> newLines) {
        lines.addAll(newLines);
    }

    /**
     * The ids as "-a-b-c-", so that "-id-" finds one of them.
     */
    public String getCountryIdsFromList() {
        StringBuilder ids = new StringBuilder("-");
        for (String countryId : countries) {
            ids.append(countryId).append("-");
        }
        return ids.toString();
    }

    /**
     * Takes the lines that cross only countries of the group and returns the longest length seen.
     */
    public float addLinesFromJSONArray(JSONArray array, float maxLength, List<String> groupCountries) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Line line = new Line(object.getString("p"), (float) object.getDouble("d"), object.optString("c", ""));
            boolean inGroup = true;
            for (String crossed : Arrays.asList(line.crossed().split("-"))) {
                if (!crossed.isEmpty() && !groupCountries.contains(crossed)) {
                    inGroup = false;
                    break;
                }
            }
            if (inGroup) {
                lines.add(line);
                maxLength = Math.max(maxLength, line.distance());
            }
        }
        return maxLength;
    }

    /**
     * The longest line that is longer than length, or null.
     */
    public Line getSuitableConnectionLine(float length) {
        Line result = null;
        for (Line line : lines) {
            if (line.distance() > length && (result == null || line.distance() > result.distance())) {
                result = line;
            }
        }
        return result;
    }
}
