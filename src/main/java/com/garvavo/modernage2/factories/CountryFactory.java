/*
 * Holds the fixed table of countries and derives from each row everything a new game starts with.
 * Each constant's constructor turns population, sea access, wealth and the ISO code into votes,
 * incomes, education, mines, food and equipment plants, an army and the buildings that house it;
 * the ISO code is matched against space-delimited code lists to decide which resources exist.
 * After all constants exist, a static block sizes each country's power plants, since that step
 * reads starting ministries by id. Static helpers look countries up by id, sort them by ISO code
 * and keep the player's chosen emblem, saved through Shared.
 */
package com.garvavo.modernage2.factories;

import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MinistryCountryStartingValues;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The countries of the world; the ordinal is the country id, in the order of
 * MinistryCountryStartingValues. Each row gives the name resource (also the map atlas region),
 * the name and capital strings, the flag, the ISO code, population, area in km2, sea access (1),
 * the religion (ReligionType index), the race (PersonageRacesType index), the ideology code
 * (IdeologyController.getDefaultIdeology) and the income per person in thousands of dollars.
 * Everything else a new game starts from is derived from these figures.
 */
public enum CountryFactory implements Territory {
    /**
     * Traced through the constructor with 41 million people and wealth 4.5. This gives votes
     * round(sqrt 41) = 6, incomes round(41 × 22.25) = 912, education 1 + round(0.5625) = 2, sport
     * 0.7 and scale sqrt 410 ≈ 20.25. That yields 61 sawmills, 61 quarries, 20 oil, 20 iron and 4
     * uranium mines, and no gold, aluminum or rubber. The army is min(20.25 × 1.1125, 912 / 40) ≈
     * 22.53 steps, so 9011 infantry.
     */
    UKRAINE("ukraine", R.string.ukraine, R.string.kyiv, R.drawable.flag_ukraine, "ua", 41000000L, 603550, 1, 3, 0, 5, 4.5),
    INDIA("india", R.string.india, R.string.new_delhi, R.drawable.flag_india, "in", 1430000000L, 3287263, 1, 10, 2, 5, 2.5),
    /**
     * A PERMANENT_MEMBERS code, so permanentMembers is 2 and isFreeCountry is false. Wealth 80 and
     * 335 million people give incomes round(335 × 60) = 20100, a finance level of
     * min(FINANCE_STEPS / 2, 6) and education capped at 10 rather than 11.
     */
    UNITEDSTATES("united_states", R.string.united_states, R.string.washington, R.drawable.flag_united_states, "us", 335000000L, 9833520, 1, 2, 0, 6, 80),
    INDONESIA("indonesia", R.string.indonesia, R.string.jakarta, R.drawable.flag_indonesia, "id", 277000000L, 1904569, 1, 0, 2, 2, 4.9),
    PAKISTAN("pakistan", R.string.pakistan, R.string.islamabad, R.drawable.flag_pakistan, "pk", 240000000L, 881913, 1, 0, 3, 2, 1.5),
    BRAZIL("brazil", R.string.brazil, R.string.brasilia, R.drawable.flag_brazil, "br", 216000000L, 8515767, 1, 4, 0, 6, 10),
    NIGERIA("nigeria", R.string.nigeria, R.string.abuja, R.drawable.flag_nigeria, "ng", 224000000L, 923768, 1, 0, 1, 2, 2),
    BANGLADESH("bangladesh", R.string.bangladesh, R.string.dhaka, R.drawable.flag_bangladesh, "bd", 173000000L, 147570, 1, 0, 2, 2, 2.6),
    RUSSIA("russia", R.string.russia, R.string.moscow, R.drawable.flag_russia, "ru", 144000000L, 17098246, 1, 3, 0, 5, 13),
    JAPAN("japan", R.string.japan, R.string.tokyo, R.drawable.flag_japan, "jp", 124000000L, 377975, 1, 8, 2, 2, 34),
    MEXICO("mexico", R.string.mexico, R.string.mexico_city, R.drawable.flag_mexico, "mx", 129000000L, 1964375, 1, 4, 0, 6, 13),
    PHILIPPINES("philippines", R.string.philippines, R.string.manila, R.drawable.flag_philippines, "ph", 117000000L, 300000, 1, 4, 2, 6, 3.7),
    EGYPT("egypt", R.string.egypt, R.string.cairo, R.drawable.flag_egypt, "eg", 113000000L, 1002450, 1, 0, 3, 2, 3.5),
    ETHIOPIA("ethiopia", R.string.ethiopia, R.string.addis_ababa, R.drawable.flag_ethiopia, "et", 126000000L, 1104300, 0, 3, 1, 2, 1.1),
    VIETNAM("vietnam", R.string.vietnam, R.string.hanoi, R.drawable.flag_vietnam, "vn", 99000000L, 331212, 1, 7, 2, 3, 4.3),
    TURKEY("turkey", R.string.turkey, R.string.ankara, R.drawable.flag_turkey, "tr", 85000000L, 783562, 1, 0, 3, 5, 13),
    GERMANY("germany", R.string.germany, R.string.berlin, R.drawable.flag_germany, "de", 84000000L, 357592, 1, 2, 0, 6, 52),
    CONGO_KINSHASA("congo_kinshasa", R.string.congo_kinshasa, R.string.kinshasa, R.drawable.flag_congo_kinshasa, "cd", 102000000L, 2344858, 1, 4, 1, 2, 0.6),
    IRAN("iran", R.string.iran, R.string.tehran, R.drawable.flag_iran, "ir", 89000000L, 1648195, 1, 0, 3, 5, 4.5),
    SOUTHAFRICA("south_africa", R.string.south_africa, R.string.pretoria, R.drawable.flag_south_africa, "za", 60000000L, 1221037, 1, 2, 1, 6, 6),
    THAILAND("thailand", R.string.thailand, R.string.bangkok, R.drawable.flag_thailand, "th", 72000000L, 513120, 1, 7, 2, 2, 7),
    FRANCE("france", R.string.france, R.string.paris, R.drawable.flag_france, "fr", 68000000L, 551695, 1, 4, 0, 6, 45),
    UNITEDKINGDOM("united_kingdom", R.string.united_kingdom, R.string.london, R.drawable.flag_united_kingdom, "gb", 68000000L, 242495, 1, 2, 0, 6, 48),
    ITALY("italy", R.string.italy, R.string.rome, R.drawable.flag_italy, "it", 59000000L, 301340, 1, 4, 0, 6, 38),
    TANZANIA("tanzania", R.string.tanzania, R.string.dodoma, R.drawable.flag_tanzania, "tz", 67000000L, 947303, 1, 4, 1, 3, 1.2),
    ARGENTINA("argentina", R.string.argentina, R.string.buenos_aires, R.drawable.flag_argentina, "ar", 46000000L, 2780400, 1, 4, 0, 6, 13),
    MYANMAR_BURMA("myanmar", R.string.myanmar, R.string.naypyidaw, R.drawable.flag_myanmar, "mm", 54000000L, 676578, 1, 7, 2, 5, 1.2),
    SOUTHKOREA("south_korea", R.string.south_korea, R.string.seoul, R.drawable.flag_south_korea, "kr", 52000000L, 100210, 1, 9, 2, 6, 33),
    KENYA("kenya", R.string.kenya, R.string.nairobi, R.drawable.flag_kenya, "ke", 55000000L, 580367, 1, 2, 1, 6, 2.1),
    COLOMBIA("colombia", R.string.colombia, R.string.bogota, R.drawable.flag_colombia, "co", 52000000L, 1141748, 1, 4, 0, 6, 6.6),
    YEMEN("yemen", R.string.yemen, R.string.sanaa, R.drawable.flag_yemen, "ye", 34000000L, 527968, 1, 0, 3, 1, 0.6),
    SPAIN("spain", R.string.spain, R.string.madrid, R.drawable.flag_spain, "es", 48000000L, 505990, 1, 4, 0, 6, 32),
    UGANDA("uganda", R.string.uganda, R.string.kampala, R.drawable.flag_uganda, "ug", 48000000L, 241550, 0, 4, 1, 2, 1),
    MADAGASCAR("madagascar", R.string.madagascar, R.string.antananarivo, R.drawable.flag_madagascar, "mg", 30000000L, 587041, 1, 4, 1, 2, 0.5),
    NIGER("niger", R.string.niger, R.string.niamey, R.drawable.flag_niger, "ne", 27000000L, 1267000, 0, 0, 1, 2, 0.6),
    SAUDIARABIA("saudi_arabia", R.string.saudi_arabia, R.string.riyadh, R.drawable.flag_saudi_arabia, "sa", 36000000L, 2149690, 1, 0, 3, 2, 30),
    CHINA("china", R.string.china, R.string.beijing, R.drawable.flag_china, "cn", 1410000000L, 9596961, 1, 6, 2, 3, 12.6),
    ALGERIA("algeria", R.string.algeria, R.string.algiers, R.drawable.flag_algeria, "dz", 45000000L, 2381741, 1, 0, 3, 2, 5),
    MALAYSIA("malaysia", R.string.malaysia, R.string.kuala_lumpur, R.drawable.flag_malaysia, "my", 34000000L, 330803, 1, 0, 2, 2, 12),
    SUDAN("sudan", R.string.sudan, R.string.khartoum, R.drawable.flag_sudan, "sd", 48000000L, 1886068, 1, 0, 3, 1, 0.9),
    NEPAL("nepal", R.string.nepal, R.string.kathmandu, R.drawable.flag_nepal, "np", 30000000L, 147181, 0, 10, 2, 3, 1.3),
    PERU("peru", R.string.peru, R.string.lima, R.drawable.flag_peru, "pe", 34000000L, 1285216, 1, 4, 0, 6, 7),
    IRAQ("iraq", R.string.iraq, R.string.baghdad, R.drawable.flag_iraq, "iq", 45000000L, 438317, 1, 0, 3, 2, 5.5),
    COTEDIVOIRE("cote_divoire", R.string.cote_divoire, R.string.yamoussoukro, R.drawable.flag_cote_divoire, "ci", 28000000L, 322463, 1, 0, 1, 6, 2.6),
    POLAND("poland", R.string.poland, R.string.warsaw, R.drawable.flag_poland, "pl", 37000000L, 312696, 1, 4, 0, 2, 22),
    MALI("mali", R.string.mali, R.string.bamako, R.drawable.flag_mali, "ml", 23000000L, 1240192, 0, 0, 1, 5, 0.8),
    BURKINAFASO("burkina_faso", R.string.burkina_faso, R.string.ouagadougou, R.drawable.flag_burkina_faso, "bf", 23000000L, 274200, 0, 0, 1, 5, 0.8),
    AFGHANISTAN("afghanistan", R.string.afghanistan, R.string.kabul, R.drawable.flag_afghanistan, "af", 41000000L, 652230, 0, 0, 3, 1, 0.4),
    CANADA("canada", R.string.canada, R.string.ottawa, R.drawable.flag_canada, "ca", 40000000L, 9984670, 1, 2, 0, 6, 53),
    MOROCCO("morocco", R.string.morocco, R.string.rabat, R.drawable.flag_morocco, "ma", 37000000L, 446550, 1, 0, 3, 2, 3.7),
    ZAMBIA("zambia", R.string.zambia, R.string.lusaka, R.drawable.flag_zambia, "zm", 20000000L, 752612, 0, 2, 1, 6, 1.3),
    UZBEKISTAN("uzbekistan", R.string.uzbekistan, R.string.tashkent, R.drawable.flag_uzbekistan, "uz", 36000000L, 448978, 0, 0, 2, 2, 2.3),
    VENEZUELA("venezuela", R.string.venezuela, R.string.caracas, R.drawable.flag_venezuela, "ve", 28000000L, 916445, 1, 4, 0, 3, 3.5),
    MALAWI("malawi", R.string.malawi, R.string.lilongwe, R.drawable.flag_malawi, "mw", 20000000L, 118484, 0, 2, 1, 6, 0.6),
    CAMEROON("cameroon", R.string.cameroon, R.string.yaounde, R.drawable.flag_cameroon, "cm", 28000000L, 475442, 1, 4, 1, 2, 1.7),
    ANGOLA("angola", R.string.angola, R.string.luanda, R.drawable.flag_angola, "ao", 36000000L, 1246700, 1, 4, 1, 3, 2.3),
    GHANA("ghana", R.string.ghana, R.string.accra, R.drawable.flag_ghana, "gh", 34000000L, 238533, 1, 2, 1, 6, 2.2),
    MOZAMBIQUE("mozambique", R.string.mozambique, R.string.maputo, R.drawable.flag_mozambique, "mz", 33000000L, 801590, 1, 4, 1, 3, 0.6),
    NORTHKOREA("north_korea", R.string.north_korea, R.string.pyongyang, R.drawable.flag_north_korea, "kp", 26000000L, 120540, 1, 6, 2, 3, 0.6),
    SYRIA("syria", R.string.syria, R.string.damascus, R.drawable.flag_syria, "sy", 23000000L, 185180, 1, 0, 3, 1, 1),
    SRILANKA("sri_lanka", R.string.sri_lanka, R.string.colombo, R.drawable.flag_sri_lanka, "lk", 22000000L, 65610, 1, 7, 2, 6, 3.8),
    AUSTRALIA("australia", R.string.australia, R.string.canberra, R.drawable.flag_australia, "au", 26000000L, 7692024, 1, 2, 0, 6, 64),
    ZIMBABWE("zimbabwe", R.string.zimbabwe, R.string.harare, R.drawable.flag_zimbabwe, "zw", 16000000L, 390757, 0, 2, 1, 3, 1.6),
    GUATEMALA("guatemala", R.string.guatemala, R.string.guatemala_city, R.drawable.flag_guatemala, "gt", 18000000L, 108889, 1, 4, 0, 2, 5.5),
    CAMBODIA("cambodia", R.string.cambodia, R.string.phnom_penh, R.drawable.flag_cambodia, "kh", 17000000L, 181035, 1, 7, 2, 2, 1.8),
    TAIWAN("taiwan", R.string.taiwan, R.string.taipei, R.drawable.flag_taiwan, "tw", 23000000L, 36193, 1, 7, 2, 6, 33),
    BURUNDI("burundi", R.string.burundi, R.string.gitega, R.drawable.flag_burundi, "bi", 13000000L, 27834, 0, 4, 1, 2, 0.25),
    CHAD("chad", R.string.chad, R.string.ndjamena, R.drawable.flag_chad, "td", 18000000L, 1284000, 0, 0, 1, 5, 0.7),
    GUINEA("guinea", R.string.guinea, R.string.conakry, R.drawable.flag_guinea, "gn", 14000000L, 245857, 1, 0, 1, 5, 1.2),
    SOUTHSUDAN("south_sudan", R.string.south_sudan, R.string.juba, R.drawable.flag_south_sudan, "ss", 11000000L, 619745, 0, 4, 1, 1, 0.4),
    SENEGAL("senegal", R.string.senegal, R.string.dakar, R.drawable.flag_senegal, "sn", 18000000L, 196722, 1, 0, 1, 6, 1.6),
    ROMANIA("romania", R.string.romania, R.string.bucharest, R.drawable.flag_romania, "ro", 19000000L, 238397, 1, 3, 0, 6, 18),
    CHILE("chile", R.string.chile, R.string.santiago, R.drawable.flag_chile, "cl", 19600000L, 756102, 1, 4, 0, 6, 17),
    KAZAKHSTAN("kazakhstan", R.string.kazakhstan, R.string.astana, R.drawable.flag_kazakhstan, "kz", 20000000L, 2724900, 0, 0, 2, 2, 13),
    BOLIVIA("bolivia", R.string.bolivia, R.string.la_paz, R.drawable.flag_bolivia, "bo", 12000000L, 1098581, 0, 4, 0, 3, 3.6),
    NETHERLANDS("netherlands", R.string.netherlands, R.string.amsterdam, R.drawable.flag_netherlands, "nl", 17800000L, 41850, 1, 2, 0, 6, 57),
    ECUADOR("ecuador", R.string.ecuador, R.string.quito, R.drawable.flag_ecuador, "ec", 18000000L, 283561, 1, 4, 0, 6, 6.5),
    RWANDA("rwanda", R.string.rwanda, R.string.kigali, R.drawable.flag_rwanda, "rw", 14000000L, 26338, 0, 4, 1, 2, 1),
    BELGIUM("belgium", R.string.belgium, R.string.brussels, R.drawable.flag_belgium, "be", 11700000L, 30528, 1, 4, 0, 6, 53),
    CUBA("cuba", R.string.cuba, R.string.havana, R.drawable.flag_cuba, "cu", 11000000L, 109884, 1, 4, 0, 3, 9),
    TUNISIA("tunisia", R.string.tunisia, R.string.tunis, R.drawable.flag_tunisia, "tn", 12400000L, 163610, 1, 0, 3, 6, 3.8),
    GREECE("greece", R.string.greece, R.string.athens, R.drawable.flag_greece, "gr", 10400000L, 131957, 1, 3, 0, 6, 22),
    DOMINICANREPUBLIC("dominican_republic", R.string.dominican_republic, R.string.santo_domingo, R.drawable.flag_dominican_republic, "do", 11300000L, 48671, 1, 4, 0, 6, 10.7),
    CZECHIA("czechia", R.string.czechia, R.string.prague, R.drawable.flag_czechia, "cz", 10800000L, 78865, 0, 4, 0, 6, 30),
    PORTUGAL("portugal", R.string.portugal, R.string.lisbon, R.drawable.flag_portugal, "pt", 10400000L, 92212, 1, 4, 0, 6, 27),
    BENIN("benin", R.string.benin, R.string.porto_novo, R.drawable.flag_benin, "bj", 13700000L, 114763, 1, 4, 1, 6, 1.4),
    SWEDEN("sweden", R.string.sweden, R.string.stockholm, R.drawable.flag_sweden, "se", 10500000L, 450295, 1, 2, 0, 6, 56),
    HAITI("haiti", R.string.haiti, R.string.port_au_prince, R.drawable.flag_haiti, "ht", 11700000L, 27750, 1, 4, 1, 1, 1.7),
    HUNGARY("hungary", R.string.hungary, R.string.budapest, R.drawable.flag_hungary, "hu", 9600000L, 93028, 0, 4, 0, 5, 22),
    AZERBAIJAN("azerbaijan", R.string.azerbaijan, R.string.baku, R.drawable.flag_azerbaijan, "az", 10400000L, 86600, 0, 0, 3, 2, 7.7),
    UNITEDARABEMIRATES("united_arab_emirates", R.string.united_arab_emirates, R.string.abu_dhabi, R.drawable.flag_united_arab_emirates, "ae", 9500000L, 83600, 1, 0, 3, 2, 50),
    BELARUS("belarus", R.string.belarus, R.string.minsk, R.drawable.flag_belarus, "by", 9200000L, 207600, 0, 3, 0, 3, 7.9),
    TAJIKISTAN("tajikistan", R.string.tajikistan, R.string.dushanbe, R.drawable.flag_tajikistan, "tj", 10100000L, 143100, 0, 0, 2, 2, 1.1),
    ISRAEL("israel", R.string.israel, R.string.jerusalem, R.drawable.flag_israel, "il", 9800000L, 20770, 1, 5, 0, 5, 53),
    AUSTRIA("austria", R.string.austria, R.string.vienna, R.drawable.flag_austria, "at", 9100000L, 83871, 0, 4, 0, 6, 56),
    HONDURAS("honduras", R.string.honduras, R.string.tegucigalpa, R.drawable.flag_honduras, "hn", 10600000L, 112492, 1, 4, 0, 2, 3.2),
    /**
     * Wealth 100 shows the caps. The army formula uses at most 80, so scale × 3 ≈ 28.1 steps, but
     * incomes round(8.8 × 70) = 616 allow only 616 / 40 = 15.4, which wins. Education is capped at
     * 10, and power plants take the full 0.3 alternative share because 100 / 200 exceeds it.
     */
    SWITZERLAND("switzerland", R.string.switzerland, R.string.bern, R.drawable.flag_switzerland, "ch", 8800000L, 41285, 0, 2, 0, 4, 100),
    PAPUANEWGUINEA("papua_new_guinea", R.string.papua_new_guinea, R.string.port_moresby, R.drawable.flag_papua_new_guinea, "pg", 10300000L, 462840, 1, 2, 2, 2, 3),
    TOGO("togo", R.string.togo, R.string.lome, R.drawable.flag_togo, "tg", 9000000L, 56785, 1, 4, 1, 2, 1),
    JORDAN("jordan", R.string.jordan, R.string.amman, R.drawable.flag_jordan, "jo", 11300000L, 89342, 1, 0, 3, 2, 4.5),
    SERBIA("serbia", R.string.serbia, R.string.belgrade, R.drawable.flag_serbia, "rs", 6700000L, 77474, 0, 3, 0, 5, 10),
    PARAGUAY("paraguay", R.string.paraguay, R.string.asuncion, R.drawable.flag_paraguay, "py", 6900000L, 406752, 0, 4, 0, 2, 6.2),
    BULGARIA("bulgaria", R.string.bulgaria, R.string.sofia, R.drawable.flag_bulgaria, "bg", 6400000L, 110879, 1, 3, 0, 6, 15),
    LAOS("laos", R.string.laos, R.string.vientiane, R.drawable.flag_laos, "la", 7600000L, 236800, 0, 7, 2, 3, 2),
    SIERRALEONE("sierra_leone", R.string.sierra_leone, R.string.freetown, R.drawable.flag_sierra_leone, "sl", 8800000L, 71740, 1, 0, 1, 6, 0.5),
    LIBYA("libya", R.string.libya, R.string.tripoli, R.drawable.flag_libya, "ly", 6900000L, 1759540, 1, 0, 3, 1, 6.5),
    NICARAGUA("nicaragua", R.string.nicaragua, R.string.managua, R.drawable.flag_nicaragua, "ni", 7000000L, 130373, 1, 4, 0, 3, 2.5),
    ELSALVADOR("el_salvador", R.string.el_salvador, R.string.san_salvador, R.drawable.flag_el_salvador, "sv", 6300000L, 21041, 1, 4, 0, 2, 5.4),
    KYRGYZSTAN("kyrgyzstan", R.string.kyrgyzstan, R.string.bishkek, R.drawable.flag_kyrgyzstan, "kg", 7000000L, 199951, 0, 0, 2, 2, 1.9),
    LEBANON("lebanon", R.string.lebanon, R.string.beirut, R.drawable.flag_lebanon, "lb", 5400000L, 10452, 1, 0, 3, 2, 4),
    TURKMENISTAN("turkmenistan", R.string.turkmenistan, R.string.ashgabat, R.drawable.flag_turkmenistan, "tm", 6500000L, 488100, 0, 0, 2, 5, 8),
    DENMARK("denmark", R.string.denmark, R.string.copenhagen, R.drawable.flag_denmark, "dk", 5900000L, 42933, 1, 2, 0, 6, 68),
    FINLAND("finland", R.string.finland, R.string.helsinki, R.drawable.flag_finland, "fi", 5600000L, 338424, 1, 2, 0, 6, 53),
    SINGAPORE("singapore", R.string.singapore, R.string.singapore_city, R.drawable.flag_singapore, "sg", 5900000L, 734, 1, 7, 2, 2, 85),
    SLOVAKIA("slovakia", R.string.slovakia, R.string.bratislava, R.drawable.flag_slovakia, "sk", 5400000L, 49035, 0, 4, 0, 6, 24),
    NORWAY("norway", R.string.norway, R.string.oslo, R.drawable.flag_norway, "no", 5500000L, 385207, 1, 2, 0, 6, 87),
    ERITREA("eritrea", R.string.eritrea, R.string.asmara, R.drawable.flag_eritrea, "er", 3700000L, 117600, 1, 3, 1, 5, 0.6),
    CENTRALAFRICANREPUBLIC("central_african_republic", R.string.central_african_republic, R.string.bangui, R.drawable.flag_central_african_republic, "cf", 5700000L, 622984, 0, 4, 1, 1, 0.4),
    NEWZEALAND("new_zealand", R.string.new_zealand, R.string.wellington, R.drawable.flag_new_zealand, "nz", 5200000L, 268021, 1, 2, 0, 4, 48),
    PALESTINE("palestine", R.string.palestine, R.string.ramallah, R.drawable.flag_palestine, "ps", 5400000L, 6020, 1, 0, 3, 5, 3.6),
    COSTARICA("costa_rica", R.string.costa_rica, R.string.san_jose, R.drawable.flag_costa_rica, "cr", 5200000L, 51100, 1, 4, 0, 4, 16),
    CONGO_BRAZZAVILLE("congo_brazzaville", R.string.congo_brazzaville, R.string.brazzaville, R.drawable.flag_congo_brazzaville, "cg", 6100000L, 342000, 1, 4, 1, 3, 2.3),
    LIBERIA("liberia", R.string.liberia, R.string.monrovia, R.drawable.flag_liberia, "lr", 5400000L, 111369, 1, 2, 1, 6, 0.8),
    IRELAND("ireland", R.string.ireland, R.string.dublin, R.drawable.flag_ireland, "ie", 5200000L, 70273, 1, 4, 0, 6, 100),
    CROATIA("croatia", R.string.croatia, R.string.zagreb, R.drawable.flag_croatia, "hr", 3900000L, 56594, 1, 4, 0, 6, 21),
    OMAN("oman", R.string.oman, R.string.muscat, R.drawable.flag_oman, "om", 4600000L, 309500, 1, 0, 3, 2, 21),
    KUWAIT("kuwait", R.string.kuwait, R.string.kuwait_city, R.drawable.flag_kuwait, "kw", 4300000L, 17818, 1, 0, 3, 2, 33),
    SOMALIA("somalia", R.string.somalia, R.string.mogadishu, R.drawable.flag_somalia, "so", 18000000L, 637657, 1, 0, 1, 1, 0.6),
    PANAMA("panama", R.string.panama, R.string.panama_city, R.drawable.flag_panama, "pa", 4400000L, 75417, 1, 4, 0, 6, 18),
    GEORGIA("georgia", R.string.georgia, R.string.tbilisi, R.drawable.flag_georgia, "ge", 3700000L, 69700, 1, 3, 0, 6, 8),
    MAURITANIA("mauritania", R.string.mauritania, R.string.nouakchott, R.drawable.flag_mauritania, "mr", 4900000L, 1030700, 1, 0, 3, 2, 2.2),
    MOLDOVA("moldova", R.string.moldova, R.string.chisinau, R.drawable.flag_moldova, "md", 2500000L, 33846, 0, 3, 0, 6, 6.6),
    BOSNIA_HERZEGOVINA("bosnia_herzegovina", R.string.bosnia_herzegovina, R.string.sarajevo, R.drawable.flag_bosnia_herzegovina, "ba", 3200000L, 51197, 1, 0, 0, 6, 8),
    URUGUAY("uruguay", R.string.uruguay, R.string.montevideo, R.drawable.flag_uruguay, "uy", 3400000L, 176215, 1, 4, 0, 6, 22),
    MONGOLIA("mongolia", R.string.mongolia, R.string.ulaanbaatar, R.drawable.flag_mongolia, "mn", 3400000L, 1564116, 0, 7, 2, 6, 5.8),
    ARMENIA("armenia", R.string.armenia, R.string.yerevan, R.drawable.flag_armenia, "am", 2800000L, 29743, 0, 3, 0, 6, 8),
    JAMAICA("jamaica", R.string.jamaica, R.string.kingston, R.drawable.flag_jamaica, "jm", 2800000L, 10991, 1, 2, 1, 6, 6),
    ALBANIA("albania", R.string.albania, R.string.tirana, R.drawable.flag_albania, "al", 2800000L, 28748, 1, 0, 0, 6, 8),
    LITHUANIA("lithuania", R.string.lithuania, R.string.vilnius, R.drawable.flag_lithuania, "lt", 2800000L, 65300, 1, 4, 0, 6, 27),
    NAMIBIA("namibia", R.string.namibia, R.string.windhoek, R.drawable.flag_namibia, "na", 2600000L, 825615, 1, 2, 1, 6, 4.9),
    BOTSWANA("botswana", R.string.botswana, R.string.gaborone, R.drawable.flag_botswana, "bw", 2600000L, 581730, 0, 2, 1, 6, 7.8),
    QATAR("qatar", R.string.qatar, R.string.doha, R.drawable.flag_qatar, "qa", 2700000L, 11586, 1, 0, 3, 2, 83),
    LESOTHO("lesotho", R.string.lesotho, R.string.maseru, R.drawable.flag_lesotho, "ls", 2300000L, 30355, 0, 4, 1, 6, 1),
    SLOVENIA("slovenia", R.string.slovenia, R.string.ljubljana, R.drawable.flag_slovenia, "si", 2100000L, 20273, 1, 4, 0, 6, 32),
    MACEDONIA_FYROM("north_macedonia", R.string.north_macedonia, R.string.skopje, R.drawable.flag_north_macedonia, "mk", 1800000L, 25713, 0, 3, 0, 6, 7.6),
    GAMBIA("gambia", R.string.gambia, R.string.banjul, R.drawable.flag_gambia, "gm", 2700000L, 11295, 1, 0, 1, 6, 0.8),
    GABON("gabon", R.string.gabon, R.string.libreville, R.drawable.flag_gabon, "ga", 2400000L, 267668, 1, 4, 1, 2, 8),
    LATVIA("latvia", R.string.latvia, R.string.riga, R.drawable.flag_latvia, "lv", 1900000L, 64589, 1, 2, 0, 6, 22),
    GUINEA_BISSAU("guinea_bissau", R.string.guinea_bissau, R.string.bissau, R.drawable.flag_guinea_bissau, "gw", 2100000L, 36125, 1, 0, 1, 1, 0.8),
    KOSOVO("kosovo", R.string.kosovo, R.string.pristina, R.drawable.flag_kosovo, "xk", 1800000L, 10887, 0, 0, 0, 5, 5.9),
    BAHRAIN("bahrain", R.string.bahrain, R.string.manama, R.drawable.flag_bahrain, "bh", 1500000L, 786, 1, 0, 3, 2, 29),
    SWAZILAND("eswatini", R.string.eswatini, R.string.mbabane, R.drawable.flag_eswatini, "sz", 1200000L, 17364, 0, 2, 1, 2, 3.9),
    TRINIDAD_TOBAGO("trinidad_and_tobago", R.string.trinidad_and_tobago, R.string.port_of_spain, R.drawable.flag_trinidad_and_tobago, "tt", 1500000L, 5130, 1, 4, 1, 6, 19),
    ESTONIA("estonia", R.string.estonia, R.string.tallinn, R.drawable.flag_estonia, "ee", 1370000L, 45227, 1, 2, 0, 6, 30),
    EQUATORIALGUINEA("equatorial_guinea", R.string.equatorial_guinea, R.string.malabo, R.drawable.flag_equatorial_guinea, "gq", 1700000L, 28051, 1, 4, 1, 2, 7),
    MAURITIUS("mauritius", R.string.mauritius, R.string.port_louis, R.drawable.flag_mauritius, "mu", 1260000L, 2040, 1, 10, 1, 6, 11),
    TIMOR_LESTE("timor_leste", R.string.timor_leste, R.string.dili, R.drawable.flag_timor_leste, "tl", 1350000L, 14874, 1, 4, 2, 6, 2.4),
    DJIBOUTI("djibouti", R.string.djibouti, R.string.djibouti_city, R.drawable.flag_djibouti, "dj", 1100000L, 23200, 1, 0, 1, 2, 3.6),
    FIJI("fiji", R.string.fiji, R.string.suva, R.drawable.flag_fiji, "fj", 930000L, 18272, 1, 2, 2, 6, 6),
    CYPRUS("cyprus", R.string.cyprus, R.string.nicosia, R.drawable.flag_cyprus, "cy", 1250000L, 9251, 1, 3, 0, 6, 34),
    COMOROS("comoros", R.string.comoros, R.string.moroni, R.drawable.flag_comoros, "km", 850000L, 2235, 1, 0, 1, 2, 1.5),
    GUYANA("guyana", R.string.guyana, R.string.georgetown, R.drawable.flag_guyana, "gy", 810000L, 214969, 1, 2, 0, 6, 18),
    BHUTAN("bhutan", R.string.bhutan, R.string.thimphu, R.drawable.flag_bhutan, "bt", 780000L, 38394, 0, 7, 2, 4, 3.7),
    MONTENEGRO("montenegro", R.string.montenegro, R.string.podgorica, R.drawable.flag_montenegro, "me", 620000L, 13812, 1, 3, 0, 6, 11),
    SOLOMONISLANDS("solomon_islands", R.string.solomon_islands, R.string.honiara, R.drawable.flag_solomon_islands, "sb", 740000L, 28896, 1, 2, 2, 6, 2.2),
    LUXEMBOURG("luxembourg", R.string.luxembourg, R.string.luxembourg_city, R.drawable.flag_luxembourg, "lu", 660000L, 2586, 0, 4, 0, 6, 125),
    SURINAME("suriname", R.string.suriname, R.string.paramaribo, R.drawable.flag_suriname, "sr", 620000L, 163820, 1, 2, 0, 6, 6),
    CAPEVERDE("cape_verde", R.string.cape_verde, R.string.praia, R.drawable.flag_cape_verde, "cv", 600000L, 4033, 1, 4, 1, 6, 4.3),
    MALTA("malta", R.string.malta, R.string.valletta, R.drawable.flag_malta, "mt", 535000L, 316, 1, 4, 0, 6, 35),
    BRUNEI("brunei", R.string.brunei, R.string.bandar_seri_begawan, R.drawable.flag_brunei, "bn", 450000L, 5765, 1, 0, 2, 2, 33),
    BAHAMAS("bahamas", R.string.bahamas, R.string.nassau, R.drawable.flag_bahamas, "bs", 410000L, 13943, 1, 2, 1, 6, 32),
    BELIZE("belize", R.string.belize, R.string.belmopan, R.drawable.flag_belize, "bz", 410000L, 22966, 1, 4, 0, 6, 7),
    MALDIVES("maldives", R.string.maldives, R.string.male, R.drawable.flag_maldives, "mv", 520000L, 298, 1, 0, 2, 2, 12),
    ICELAND("iceland", R.string.iceland, R.string.reykjavik, R.drawable.flag_iceland, "is", 390000L, 103000, 1, 2, 0, 4, 78),
    BARBADOS("barbados", R.string.barbados, R.string.bridgetown, R.drawable.flag_barbados, "bb", 280000L, 430, 1, 2, 1, 6, 21),
    VANUATU("vanuatu", R.string.vanuatu, R.string.port_vila, R.drawable.flag_vanuatu, "vu", 330000L, 12189, 1, 2, 2, 6, 3.3),
    ANDORRA("andorra", R.string.andorra, R.string.andorra_la_vella, R.drawable.flag_andorra, "ad", 80000L, 468, 0, 4, 0, 4, 45),
    /**
     * Area is a double, so fractional areas such as 2.02 here and 0.44 below keep their fraction.
     */
    MONACO("monaco", R.string.monaco, R.string.monaco_city, R.drawable.flag_monaco, "mc", 39000L, 2.02, 1, 4, 0, 2, 230),
    LIECHTENSTEIN("liechtenstein", R.string.liechtenstein, R.string.vaduz, R.drawable.flag_liechtenstein, "li", 39000L, 160, 0, 4, 0, 2, 190),
    SANMARINO("san_marino", R.string.san_marino, R.string.san_marino_city, R.drawable.flag_san_marino, "sm", 34000L, 61, 0, 4, 0, 2, 50),
    /**
     * The smallest row shows the floors. 800 people give votes and incomes of 1 through the max(1,
     * …) guards, and education is 1 + round(2.5) = 4. NO_WOOD and NO_HYDRO list it, so there are
     * no sawmills and no hydro. Quarries are max(1, round(0.089 × 3)) = 1. The army is min(0.134,
     * 1 / 40) = 0.025 steps: 10 infantry, one barracks, nothing else.
     */
    VATICANCITY("vatican_city", R.string.vatican_city, R.string.vatican, R.drawable.flag_vatican_city, "va", 800L, 0.44, 0, 4, 0, 2, 20);

