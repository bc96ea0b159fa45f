/*
 * Holds fixed data for the map screens as static members: paths and sizes for three .tmx maps, a
 * list of transport keys, three boom values that depend on map quality, a country-to-continent
 * table and lists of joined country-id pairs. Nothing here keeps state of its own. The three boom
 * getters read GdxMapRender.mapQualityType each time they are called, so their results follow the
 * current quality setting. getContinent turns a numeric country string into an index into the
 * continent table. The remaining members are constants that callers read directly.
 */
package com.garvavo.modernage2.libgdx;

import com.garvavo.modernage2.libgdx.model.GdxMapRender;

import java.util.List;

/**
 * Every member is static, so callers use the class without an instance. The final fields fix only
 * the references: elements of the short and String arrays below can still be written by any code
 * that reaches them.
 */
public class MapConstants {
    /**
     * Each path is relative and points into its own folder: map/, research/ or space/. The .tmx
     * extension is the XML map format of the Tiled editor, which libGDX can load through its
     * tiled-map support.
     */
    public static final String MAP_FILE = "map/map.tmx";
    public static final String RESEARCH_FILE = "research/research.tmx";
    public static final String SPACE_FILE = "space/space.tmx";
    /**
     * The main map's size pair has an HD suffix, while the research and space pairs below do not.
     * In all three pairs the width is larger than the height; here it is 22305 against 8760.
     */
    public static final int MAP_WIDTH_HD = 22305;
    public static final int MAP_HEIGHT_HD = 8760;
    /**
     * Width and height for the map behind RESEARCH_FILE, kept next to its path constant above.
     */
    public static final int RESEARCH_WIDTH = 5420;
    public static final int RESEARCH_HEIGHT = 2624;
    /**
     * Width and height for the map behind SPACE_FILE. It is the flattest of the three, at 10982 by
     * 2500.
     */
    public static final int SPACE_WIDTH = 10982;
    public static final int SPACE_HEIGHT = 2500;

    /**
     * The list holds 49 keys. There are six groups of eight, with the prefixes t, tr, tw, trw, p
     * and ps each numbered 1 to 8, plus the single key "pp". List.of makes it unmodifiable, so add
     * or remove throws UnsupportedOperationException. contains(null) throws NullPointerException
     * instead of returning false.
     */
    public static final List<String> transport = List.of("t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8",
            "tr1", "tr2", "tr3", "tr4", "tr5", "tr6", "tr7", "tr8",
            "tw1", "tw2", "tw3", "tw4", "tw5", "tw6", "tw7", "tw8",
            "trw1", "trw2", "trw3", "trw4", "trw5", "trw6", "trw7", "trw8",
            "p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8",
            "ps1", "ps2", "ps3", "ps4", "ps5", "ps6", "ps7", "ps8", "pp");

    /**
     * Returns 90 for AVERAGE, 45 for LOW or VERY_LOW, and 180 for every other constant of the
     * quality enum. Keep this method in step with getBoomScale: each width times its scale gives
     * 180.
     */
    public static int getBoomWidth() {
        // A switch on an enum throws NullPointerException when the value is null, so
        // mapQualityType has to be set before any boom getter runs.
        switch (GdxMapRender.mapQualityType) {
            case AVERAGE:
                return 90;
            case LOW:
            case VERY_LOW:
                return 45;
        }
        // This return is reached by any quality the switch does not name, not only by one specific
        // level. A new enum constant added later would therefore get the full-size values without
        // any change here.
        return 180;
    }

    /**
     * Mirrors getBoomWidth with 110, 55 and 220. Height times scale also stays fixed: 110 times 2,
     * 55 times 4 and 220 times 1 all give 220.
     */
    public static int getBoomHeight() {
        switch (GdxMapRender.mapQualityType) {
            case AVERAGE:
                return 110;
            case LOW:
            case VERY_LOW:
                return 55;
        }
        return 220;
    }