    /**
     * The lists are ISO codes separated by spaces with a space at each end, matched against " xx "
     * so the first and last codes match too. They must stay constant variables: Java rejects reads
     * of any other static field of an enum from its constructors.
     */
    private static final String OIL = " us ru sa ir iq ae kw ve cn ca ng mx br no kz dz ly ao qa om az ec eg my id gb co ar in gq ga cg td sd ss ye sy tm bn tt tn cm gh uz bh pe au ro ua th vn dk it ";
    private static final String GOLD = " cn au ru us ca pe gh za mx uz id br kz ml bf sd tz ar gn zw pg co ci ph kg cd ec ni sr gy bo mn ng et ";
    private static final String IRON = " cn au br in ru ua za ca us se ir kz mr cl pe mx vn tr no sl lr dz eg pk mn kp ve gn ";
    private static final String ALUMINUM = " au gn cn br in id jm ru kz sa vn gh sl gy sr mz my tr ve us ca no ae bh is ";
    private static final String RUBBER = " th id my vn ci in cn ph kh gt lk mm la ng lr cm gh br bd ";
    private static final String URANIUM = " kz ca au na ne uz ru cn ua us za in mw bw ";
    /**
     * NO_WOOD turns off the sawmill slot of availableFossil; NO_HYDRO sets availablePlant to
     * false.
     */
    private static final String NO_WOOD = " sa ae kw qa bh om ly eg mr dj mv mt bb bs va mc sm sg ps ";
    private static final String NO_HYDRO = " sa ae kw qa bh om ly mr td dj mv mt bb bs va mc sm km cv sg ye ps ";
    /**
     * Only these five codes get permanentMembers 2.
     */
    private static final String PERMANENT_MEMBERS = " us gb fr ru cn ";

    /**
     * Country ids index this array.
     */
    public static final CountryFactory[] type = values();

    public static final Set<CountryFactory> nuclearUp = EnumSet.of(NEWZEALAND, AUSTRALIA, SOUTHAFRICA, ARGENTINA, CHILE, URUGUAY, LESOTHO);
    public static final Set<CountryFactory> nuclearDown = EnumSet.of(RUSSIA, CANADA, NORWAY, FINLAND, SWEDEN, ICELAND, ESTONIA);

    /**
     * The player's chosen emblem, one value shared by all constants. null means none is chosen;
     * only setVipEmblem and updateEmblem change it.
     */
    private static CountryFactory vipEmblem;

    /**
     * The row's first argument. flagMap and flagSpace hold this same string, and the three flag
     * sizes all take the one drawable from the row.
     */
    public final String name;
    public final int countryName;
    public final int capital;
    public final int flagMain;
    public final int flagBig;
    public final int flagSmall;
    public final String flagMap;
    public final String flagSpace;
    public final String isoCountryCode;
    public final long population;
    public final double area;
    public final int sea;
    public final int religion;
    public final int race;
    public final int ideology;
    /**
     * Either 2 or 0, and only compared with zero by the static checks below.
     */
    public final int permanentMembers;
    public final int votes;
    public final int incomes;
    public final int education;
    public final double sport;
    public final int defence;
    /**
     * false for codes in NO_HYDRO; sizePowerPlants then builds no hydro plants.
     */
    public final boolean availablePlant;
    /**
     * Whether sawmill, quarry, gold, oil, iron, aluminum, rubber and uranium can be mined, in the
     * order of fossilBuildings.
     */
    public final boolean[] availableFossil;
    /**
     * Mine counts in the index order of availableFossil and Types.FOSSIL. Each is cast to short,
     * so a count must stay within its range.
     */
    public final short[] fossilBuildings;
    /**
     * Indexed by DomesticBuildingType ordinal, one slot per food.
     */
    public final int[] domesticBuildings;
    /**
     * Ship, motor, machine-building and steel plants, in the order of Types.EQUIPMENT.
     */
    public final int[] militaryEquipmentBuildings;
    /**
     * All zero until sizePowerPlants fills it: index 0 holds the base plants that cover what is
     * left, 1 hydro, 2 nuclear and 3 alternative.
     */
    public final int[] electricBuildings;
    /**
     * Eight counts read in order against BuildingType.armyBuild. The first five house the starting
     * army and the last three are set from scale alone.
     */
    public final int[] militaryBuildings;
    public final MinistryCountryStartingValues startingValues;
    /**
     * Unit counts per ArmyUnitType ordinal, read through getArmy.
     */
    private final int[] army;
    /**
     * Kept only for sizePowerPlants, which runs from the static block after construction.
     */
    private final double wealth;