    /**
     * The scale is the inverse of how far the size was cut. AVERAGE halves the width from 180 to
     * 90 and returns 2. LOW and VERY_LOW quarter it to 45 and return 4. The default returns 1.
     * Scaling a reduced size back up by this factor restores 180 by 220 at every quality.
     */
    public static float getBoomScale() {
        switch (GdxMapRender.mapQualityType) {
            case AVERAGE:
                return 2f;
            // LOW and VERY_LOW share one branch by falling through, so the two levels cannot
            // differ in any of the three boom getters unless the cases are split.
            case LOW:
            case VERY_LOW:
                return 4f;
        }
        return 1f;
    }

    // continent index per country id
    public static final short[] countryContinents = new short[]{
            4, 4, 1, 0, 4, 2, 3, 4, 4, 0, 1, 0, 3, 3, 4, 4, 4, 3, 4, 3, 4, 4,
            4, 4, 3, 2, 4, 4, 3, 2, 4, 4, 3, 0, 3, 4, 4, 3, 4, 3, 4, 2, 4, 3, 4, 3, 3, 4, 1, 3, 3, 4, 2, 3, 3, 3, 3, 3,
            4, 4, 8, 0, 3, 1, 4, 8, 8, 3, 3, 3, 3, 4, 2, 4, 2, 4, 2, 8, 4, 0, 3, 4, 8, 4, 4, 3, 4, 8, 4, 4, 4, 4, 4, 4,
            4, 1, 4, 0, 3, 4, 4, 2, 4, 4, 3, 3, 1, 1, 4, 4, 4, 4, 4, 8, 4, 4, 3, 3, 0, 8, 1, 3, 3, 4, 4, 4, 8, 3, 1, 4,
            3, 4, 4, 2, 4, 4, 8, 4, 4, 3, 3, 8, 8, 4, 4, 8, 3, 4, 3, 4, 8, 8, 8, 4, 8, 8, 8, 8, 0, 8, 8, 2, 4, 4, 0, 4,
            2, 0, 8, 8, 0, 1, 8, 0, 8, 0, 8, 8, 8, 8, 8
    };

    /**
     * The country string is parsed as a decimal int and used directly as the array index. So "3"
     * and the zero-padded "003" both read element 3, which holds 0. A string that is not a number
     * throws NumberFormatException. A negative number, or one past the end of countryContinents,
     * throws ArrayIndexOutOfBoundsException. The returned value is widened from short to int.
     */
    public static int getContinent(String country) {
        // No cache or map sits in between, so every call costs one parse and one array read.
        return countryContinents[Integer.parseInt(country)];
    }