    CountryFactory(String name, int countryName, int capital, int flag, String isoCountryCode, long population,
                   double area, int sea, int religion, int race, int ideology, double wealth) {
        this.name = name;
        this.countryName = countryName;
        this.capital = capital;
        this.flagMain = flag;
        this.flagBig = flag;
        this.flagSmall = flag;
        this.flagMap = name;
        this.flagSpace = name;
        this.isoCountryCode = isoCountryCode;
        this.population = population;
        this.area = area;
        this.sea = sea;
        this.religion = religion;
        this.race = race;
        this.ideology = ideology;
        // Every list lookup below uses this padded code, so only a whole code token matches.
        String iso = " " + isoCountryCode + " ";
        this.permanentMembers = PERMANENT_MEMBERS.contains(iso) ? 2 : 0;
        // Population in millions, the unit in which votes and incomes are computed.
        double millions = population / 1e6;
        // The square root keeps large countries from dominating. 1.43 billion gives round(sqrt
        // 1430) = 38 votes and 41 million gives 6, with never fewer than 1.
        this.votes = (int) Math.max(1, Math.round(Math.sqrt(millions)));
        // A base of 20 per million plus half the wealth per million, at least 1. 41 million at
        // wealth 4.5 gives round(41 × 22.25) = 912.
        this.incomes = (int) Math.max(1, Math.round(millions * (20 + wealth / 2)));
        // One step per 8 of wealth on top of 1, capped at 10. Wealth 13 gives 1 + round(1.625) =
        // 3, and any wealth from 76 up gives 10.
        this.education = (int) Math.min(10, 1 + Math.round(wealth / 8));
        // Ranges from 0.6 to 1.5 as education goes from 1 to 10.
        this.sport = 0.5 + education / 10.0;
        // getFinance reads incomes, so this must follow the incomes assignment.
        this.defence = getFinance(MinistriesTypeV2.MIN_DEFENCE);
        this.availablePlant = !NO_HYDRO.contains(iso);
        // Pairs each country with the starting values at the same ordinal. The other enum must
        // have at least as many values, or this index throws.
        this.startingValues = MinistryCountryStartingValues.values()[ordinal()];

        // Buildings and army grow with the square root of the population: 1 for 100,000 people,
        // about 20 for 41 million.
        double scale = Math.sqrt(population / 1e5);
        // Quarries are always available; wood unless NO_WOOD lists the code; every other resource
        // only when its list holds the code.
        availableFossil = new boolean[]{!NO_WOOD.contains(iso), true, GOLD.contains(iso), OIL.contains(iso),
                IRON.contains(iso), ALUMINUM.contains(iso), RUBBER.contains(iso), URANIUM.contains(iso)};
        // Mines per unit of scale for each resource, in availableFossil order. With scale 20.25
        // that is 61 sawmills, 10 gold mines where gold exists, and 4 uranium mines.
        double[] fossilShare = {3, 3, 0.5, 1, 1, 0.5, 0.5, 0.2};
        fossilBuildings = new short[8];
        for (int i = 0; i < 8; i++) {
            // An available resource always gets at least one mine, however small the country; an
            // unavailable one gets none.
            fossilBuildings[i] = (short) (availableFossil[i] ? Math.max(1, Math.round(scale * fossilShare[i])) : 0);
        }

        // Enough food buildings to feed the population, with a tenth to spare.
        domesticBuildings = new int[DomesticBuildingType.values().length];
        for (DomesticBuildingType food : DomesticBuildingType.values()) {
            // A day's need for the whole population plus 10 percent. For example, 1000 units
            // become 1100.
            double need = population * food.consumptionPerPerson.doubleValue() * 1.1;
            // Rounded up by one building's daily output, so with 100 per building a need of 1100.5
            // gives 12 buildings. A food with zero consumption gets 0.
            domesticBuildings[food.ordinal()] = (int) Math.ceil(need / BuildingFactory.costBuild(food).getPerDay());
        }

        // Equipment plants only where the metal they burn is mined (aluminum for ship plants, iron
        // for the rest), with the mines to feed them and a fifth to spare.
        militaryEquipmentBuildings = new int[]{sea == 1 && availableFossil[5] ? (int) Math.round(scale * 0.1) : 0,
                availableFossil[4] ? (int) Math.round(scale * 0.1) : 0,
                availableFossil[4] ? (int) Math.round(scale * 0.05) : 0,
                availableFossil[4] ? (int) Math.round(scale * 0.1) : 0};
        // Index 4 is iron and 5 is aluminum in both availableFossil and Types.FOSSIL. The loop
        // adds up each metal's daily use over the four plant kinds.
        for (int metal = 4; metal <= 5; metal++) {
            FossilBuildingType resource = metal == 4 ? FossilBuildingType.IRON : FossilBuildingType.ALUMINUM;
            double use = 0;
            for (int i = 0; i < 4; i++) {
                BigDecimal perPlant = BuildingFactory.costBuild(Types.EQUIPMENT[i]).getResConsumption().get(resource);
                // A plant kind whose consumption map has no entry for this metal adds nothing.
                use += perPlant == null ? 0 : militaryEquipmentBuildings[i] * perPlant.doubleValue();
            }
            // The use plus a fifth, divided by one mine's daily output and rounded up. With no
            // equipment plants the use is 0, and so is the mine count.
            double mines = Math.ceil(use * 1.2 / BuildingFactory.costBuild(Types.FOSSIL[metal]).getPerDay());
            // Keeps the larger of this and the population-based count, so the metal check never
            // lowers a mine count.
            fossilBuildings[metal] = (short) Math.max(fossilBuildings[metal], mines);
        }
        this.wealth = wealth;
        // Sized later by sizePowerPlants, once every constant exists.
        electricBuildings = new int[4];

        // Richer countries field a stronger army for the same population, as far as their incomes
        // carry it: a step of military costs 17 gold a day in upkeep (ArmyUnitType), 24 with a
        // fleet, so the upkeep stays within three fifths of the incomes.
        double military = Math.min(scale * (1 + Math.min(wealth, 80) / 40), incomes / 40.0);
        army = new int[ArmyUnitType.values().length];
        // Per step: 400 infantry, 8 cannons, 6 BTRs, 5 tanks, 1.5 helicopters and 1 bomber, each
        // rounded to a whole unit. Unit types not set here or below stay 0.
        army[ArmyUnitType.INFANTRYMAN.ordinal()] = (int) Math.round(military * 400);
        army[ArmyUnitType.CANNON.ordinal()] = (int) Math.round(military * 8);
        army[ArmyUnitType.BTR.ordinal()] = (int) Math.round(military * 6);
        army[ArmyUnitType.TANK.ordinal()] = (int) Math.round(military * 5);
        army[ArmyUnitType.HELICOPTER.ordinal()] = (int) Math.round(military * 1.5);
        army[ArmyUnitType.BOMBER.ordinal()] = (int) Math.round(military);
        // Only countries with sea access get a fleet.
        if (sea == 1) {
            army[ArmyUnitType.SUBMARINE.ordinal()] = (int) Math.round(military * 0.15);
            army[ArmyUnitType.WARSHIP.ordinal()] = (int) Math.round(military * 0.3);
            // The cast drops the fraction, so a carrier needs at least 45 steps; 100 steps give 2.
            army[ArmyUnitType.AIRCRAFT_CARRIER.ordinal()] = (int) (military / 45);
        }

        // Room for the starting army: barracks hold 1000, shipyards 50, the rest 100 units.
        militaryBuildings = new int[]{
                places(getArmy(ArmyUnitType.INFANTRYMAN), 1000),
                places(getArmy(ArmyUnitType.CANNON), 100),
                places(getArmy(ArmyUnitType.BTR) + getArmy(ArmyUnitType.TANK), 100),
                places(getArmy(ArmyUnitType.HELICOPTER) + getArmy(ArmyUnitType.BOMBER), 100),
                places(getArmy(ArmyUnitType.SUBMARINE) + getArmy(ArmyUnitType.WARSHIP) + getArmy(ArmyUnitType.AIRCRAFT_CARRIER), 50),
                (int) Math.round(scale * 0.1),
                (int) Math.round(scale * 0.1),
                (int) Math.round(scale * 0.1)};
    }

    /**
     * Ceiling division for non-negative counts. 9011 infantry at 1000 per barracks need 10, 57
     * aircraft at 100 need 1, and zero units need none.
     */
    private static int places(int units, int perBuilding) {
        return (units + perBuilding - 1) / perBuilding;
    }

    static {
        // Power plants are sized once every country exists: a country's starting ministries are
        // read through get(id).
        for (CountryFactory country : type) {
            // Runs once per constant at class initialization, after type is assigned. It may raise
            // uranium mine counts and fills electricBuildings, so the contents of those final
            // arrays change here.
            country.sizePowerPlants();
        }
    }

    /**
     * Power plants cover the energy the starting buildings and ministries use (as
     * BuildingController and MinistryProductionController count it), with a fifth to spare.
     * Nuclear plants only where uranium is mined, with the mines to feed them: a plant burns its
     * energy figure in uranium a day (MilitaryEquipmentController).
     */
    private void sizePowerPlants() {
        // Sums the daily energy of every starting building. One loop covers the eight mine kinds
        // and the eight military buildings, then food, equipment and this country's default
        // ministry buildings are added.
        double energy = 0;
        for (int i = 0; i < 8; i++) {
            energy += fossilBuildings[i] * BuildingFactory.costBuild(Types.FOSSIL[i]).getEnergy();
            energy += militaryBuildings[i] * BuildingFactory.costBuild(BuildingType.armyBuild.get(i)).getEnergy();
        }
        for (int i = 0; i < domesticBuildings.length; i++) {
            energy += domesticBuildings[i] * BuildingFactory.costBuild(Types.DOMESTIC[i]).getEnergy();
        }
        for (int i = 0; i < 4; i++) {
            energy += militaryEquipmentBuildings[i] * BuildingFactory.costBuild(Types.EQUIPMENT[i]).getEnergy();
        }
        for (MinistryBuilding building : MinistryBuildingFactory.createDefaultBuildings(ordinal())) {
            energy += building.getAmount().longValue() * MinistryBuildingFactory.getBuild(building.getType()).getEnergy();
        }
        CostBuild uraniumMine = BuildingFactory.costBuild(BuildingType.URANIUM_MINE);
        // Nuclear plants need wealth of at least 20 and uranium in availableFossil. They take a
        // fifth of the padded energy at 15 per plant, rounded down, so energy 1000 gives
        // floor(1000 × 1.2 × 0.2 / 15) = 16 plants.
        int nuclear = wealth >= 20 && availableFossil[7] ? (int) Math.floor(energy * 1.2 * 0.2 / 15) : 0;
        // Uranium mines to feed those plants with a fifth spare, rounded up; 0 when there are no
        // nuclear plants.
        int uranium = (int) Math.ceil(nuclear * BuildingFactory.costBuild(BuildingType.NUCLEAR_POWER_PLANT).getEnergy() * 1.2 / uraniumMine.getPerDay());
        // Extra mines draw energy too, so their energy joins the total before the margin below.
        // The count only ever rises here, and the nuclear count itself is not recomputed.
        if (uranium > fossilBuildings[7]) {
            energy += (uranium - fossilBuildings[7]) * uraniumMine.getEnergy();
            fossilBuildings[7] = (short) uranium;
        }
        // The fifth to spare that applies to all remaining sizing.
        energy *= 1.2;
        // The alternative share is wealth / 200, capped at 0.3, at one energy unit per plant.
        // Wealth 50 with energy 1200 gives 300.
        int alternative = (int) Math.floor(energy * Math.min(0.3, wealth / 200));
        // Hydro covers a fifth at 10 per plant, so 1200 gives 24.
        int hydro = availablePlant ? (int) Math.floor(energy * 0.2 / 10) : 0;
        // What is left after the other plants. Continuing the example: 1200 − 16 × 15 − 300 − 24 ×
        // 10 = 420.
        double left = energy - nuclear * 15 - alternative - hydro * 10;
        // Base plants cover the rest at 5 each, rounded up and at least one, so 420 gives 84. They
        // are still built if the others already cover everything.
        electricBuildings[0] = (int) Math.max(1, Math.ceil(left / 5));
        electricBuildings[1] = hydro;
        electricBuildings[2] = nuclear;
        electricBuildings[3] = alternative;
    }