    /**
     * Each entry is written as two three-digit, zero-padded ids joined by an underscore, such as
     * "000_044". Splitting on the underscore and passing either part to Integer.parseInt gives the
     * plain number, e.g. "044" becomes 44. A row's position is not a country id: the row after the
     * one for 008 starts with "010_063", and there is no row for 009. The same pair may appear in
     * both orders, as with "000_071" and "071_000", and may appear in more than one row. Some rows
     * hold one entry only, such as {"022_123"}.
     */
    public static final String[][] idCountryConnection = new String[][]{
            {"000_044", "000_114", "000_088", "000_071", "000_131", "071_000", "000_091", "000_008"},
            {"001_026", "001_036", "001_007", "001_162", "007_001", "001_040", "036_001", "001_004"},
            {"002_010", "002_048", "048_002"},
            {"003_097", "003_038", "003_156"},
            {"004_047", "001_004", "004_018", "004_036",},
            {"005_101", "005_025", "005_133", "005_021", "005_166", "005_161", "005_052", "005_029", "005_041", "005_074"},
            {"006_034", "006_085", "006_054", "006_067"},
            {"007_026", "001_007", "007_001"},
            {"008_044", "008_138", "008_153", "153_008", "008_147", "008_091", "000_008", "008_115", "008_112", "008_129", "008_089", "008_073", "008_036", "008_134", "036_008", "008_058"},
            {"010_063", "010_171", "002_010"},
            {"012_093", "012_039", "012_105"},
            {"013_028", "013_069", "013_039", "013_116", "013_157", "013_127"},
            {"014_036", "014_064", "014_103"},
            {"015_102", "015_081", "015_129", "015_135", "015_018", "015_059", "015_042"},
            {"016_078", "016_165", "016_021", "016_096", "016_094", "016_083", "016_044", "016_075", "016_111", "016_178"},
            {"017_121", "017_024", "017_055", "017_050", "017_066", "017_077", "017_032", "017_069", "017_117", "055_017"},
            {"018_089", "018_135", "015_018", "018_110", "018_047", "004_018", "018_042", "089_018"},
            {"019_139", "019_140", "019_142", "019_151", "019_057", "057_019", "019_062"},
            {"020_064", "020_103", "020_026", "020_038"},
            {"021_031", "031_021", "021_078", "021_165", "016_021", "021_096", "021_023", "005_021", "021_166", "021_176", "021_177"},
            {"022_123"},
            {"021_023", "023_096", "023_094", "023_143"},
            {"017_024", "024_050", "024_053", "024_057", "024_028", "024_066", "024_077", "024_032"},
            {"025_072", "072_025", "025_074", "025_101", "005_025", "025_133"},
            {"026_103", "020_026", "007_026", "001_026", "026_036"},
            {"027_058"},
            {"024_028", "028_032", "028_127", "013_028", "028_069"},
            {"005_029", "029_041", "029_076", "029_052", "029_128"},
            {"030_125", "030_035"},
            {"031_084", "021_031", "031_176", "031_021"},
            {"024_032", "032_077", "017_032", "028_032", "032_069"},
            {"034_105", "034_037", "034_045", "034_046", "034_085", "006_034", "034_067"},
            {"035_126", "035_141", "035_090", "035_125", "030_035", "035_099", "035_042"},
            {"036_047", "036_092", "036_108", "036_073", "008_036", "036_134", "036_008", "036_058", "014_036", "036_103", "026_036", "001_036", "036_162", "036_040", "036_001", "004_036"},
            {"037_105", "037_080", "037_049", "037_130", "037_045", "034_037"},
            {"020_038", "038_169", "003_038", "038_113"},
            {"012_039", "039_105", "039_117", "039_067", "039_069", "013_039", "039_116"},
            {"001_040", "036_040"},
            {"005_041", "041_074", "041_072", "041_076", "029_041"},
            {"018_042", "042_126", "042_099", "042_059", "015_042", "035_042"},
            {"043_046", "043_056", "043_122", "043_068", "043_045"},
            {"016_044", "008_044", "044_138", "044_091", "000_044", "044_114", "044_083"},
            {"037_045", "034_045", "045_046", "043_045", "045_068", "045_070", "045_130"},
            {"034_046", "045_046", "043_046", "046_056", "046_098", "046_085"},
            {"047_110", "018_047", "004_047", "036_047", "047_051", "047_092"},
            {"002_048", "048_002"},
            {"037_049", "049_130"},
            {"050_055", "050_139", "050_140", "050_062", "050_057", "050_053", "024_050", "017_050"},
            {"051_110", "047_051", "051_092", "051_108", "051_073"},
            {"052_161", "005_052", "029_052"},
            {"053_057", "050_053", "024_053"},
            {"006_054", "054_067", "054_117", "054_121", "054_146", "054_154"},
            {"017_055", "050_055", "055_139", "055_121", "055_017"},
            {"046_056", "056_098", "043_056"},
            {"057_151", "019_057", "057_019", "057_062", "050_057", "053_057", "024_057"},
            {"008_058", "036_058", "027_058"},
            {"059_093", "059_099", "059_109", "042_059", "015_059"},
            {"019_062", "062_140", "050_062", "057_062"},
            {"010_063", "063_171", "063_095", "063_107"},
            {"014_064", "064_103", "020_064"},
            {"024_066", "017_066", "066_077"},
            {"067_105", "034_067", "006_067", "054_067", "067_117", "039_067"},
            {"043_068", "045_068", "068_122", "068_104", "068_148", "068_070"},
            {"028_069", "032_069", "017_069", "069_117", "039_069", "013_069"},
            {"068_070", "070_148", "045_070", "070_130", "070_145"},
            {"071_088", "071_102", "071_100", "000_071", "071_131", "071_000"},
            {"025_072", "072_074", "041_072"},
            {"073_110", "073_108", "051_073", "008_073", "036_073"},
            {"072_074", "025_074", "074_101", "041_074", "005_074"},
            {"075_078", "016_075"},
            {"041_076", "029_076"},
            {"017_077", "066_077", "024_077", "032_077"},
            {"021_078", "075_078", "016_078", "078_165"},
            {"080_105", "037_080"},
            {"081_137", "081_144", "081_102", "015_081"},
            {"082_087"},
            {"016_083", "044_083", "083_094", "083_114"},
            {"031_084"},
            {"034_085", "046_085", "006_085", "085_098"},
            {"086_115", "086_112"},
            {"082_087"},
            {"000_088", "088_114", "088_094", "088_143", "088_124", "088_100", "071_088"},
            {"089_129", "089_135", "008_089", "018_089", "089_018", "135_089"},
            {"035_090", "090_125"},
            {"091_147", "091_138", "044_091", "000_091", "008_091"},
            {"051_092", "092_108", "036_092", "047_092"},
            {"093_099", "012_093", "059_093", "093_109", "093_119", "099_093"},
            {"023_094", "016_094", "094_114", "083_094", "088_094", "094_096", "094_143", "094_178"},
            {"095_106", "095_107", "063_095"},
            {"021_096", "016_096", "023_096", "094_096", "096_178"},
            {"003_097"},
            {"046_098", "085_098", "056_098"},
            {"042_099", "035_099", "093_099", "059_099", "099_119"},
            {"088_100", "100_124", "100_132", "100_102", "071_100", "100_149", "100_163", "100_144"},
            {"025_101", "074_101", "005_101"},
            {"102_144", "081_102", "015_102", "071_102", "100_102"},
            {"014_103", "064_103", "020_103", "026_103", "036_103"},
            {"104_122", "068_104"},
            {"012_105", "039_105", "067_105", "034_105", "037_105", "080_105"},
            {"106_120", "095_106"},
            {"095_107", "063_107"},
            {"092_108", "036_108", "073_108", "051_108"},
            {"093_109", "059_109"},
            {"073_110", "051_110", "047_110", "018_110"},
            {"111_016"},
            {"112_115", "086_112", "008_112"},
            {"038_113"},
            {"044_114", "000_114", "088_114", "094_114", "083_114"},
            {"008_115", "112_115", "086_115"},
            {"039_116", "013_116", "116_157"},
            {"054_117", "117_121", "017_117", "069_117", "039_117", "067_117"},
            {"099_119", "093_119"},
            {"120_128", "106_120"},
            {"054_121", "121_146", "017_121", "117_121", "055_121"},
            {"043_122", "068_122", "104_122"},
            {"022_123"},
            {"088_124", "100_124", "124_132", "124_143", "124_163"},
            {"090_125", "035_125", "030_125"},
            {"042_126", "035_126"},
            {"028_127", "127_157", "013_127"},
            {"029_128", "120_128"},
            {"008_129", "089_129", "129_135", "015_129"},
            {"037_130", "070_130", "049_130", "045_130"},
            {"071_131", "000_131"},
            {"124_132", "100_132", "132_163"},
            {"025_133", "005_133"},
            {"008_134", "036_134"},
            {"129_135", "015_135", "089_135", "018_135", "135_089"},
            {"137_163", "137_144", "081_137", "137_149"},
            {"008_138", "138_147", "091_138", "044_138"},
            {"055_139", "050_139", "139_140", "019_139"},
            {"050_140", "139_140", "019_140", "062_140"},
            {"035_141"},
            {"019_142"},
            {"094_143", "023_143", "088_143", "124_143"},
            {"137_144", "081_144", "102_144", "144_149", "100_144"},
            {"070_145"},
            {"054_146", "146_154", "121_146"},
            {"138_147", "147_153", "008_147", "091_147"},
            {"068_148", "070_148"},
            {"100_149", "149_163", "137_149", "144_149"},
            {"019_151", "057_151"},
            {"147_153", "008_153", "153_008"},
            {"054_154", "146_154"},
            {"003_156"},
            {"116_157", "013_157", "127_157"},
            {"161_166", "005_161", "052_161"},
            {"001_162", "036_162"},
            {"124_163", "132_163", "137_163", "149_163", "100_163"},
            {"078_165", "016_165", "021_165"},
            {"021_166", "005_166", "161_166"},
            {"038_169"},
            {"063_171", "010_171"},
            {"031_176", "021_176"},
            {"021_177"},
            {"016_178", "094_178", "096_178"},
    };