    @Override
    public int getId() {
        // get(id) inverts this, so reordering the constants changes every stored id.
        return ordinal();
    }

    @Override
    public String getNameTrans() {
        // The string is resolved on each call, not stored.
        return GameEngineController.getString(countryName);
    }

    /**
     * Starting unit count for a type; 0 for types the constructor never set.
     */
    public int getArmy(ArmyUnitType type) {
        return army[type.ordinal()];
    }

    /**
     * The finance level (a ministry slider step, 0 to MinistriesTypeV2.FINANCE_STEPS) the country
     * starts with; getLevelFinance turns it into gold a day. A step of all financed ministries
     * costs 1345 a day, so the country's incomes pay one step per 3000, up to the middle.
     */
    public int getFinance(MinistriesTypeV2 type) {
        // Integer division: incomes 912 give 0 and 20100 give 6, capped at half of FINANCE_STEPS.
        return Math.min(MinistriesTypeV2.FINANCE_STEPS / 2, incomes / 3000);
    }

    /**
     * Daily income from foreign investments: a tenth of the country's incomes, and each partner on
     * good terms, with which a new game opens an embassy (ModelController), invests what that
     * embassy costs a day (10, DiplomacyController.getEmbassyGoldCost).
     */
    public int getInvestments() {
        // Scans every country on each call. A partner is any other country for which
        // hasGoodAttitudeTowards(this, country) holds. Incomes 912 with 3 partners give 91 + 30 =
        // 121.
        int partners = 0;
        for (CountryFactory country : type) {
            if (country != this && CountryAttitudeFactory.hasGoodAttitudeTowards(this, country)) {
                partners++;
            }
        }
        return incomes / 10 + partners * 10;
    }

    /**
     * The player's country shows the emblem the player chose.
     */
    private CountryFactory emblem() {
        // Every other country keeps its own flags. For the player's country with no emblem chosen,
        // getPlayer returns this same constant.
        return ordinal() == GameEngineController.playerCountryId ? getPlayer() : this;
    }

    public int ordinalMap() {
        // The ordinal of the emblem country, which differs from this one's only for the player's
        // country with an emblem chosen.
        return emblem().ordinal();
    }

    /**
     * The three flag getters go through emblem; since the three fields hold the same drawable,
     * they return the same id.
     */
    public int getFlagMain() {
        return emblem().flagMain;
    }

    public int getFlagBig() {
        return emblem().flagBig;
    }

    public int getFlagSmall() {
        return emblem().flagSmall;
    }

    public void setSmall(ImageView imageView) {
        // Shows the emblem country's small flag in the given view.
        imageView.setImageResource(getFlagSmall());
    }

    public static CountryFactory get(int id) {
        // No bounds check here: an id outside the ordinal range throws
        // ArrayIndexOutOfBoundsException.
        return type[id];
    }

    /**
     * The player's emblem: the flag chosen with setVipEmblem, else the player's own country.
     */
    public static CountryFactory getPlayer() {
        // playerCountryId is read on each call, so a change of player country shows through
        // whenever no emblem is set.
        return vipEmblem != null ? vipEmblem : get(GameEngineController.playerCountryId);
    }