    /**
     * The value ends with a slash, so a file name can be appended to it directly to form a path
     * under the fonts folder.
     */
    public static final String DIR_FONTS = "map/fonts/";
    /**
     * The value is built by joining three literals with plus. The last literal is readable as
     * written: the 26 upper-case and 26 lower-case Latin letters, the ten digits, and a trailing
     * space. The first two are given only as escape sequences. Because the whole value is one
     * compile-time constant, the joining is done when the class is compiled and costs nothing at
     * run time.
     */
    public static final String CHARS_KO = "-mm\uba85\uace8\ub4dc\uacf5\uac04\ubd80\uc871\uc790\uc6d0\uc0c1\uc778\ud55c\ub3c4\uc99d\uac00\uace0\uc6a9\uc77c\uc218\uc775kw\uc9c0\ub09c\uac01\uad6d\uc5c5\ub370\uc774\ud2b8\uc5d0\uc11c\ud574\ub2f9\uc601\ud1a0\uc704\uce58\uc744\ud45c\uc2dc\ud588\uc2b5\ub2c8\ub2e4\uc548\ud0c0\uae5d\uac8c\uc74c\uc740\uadc0\ud558\uc758\uc5c6:\uac83\uac74\uc124\ud560\uc73c\uba70,\uc804\uc7a5\uccb4\ub418\uc5c8\uc0ac\ubc18\ud658\uad11\uc0b0\uc81c\uc7ac\uc18c\ub97cq\ucc44\uc11d\ubd88\ub2a5\ud569\uc720\uc815\ud0d1\ud544()\ub978\uad6c\ub9e4\uac70\ub098\ud798\ub85c\ucc28\uc788\ubb3c\ud655\uc138\uc694\ub3c5\ub9bd\uc5ec\uba74\uc811\uadfc\ubabb\ub429\uc6b0\ub9ac\ub294\uad8c\ubbc0\uc721\ub458\ub7ec\uc2f8\uad70\uaca9\uc120\ud0dd\ub41c\uc2e4\ud589\uc784\uc5b4\ub5a4\ub4e0\ud50c\ub808\ubcc0\uacbd\ub04c\uc2f6\uac11\ub300\ud1b5\ub839!\uc5ed\ud504\ubbf8\uc5c4\uc57c\ub9cc\ub354\ub3d9\ub984\uc131\ud3ec\ud68d\ub4dd\uc810\ub54c\ub9c8VI\ubca85\uac24\uc544\ubc14z\uc2dd\ubbfc\ud654\uaca0\uc801\ud328\ubc88\ube44\ud6c8\ub828\uac1c\ucc99\ubcd1\ub298\ud669\ud3d0\uc640\uc0c8\uc785\ubcf4\ub0b4\uae4c\uc54c\uc900\uc911\ubc1c\uacac\uae30\ucde8\uae08\ubaa8\ubcf5\ub825\ubb34\uc0dd\uc678\uad50\ubc95\uc885\uc5d4\uad00\uacc4\uc8fc\ubb38\ucc38\ubc30\ud22c\uacb0\uacfc\uce68\uc870\uc57d\ub8cc\ud6c4\ud1f4\uc791\ub7b5\ud070\ud53c\ucd5c\ud68c\uc7c1\uc54a\uc558\ud30c\ud615\uaddc\ub4a4\uc9c4\ud488\uc783\uc644\ub3c8\ub3cc\ub824\ubc1b\ud604\uc2a4\uad34\ud0f1\ud06c\ud5ec\ucf65\ud130\ud3ed\uc7a0\ud568\uae09\\\ub192\ub9c9\ud5d8\uac15\ub85d\ub9ce\uc5bb\ub0a9\ucd1d\ub2db\uc6cc\ub05d\ub0ac\ucf58\ub7ed\ucc54\uc5b8\uc2ed\uc62c\ub9bc\ud53dF\uc6d4\ucef5\ubc15\ub78c\uce74\ubca4\uc728\uc624\ub985\ub0a0\ub118\ud310\ub450\ud314[]\ub2ec\uac31\uc2e0\ub420\ucd08\ub144\uc529\uc5e0\uc545\ucc2c\ucd94C\ub0a8\uc608\ud5a5\uce60\uc2b9\ub428j\ucd9c\uc81d\uc9c1\ud3c9\uc18d+\ubc0f\ub7c9\ubcf8\uac103\ub9604\uc2ac\ud78c\ud559\ub860\ucc9c\uc220\uc5f0\ubc29\uc6c0\ub9d0\ub124\uae34\ud638\ub9f969\ub0bc\uc90d\ub0c8\ud6a8\uadf8\uc9d1\ucca0$\uccad\uc9d5\ucc45\ub77c\ucc30\uc559\uc9c8\ub9dd\uc904\ub4ed\ubc94\uc8c4\ubd84\ud65c\ub150\ub4f1\uc561\uc13c\ucc3d\uc1a1\uc9dc\uba67\ubaa9\ub8e8\ub284\ube75\ud478\ub2e8\ub784\ud0d5\ud0c8\ud15c\ucf30\ud61c\ucc29\ud575\uc808\uc9897\ub8f9\ubcc4\ub178\uba3c\uc800\ud611\ud69f\uade0\uc2ec\uc874\ub4e4\uc555\ub780\ub5a0\uc190\uce69\ucabd\uc7a1\ud480\ucda9\ud614\ub3d5\uc84c\ud601\uc554\uc0b4\ub9c1\ub798\ub5a8\uc0ad\ub355\ubc84\ud2f8\ub77d\uad76\ub0ae\uc88b\ud734\ud64d\uc5fc\ub108\ub6f0\ud76c\ud0a4\ud37c\uccab\ucd95\ud32c\ubbf9\uba48\ucdc4\ucda5\ube60\ud2bc\ubcfcK\ubc31\uc5b5G\ub137\ub04a\uae40\ub958\uc154\uc789\uc591\uae0d\u2014\ucca9\ucc98\ub0b8\ud14c\ubc97\ubd95\ud0dc\ub054\ucc0d\uc6b4\ud2b9\uc628\uba38\uc954\ud300\ucc0c\ucf54\ub9e8\ud2f0\ub974\uc140\ubb8c\ud5e8RB\ud788\u00e9\ud2c0\uc0e4\ud750\uce20\ub80c\uccbc\ud5e4\ud398\uc6b8\ud584\ud64b\uc798\ud3f4\ud2f1\ube4c\ube0c\ub93c\ub514\uc794\u00f6\ubb00\uae00\uc5d8\ucfe0\uc820\ub7ad\uc639\uc824L\uc170\ud305\ub530\uba54\uac78\ud48d\ucc3c\uae38\ub78d\uac81\ud0ac\uc8fd\ud0c4\uc654\ub9b0\ubc8c\uc313\ud56d\uac12\u2022\uc168\uc21c\ud29c\uc5bc\ud3b8\uc8e0\ud074\ub9ad\ud150\uadf9\uafd4\uac71\ub9b4\ub00c\ud3b4\ud6cc\ub96d\ub410\uc78a\uacf3\uac08\uad81\ub2f5\ucc3e\ub838\ub8b0\ud790\uc5f4\ub611\uac19\ub274\uc22b\ub2d9\ud0ed\ucda4\ud31d\uc139\uc158\ube68\uc0c9\ub73b\ub179\uce5c\ud0b5\uafc0\uc9f8\ud718\uc838\uc635\ub610\uba55\ud540\ubca0\ud280\ucf69\ub791\uc580\ucf00\ub0d0\ucf5c\ub86c\uba58\uce90\uc988\ub8ec\ubd81\uc9d0\uc6e8\uce84\ub35c\ucf70\ub0c9\ub374\ud5dd\ub17c\uc2f1\ub79c\ubab0\ubabd\ubd09\ubaac\uc194\ub8e9\uc148\ub204\uc288\uce78\uc655\uad74\ucd10\ud2f4\ub378\ud134\ucfc4\ub2d0\ud0a8\ucf55\ub7f0\ub358\ub8f8\ud23c\ucf04\ub871\uada4\uce94\ub188\ud39c\ub2f4\ubc0d\ud1a1\ud640\uc0e8\ub818\ube48\uac90\uc6f0\ube14\uc1fc\ud0b9\ub7b4\ub51c\uceac\uc560\uafb8\ucd09\ub7a8\uce59\uc751\ub290\uc15c\ub7ab\ud3fc\uac1a\ub454\ucee4\ub269\ub9fa\ub1cc\uc4f0\uce6d\ub959\uc695\ud6e8\uc52c\uaebc\uaed8\uce21\ub5bb\ube7c\uc557\ub807\ud399\uc571\uccd0UN\uac80\uc881\ubb3b\uce35\ube80'\ubd99\ubc00\uac16\uc0cc\uceec\ucf13\ubcb5\ud5c8\uc2a8\ucf08\ub7a9\ud751\ud14d\ud384\ubba4\ud380\ub529\ub18d\uc27d\ub834\ud154\ucea0\ud3a0\ube45\uace1\ubcbd\ud1a4\ud551\uc12c\ub7f4\uc735T\uc0f5\uc1e4\ub310\uc169\uba78\ub799\ud578\ub4ec\ube59\ud0c1\uaca8\ubb44\ub835\uc998\ub9bf\ucca8\ub09a\ub2d8\uc637\uc0b6\uc219\ud07c\uba87\ud145\ub140\ub208\ud759\ubfcc\uc584\uba39\uc625\uc6b1\uc600\uae50\ubbff\ubc24\uc6c1\ucf1c\uc1c4\uc130\ub728\ud0d0\ub180\uc368\ub9de\ub0af\ub313\ud07d\uace7\uc069\ubb50\uc62e\uc232\uc9d3\uae43\uc88c\ub110\ub904\ub465\uc880\ub0c5\ub155\uacaa\uc05c\ucdb0\uc67c\ubd07\uc55eOD\ucce4\ub968\uac14\ub840\u2026\ud639@\uafe8\ub800\ucee8\ubd04\ub86d\ub044\ubc1d\ud3f0\ub9f5\ubdf0\ub20c\ubc99\uc82f\uacbc\uc500\uad1c\ucc2e\ud138"
            + "\u3131\u3134\u3137\u3139\u3141\u3142\u3145\u3147\u3148\u314a\u314b\u314c\u314d\u314e\u314f\u3153\u3157\u315c\u3161\u3163\u3151\u3155\u315b\u3160\u3132\u3138\u3143\u3146\u3149\u3133\u3135\u3136\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3144\u3150\u3152\u3154\u3156\u3158\u3159\u315a\u315d\u315e\u315f\u3162"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 ";
}