    public static CountryFactory getVipEmblem(int id) {
        // A plain lookup by id, the same as get.
        return get(id);
    }

    public static void setVipEmblem(CountryFactory emblem) {
        // The emblem must not be null. ordinal() on null throws after the field has already been
        // cleared, and nothing is saved.
        vipEmblem = emblem;
        // The ordinal saved here is what updateEmblem restores.
        Shared.putInt(VIP_EMBLEM, emblem.ordinal());
    }

    /**
     * Reloads the chosen emblem; a new game (no emblem saved) uses the player's own flag.
     */
    public static void updateEmblem() {
        // -1 is the default when nothing was saved. Any saved value goes through get, so it must
        // be a valid ordinal.
        int id = Shared.getInt(VIP_EMBLEM, -1);
        vipEmblem = id == -1 ? null : get(id);
    }

    /**
     * The permanent members of the UN Security Council need a premium account.
     */
    public static boolean isFreeCountry(int id) {
        // True for every country except the five codes in PERMANENT_MEMBERS.
        return get(id).permanentMembers == 0;
    }

    public static boolean isSpecialMissionaryIdeologyCost(int id) {
        // The exact complement of isFreeCountry.
        return get(id).permanentMembers != 0;
    }

    public static int getRaceById(int id) {
        // The race index from the row, unchanged.
        return get(id).race;
    }

    public static List<CountryFactory> getSortedList() {
        // Sorts a copy, leaving type in id order. ISO codes compare as plain strings, so "ad"
        // comes before "ae".
        List<CountryFactory> list = new ArrayList<>(List.of(type));
        list.sort(Comparator.comparing(country -> country.isoCountryCode));
        return list;
    }

    /**
     * The Shared key for the emblem ordinal. As a constant variable it can be read by the methods
     * above although it is declared after them.
     */
    private static final String VIP_EMBLEM = "VipEmblem";

    /**
     * Building types in the index order the constructor and sizePowerPlants use for the count
     * arrays. Changing an order here pairs costs with the wrong counts.
     */
    private static final class Types {
        /**
         * Matches availableFossil: wood, quarry, gold, oil, iron, aluminum, rubber, uranium.
         * Indexes 4 and 5 are the metals the equipment loop reads.
         */
        static final BuildingType[] FOSSIL = {BuildingType.SAWMILL_BUILD, BuildingType.QUARRY_BUILD,
                BuildingType.GOLD_MINE, BuildingType.OIL_MINE, BuildingType.IRON_MINE, BuildingType.ALUMINUM_MINE,
                BuildingType.RUBBER_MINE, BuildingType.URANIUM_MINE};
        /**
         * Read by index against domesticBuildings, whose slots follow DomesticBuildingType
         * ordinals. So entry i must be the building for the food at ordinal i, and there must be
         * at least one entry per food.
         */
        static final BuildingType[] DOMESTIC = {BuildingType.WATER_BUILD, BuildingType.SALT_BUILD,
                BuildingType.SUGAR_BUILD, BuildingType.BREAD_BUILD, BuildingType.MEAT_BUILD, BuildingType.CEREALS_BUILD,
                BuildingType.FRUIT_BUILD, BuildingType.VEGETABLES_BUILD, BuildingType.SWEETS_BUILD,
                BuildingType.NUTRITIONAL_SUPPLEMENTS_BUILD, BuildingType.FAST_FOOD_BUILD, BuildingType.PREMIUM_PRODUCTS_BUILD};
        /**
         * The ship plant comes first, matching the constructor's sea and aluminum condition for
         * index 0.
         */
        static final BuildingType[] EQUIPMENT = {BuildingType.SHIP_PLANT, BuildingType.MOTOR_PLANT,
                BuildingType.MACHINE_BUILDING_PLANT, BuildingType.STEEL_PLANT};
    }
}
