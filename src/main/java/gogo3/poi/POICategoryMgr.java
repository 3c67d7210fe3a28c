/*
 * Turns category keys into display text and icons for category menus. Four methods read a key from
 * EnNavCore2Activity: each allocates a 256-byte buffer, passes it with numeric indexes to a static
 * call that fills it, trims the bytes into a string and matches that string case-insensitively
 * against fixed key lists, returning a string ID or text resolved through a Context. Three
 * resource-ID methods take the key string directly and report through one-element int arrays,
 * reset to -1 first, returning whether a label was found. getAllString maps a main label ID to its
 * all label. The class has no fields, so calls share no state.
 */
package gogo3.poi;

import android.content.Context;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

/**
 * Every member is static and nothing is stored between calls, so each result depends only on the
 * arguments and, for the four buffer-reading methods, on the bytes EnNavCore2Activity writes. Each
 * family signals no match its own way: the int-returning methods return 0, the String-returning
 * ones return an empty string, and the array-filling ones leave -1 in their slots and return
 * false. Callers must test the sentinel that belongs to the method they called.
 */
public class POICategoryMgr {
    /**
     * Returns the string ID of the label for main category index category, or 0 when the key read
     * for it is not one of the 23 listed texts. The result needs a zero check before it goes to
     * Context.getString, or it can go straight to getAllString to find the matching all label. For
     * example, a key of FOOD yields R.string.FOOD, which getAllString turns into R.string.ALLFOOD.
     */
    public static int getMainCategoryText(int category) {
        // A new Java array starts as all zero bytes, so any part of the 256 bytes that the call
        // leaves unwritten stays zero and is removed by the trim below; the key text has to fit
        // inside these 256 bytes to be read whole.
        byte[] buffer = new byte[256];
        // The key comes back only through buffer; the lines below read nothing else from this
        // call.
        EnNavCore2Activity.getMainKeyString(category, buffer);
        // new String decodes all 256 bytes with the platform default charset, and trim then drops
        // leading and trailing characters at or below U+0020, which includes the zero padding. For
        // example, FOOD followed by 252 zero bytes becomes a 256-character string that trims to
        // FOOD. Spaces inside the key survive, so a multi-word key must match a listed text
        // exactly apart from letter case.
        String strKey = new String(buffer).trim();

        // Each test compares the whole trimmed key ignoring case, so Food or food match FOOD,
        // while PARK does not match PARKING or the reverse. The conditions are checked top to
        // bottom and the first true one picks the ID; no key repeats, so reordering the lines
        // changes no result. A key outside the list falls through to 0, which Android never
        // assigns as a resource ID, so a caller can tell 0 apart from every real label.
        return strKey.equalsIgnoreCase("FUEL") ? R.string.FUEL
                : strKey.equalsIgnoreCase("PARKING") ? R.string.PARKING
                : strKey.equalsIgnoreCase("FOOD") ? R.string.FOOD
                : strKey.equalsIgnoreCase("LODGING") ? R.string.LODGING
                : strKey.equalsIgnoreCase("SHOPPING") ? R.string.SHOPPING
                : strKey.equalsIgnoreCase("BANK") ? R.string.BANK
                : strKey.equalsIgnoreCase("ATM") ? R.string.ATM
                : strKey.equalsIgnoreCase("AIRPORT") ? R.string.AIRPORT
                : strKey.equalsIgnoreCase("MEDICAL") ? R.string.MEDICAL
                : strKey.equalsIgnoreCase("ATTRACTIONS") ? R.string.ATTRACTIONS
                : strKey.equalsIgnoreCase("ENTERTAIN") ? R.string.ENTERTAIN
                : strKey.equalsIgnoreCase("RECREATION") ? R.string.RECREATION
                : strKey.equalsIgnoreCase("PARK") ? R.string.PARK
                : strKey.equalsIgnoreCase("RESTAREA") ? R.string.RESTAREA
                : strKey.equalsIgnoreCase("CONVENTION") ? R.string.CONVENTION
                : strKey.equalsIgnoreCase("COMMUNITY") ? R.string.COMMUNITY
                : strKey.equalsIgnoreCase("EDUCATION") ? R.string.EDUCATION
                : strKey.equalsIgnoreCase("AUTO") ? R.string.AUTO
                : strKey.equalsIgnoreCase("FERRY") ? R.string.FERRY
                : strKey.equalsIgnoreCase("BUSTRAIN") ? R.string.BUSTRAIN
                : strKey.equalsIgnoreCase("TOURISTINFO") ? R.string.TOURISTINFO
                : strKey.equalsIgnoreCase("BORDERCROSSING") ? R.string.BORDERCROSSING
                : strKey.equalsIgnoreCase("BUSINESS") ? R.string.BUSINESS
                : 0;
    }

    /**
     * Returns ready-to-show text for a subcategory instead of an ID: most keys map to a string ID
     * that is resolved through context, some return fixed English text directly, and a key outside
     * the list gives an empty string. Callers can test isEmpty to detect no match, but cannot
     * recover a string ID from the result.
     */
    public static String getSubCategoryText(int category, int subcategory, Context context) {
        byte[] buffer = new byte[256];
        // This call differs from getMainKeyString by taking the category and subcategory pair plus
        // two more arguments fixed at -1; the buffer, trim and matching steps that follow work the
        // same way as in getMainCategoryText.
        EnNavCore2Activity.getSubKeyString(category, subcategory, -1, -1, buffer);
        String strKey = new String(buffer).trim();

        // TextID stays 0 unless a resource branch assigns it, and 0 is the signal checked after
        // the chain; branches that return fixed text leave the method before that check is
        // reached.
        int TextID = 0;
        // Each branch compares the whole key ignoring case, and at most one branch runs. No key
        // appears twice in this chain, so the order of branches has no effect on which text comes
        // back.
        if (strKey.equalsIgnoreCase("AFRICAN")) {
            TextID = R.string.AFRICAN;
        } else if (strKey.equalsIgnoreCase("AMERICAN")) {
            TextID = R.string.AMERICAN;
        } else if (strKey.equalsIgnoreCase("ASIAN")) {
            TextID = R.string.ASIAN;
        } else if (strKey.equalsIgnoreCase("BARBECUE")) {
            TextID = R.string.BARBECUE;
        } else if (strKey.equalsIgnoreCase("BRITISHISLES")) {
            TextID = R.string.BRITISHISLES;
        } else if (strKey.equalsIgnoreCase("CAFETERIAS")) {
            TextID = R.string.CAFETERIAS;
        } else if (strKey.equalsIgnoreCase("CAJUNCARIBBEAN")) {
            TextID = R.string.CAJUNCARIBBEAN;
        } else if (strKey.equalsIgnoreCase("CHINESE")) {
            // Example: a key of chinese in any letter case sets TextID to R.string.CHINESE without
            // returning yet; after the chain TextID is non-zero, so the method returns
            // context.getString(R.string.CHINESE).
            TextID = R.string.CHINESE;
        } else if (strKey.equalsIgnoreCase("COFFEESHOP")) {
            TextID = R.string.COFFEESHOP;
        } else if (strKey.equalsIgnoreCase("CONTINENTAL")) {
            TextID = R.string.CONTINENTAL;
        } else if (strKey.equalsIgnoreCase("EASTEURO")) {
            TextID = R.string.EASTEURO;
        } else if (strKey.equalsIgnoreCase("FASTFOOD")) {
            TextID = R.string.FASTFOOD;
        } else if (strKey.equalsIgnoreCase("FRENCH")) {
            TextID = R.string.FRENCH;
        } else if (strKey.equalsIgnoreCase("GREEK")) {
            TextID = R.string.GREEK;
        } else if (strKey.equalsIgnoreCase("GRILL")) {
            TextID = R.string.GRILL;
        } else if (strKey.equalsIgnoreCase("ICECREAMPARLORS")) {
            TextID = R.string.ICECREAMPARLORS;
        } else if (strKey.equalsIgnoreCase("INDIAN")) {
            TextID = R.string.INDIAN;
        } else if (strKey.equalsIgnoreCase("INTERNATIONAL")) {
            TextID = R.string.INTERNATIONAL;
        } else if (strKey.equalsIgnoreCase("ITALIAN")) {
            TextID = R.string.ITALIAN;
        } else if (strKey.equalsIgnoreCase("JAPANESE")) {
            TextID = R.string.JAPANESE;
        } else if (strKey.equalsIgnoreCase("KOREAN")) {
            TextID = R.string.KOREAN;
        } else if (strKey.equalsIgnoreCase("LATINAMERICAN")) {
            TextID = R.string.LATINAMERICAN;
        } else if (strKey.equalsIgnoreCase("MEXICAN")) {
            TextID = R.string.MEXICAN;
        } else if (strKey.equalsIgnoreCase("MIDDLEEASTERN")) {
            TextID = R.string.MIDDLEEASTERN;
        } else if (strKey.equalsIgnoreCase("PIZZA")) {
            TextID = R.string.PIZZA;
        } else if (strKey.equalsIgnoreCase("SANDWICH")) {
            TextID = R.string.SANDWICH;
        } else if (strKey.equalsIgnoreCase("SEAFOOD")) {
            TextID = R.string.SEAFOOD;
        } else if (strKey.equalsIgnoreCase("SNACKBARS")) {
            TextID = R.string.SNACKBARS;
        } else if (strKey.equalsIgnoreCase("SPANISH")) {
            TextID = R.string.SPANISH;
        } else if (strKey.equalsIgnoreCase("STEAKHOUSE")) {
            TextID = R.string.STEAKHOUSE;
        } else if (strKey.equalsIgnoreCase("THAI")) {
            TextID = R.string.THAI;
        } else if (strKey.equalsIgnoreCase("VEGETARIAN")) {
            TextID = R.string.VEGETARIAN;
        } else if (strKey.equalsIgnoreCase("VIETNAMESE")) {
            TextID = R.string.VIETNAMESE;
        } else if (strKey.equalsIgnoreCase("WINERYBREWERY")) {
            TextID = R.string.WINERYBREWERY;
        } else if (strKey.equalsIgnoreCase("OTHER")) {
            TextID = R.string.OTHER;
        } else if (strKey.equalsIgnoreCase("BREAKFAST")) {
            // BREAKFAST, SUSHI and the other branches that return a literal skip both the TextID
            // check and context, so their text stays the same English words whatever language the
            // context's resources use.
            return "Breakfast";
        } else if (strKey.equalsIgnoreCase("SUSHI")) {
            return "Sushi";
        } else if (strKey.equalsIgnoreCase("BEDBREAKFASTINNS")) {
            TextID = R.string.BEDBREAKFASTINNS;
        } else if (strKey.equalsIgnoreCase("CAMPINGGROUND")) {
            TextID = R.string.CAMPINGGROUND;
        } else if (strKey.equalsIgnoreCase("COTTAGESCABINS")) {
            TextID = R.string.COTTAGESCABINS;
        } else if (strKey.equalsIgnoreCase("HOTELMOTEL")) {
            TextID = R.string.HOTELMOTEL;
        } else if (strKey.equalsIgnoreCase("RESORTS")) {
            TextID = R.string.RESORTS;
        } else if (strKey.equalsIgnoreCase("RVPARKS")) {
            return "RVParks";
        } else if (strKey.equalsIgnoreCase("BOOKSTORE")) {
            TextID = R.string.BOOKSTORE;
        } else if (strKey.equalsIgnoreCase("CDVIDEO")) {
            TextID = R.string.CDVIDEO;
        } else if (strKey.equalsIgnoreCase("CONVENIENCESTORE")) {
            TextID = R.string.CONVENIENCESTORE;
        } else if (strKey.equalsIgnoreCase("DEPARTMENTSTORES")) {
            TextID = R.string.DEPARTMENTSTORES;
        } else if (strKey.equalsIgnoreCase("ELECTRICAPPLIANCE")) {
            TextID = R.string.ELECTRICAPPLIANCE;
        } else if (strKey.equalsIgnoreCase("ELECTRONICS")) {
            TextID = R.string.ELECTRONICS;
        } else if (strKey.equalsIgnoreCase("FASHION")) {
            TextID = R.string.FASHION;
        } else if (strKey.equalsIgnoreCase("FSBAKERY")) {
            TextID = R.string.FSBAKERY;
        } else if (strKey.equalsIgnoreCase("FSDELICATESSENS")) {
            TextID = R.string.FSDELICATESSENS;
        } else if (strKey.equalsIgnoreCase("FSFRUITVEGETABLE")) {
            TextID = R.string.FSFRUITVEGETABLE;
        } else if (strKey.equalsIgnoreCase("FSGROCERY")) {
            TextID = R.string.FSGROCERY;
        } else if (strKey.equalsIgnoreCase("FSMEAT")) {
            TextID = R.string.FSMEAT;
        } else if (strKey.equalsIgnoreCase("FSSEAFOOD")) {
            TextID = R.string.FSSEAFOOD;
        } else if (strKey.equalsIgnoreCase("FSSPECIALTY")) {
            TextID = R.string.FSSPECIALTY;
        } else if (strKey.equalsIgnoreCase("GARDENCENTER")) {
            TextID = R.string.GARDENCENTER;
        } else if (strKey.equalsIgnoreCase("GIFTANTIQUEART")) {
            TextID = R.string.GIFTANTIQUEART;
        } else if (strKey.equalsIgnoreCase("HOMESPECIALITY")) {
            TextID = R.string.HOMESPECIALITY;
        } else if (strKey.equalsIgnoreCase("MUSIC")) {
            TextID = R.string.MUSIC;
        } else if (strKey.equalsIgnoreCase("RETAIL")) {
            TextID = R.string.RETAIL;
        } else if (strKey.equalsIgnoreCase("SHOESBAGS")) {
            TextID = R.string.SHOESBAGS;
        } else if (strKey.equalsIgnoreCase("SHOPPINGCENTER")) {
            TextID = R.string.SHOPPINGCENTER;
        } else if (strKey.equalsIgnoreCase("SPORTINGGOODS")) {
            TextID = R.string.SPORTINGGOODS;
        } else if (strKey.equalsIgnoreCase("STATIONERYSTORES")) {
            TextID = R.string.STATIONERYSTORES;
        } else if (strKey.equalsIgnoreCase("WINELIQUOR")) {
            TextID = R.string.WINELIQUOR;
        } else if (strKey.equalsIgnoreCase("FLOWERSJEWELRY")) {
            // From here five keys in a row return literal text rather than setting a string ID;
            // the String is handed back unchanged, so the characters the user sees for these keys
            // come from these literals and not from any resource file.
            return "Flower and Jewelry";
        } else if (strKey.equalsIgnoreCase("PHOTOGRAPHY")) {
            return "Photographyes";
        } else if (strKey.equalsIgnoreCase("SPECIALITYSTORES")) {
            return "Spectialiy Stores";
        } else if (strKey.equalsIgnoreCase("TRAVELAGENCY")) {
            return "Travel Stores";
        } else if (strKey.equalsIgnoreCase("BEAUTY")) {
            return "Beauty";
        } else if (strKey.equalsIgnoreCase("DOCTOR")) {
            // Resource branches resume here: from DOCTOR on, each one sets TextID and falls
            // through to the shared getString call, until the next run of literal returns begins
            // at NIGHTCLUBS.
            TextID = R.string.DOCTOR;
        } else if (strKey.equalsIgnoreCase("HOSPITALS")) {
            TextID = R.string.HOSPITALS;
        } else if (strKey.equalsIgnoreCase("PHARMACY")) {
            TextID = R.string.PHARMACY;
        } else if (strKey.equalsIgnoreCase("MONUMENTHISTORICSITE")) {
            TextID = R.string.MONUMENTHISTORICSITE;
        } else if (strKey.equalsIgnoreCase("MUSEUM")) {
            TextID = R.string.MUSEUM;
        } else if (strKey.equalsIgnoreCase("TOURISTATTRACTIONS")) {
            TextID = R.string.TOURISTATTRACTIONS;
        } else if (strKey.equalsIgnoreCase("ZOOSAQUARIUMS")) {
            TextID = R.string.ZOOSAQUARIUMS;
        } else if (strKey.equalsIgnoreCase("AMUSEMENTARCADES")) {
            TextID = R.string.AMUSEMENTARCADES;
        } else if (strKey.equalsIgnoreCase("AMUSEMENTPARK")) {
            TextID = R.string.AMUSEMENTPARK;
        } else if (strKey.equalsIgnoreCase("BARPUB")) {
            TextID = R.string.BARPUB;
        } else if (strKey.equalsIgnoreCase("CASINO")) {
            TextID = R.string.CASINO;
        } else if (strKey.equalsIgnoreCase("CINEMA")) {
            TextID = R.string.CINEMA;
        } else if (strKey.equalsIgnoreCase("CULTURALCENTER")) {
            TextID = R.string.CULTURALCENTER;
        } else if (strKey.equalsIgnoreCase("THEATER")) {
            TextID = R.string.THEATER;
        } else if (strKey.equalsIgnoreCase("NIGHTCLUBS")) {
            // NIGHTCLUBS, PERFORMINGARTS and SPECTATORSPORTS return literals, so like the earlier
            // literal branches they bypass the TextID check and never use context.
            return "Night Clubs";
        } else if (strKey.equalsIgnoreCase("PERFORMINGARTS")) {
            return "Performing Arts";
        } else if (strKey.equalsIgnoreCase("SPECTATORSPORTS")) {
            return "Spectator Sports";
        } else if (strKey.equalsIgnoreCase("BEACH")) {
            TextID = R.string.BEACH;
        } else if (strKey.equalsIgnoreCase("BILLIARDSPOOL")) {
            TextID = R.string.BILLIARDSPOOL;
        } else if (strKey.equalsIgnoreCase("BOWLINGCENTRE")) {
            TextID = R.string.BOWLINGCENTRE;
        } else if (strKey.equalsIgnoreCase("GOLFCOURSE")) {
            TextID = R.string.GOLFCOURSE;
        } else if (strKey.equalsIgnoreCase("HEALTHCLUBSGYMS")) {
            TextID = R.string.HEALTHCLUBSGYMS;
        } else if (strKey.equalsIgnoreCase("ICESKATINGRINK")) {
            TextID = R.string.ICESKATINGRINK;
        } else if (strKey.equalsIgnoreCase("RECREATIONCENTERS")) {
            TextID = R.string.RECREATIONCENTERS;
        } else if (strKey.equalsIgnoreCase("SKIRESORT")) {
            TextID = R.string.SKIRESORT;
        } else if (strKey.equalsIgnoreCase("SPORTSCENTRE")) {
            TextID = R.string.SPORTSCENTRE;
        } else if (strKey.equalsIgnoreCase("STADIUM")) {
            TextID = R.string.STADIUM;
        } else if (strKey.equalsIgnoreCase("SWIMMINGPOOL")) {
            TextID = R.string.SWIMMINGPOOL;
        } else if (strKey.equalsIgnoreCase("TENNISCOURT")) {
            TextID = R.string.TENNISCOURT;
        } else if (strKey.equalsIgnoreCase("YACHTBASIN")) {
            TextID = R.string.YACHTBASIN;
        } else if (strKey.equalsIgnoreCase("CEMETERY")) {
            TextID = R.string.CEMETERY;
        } else if (strKey.equalsIgnoreCase("COMMERCIALBUILDING")) {
            TextID = R.string.COMMERCIALBUILDING;
        } else if (strKey.equalsIgnoreCase("COURTHOUSE")) {
            TextID = R.string.COURTHOUSE;
        } else if (strKey.equalsIgnoreCase("FIREBRIGADE")) {
            TextID = R.string.FIREBRIGADE;
        } else if (strKey.equalsIgnoreCase("GOVERNMENTOFFICES")) {
            TextID = R.string.GOVERNMENTOFFICES;
        } else if (strKey.equalsIgnoreCase("LIBRARY")) {
            TextID = R.string.LIBRARY;
        } else if (strKey.equalsIgnoreCase("PLACEOFWORSHIP")) {
            TextID = R.string.PLACEOFWORSHIP;
        } else if (strKey.equalsIgnoreCase("POLICESTATION")) {
            TextID = R.string.POLICESTATION;
        } else if (strKey.equalsIgnoreCase("POSTOFFICE")) {
            TextID = R.string.POSTOFFICE;
        } else if (strKey.equalsIgnoreCase("CITYHALL")) {
            // CITYHALL and CIVICCOMMUNITY return literals; the branches after them go back to
            // setting TextID for the getString lookup.
            return "City Hall";
        } else if (strKey.equalsIgnoreCase("CIVICCOMMUNITY")) {
            return "Civic Community";
        } else if (strKey.equalsIgnoreCase("COLLEGEUNIVERSITY")) {
            TextID = R.string.COLLEGEUNIVERSITY;
        } else if (strKey.equalsIgnoreCase("SCHOOL")) {
            TextID = R.string.SCHOOL;
        } else if (strKey.equalsIgnoreCase("AUTO DEALERSHIP")) {
            TextID = R.string.CARDEALER;
        } else if (strKey.equalsIgnoreCase("AUTOPARTS")) {
            TextID = R.string.AUTOPARTS;
        } else if (strKey.equalsIgnoreCase("CARREPAIR")) {
            TextID = R.string.CARREPAIR;
        } else if (strKey.equalsIgnoreCase("CARWASH")) {
            TextID = R.string.CARWASH;
        } else if (strKey.equalsIgnoreCase("RENTALCARAGENCY")) {
            TextID = R.string.RENTALCARAGENCY;
        } else if (strKey.equalsIgnoreCase("ROADASSISTANCE")) {
            // The last branch also returns a literal; a key that reaches the end of the chain
            // without matching leaves TextID at 0.
            return "Road Assistancy";
        }

        // No match returns an empty string without touching context; context is dereferenced only
        // by the getString call below, which runs only after a resource branch matched.
        if (TextID == 0)
            return "";
        // getString looks the ID up in the resources of the given context, so the returned text
        // follows that context's language configuration.
        return context.getString(TextID);
    }

    /**
     * Returns the string ID for an emergency category index, using the same read, trim and match
     * steps as getMainCategoryText but a separate core call and a six-key list; any other key
     * gives 0. A POLICE key maps to R.string.POLICE here, while getMainCategoryText has no POLICE
     * entry and would return 0 for it.
     */
    public static int getEmergencyText(int emergency) {
        byte[] buffer = new byte[256];
        // Only one index is passed to this reader; the buffer rules from getMainCategoryText apply
        // unchanged, so zeros the call leaves unwritten are trimmed away.
        EnNavCore2Activity.getEmergencyKeyString(emergency, buffer);
        String strKey = new String(buffer).trim();

        // Whole-string, case-insensitive tests are checked in order with no repeated key. For
        // example, a key of Medical yields R.string.MEDICAL, the same ID getMainCategoryText
        // returns for MEDICAL, so getAllString maps it to R.string.ALLMEDICAL.
        return strKey.equalsIgnoreCase("MEDICAL") ? R.string.MEDICAL
                : strKey.equalsIgnoreCase("FUEL") ? R.string.FUEL
                : strKey.equalsIgnoreCase("POLICE") ? R.string.POLICE
                : strKey.equalsIgnoreCase("AUTO") ? R.string.AUTO
                : strKey.equalsIgnoreCase("ATM") ? R.string.ATM
                : strKey.equalsIgnoreCase("BANK") ? R.string.BANK
                : 0;
    }

    /**
     * Returns display text for an emergency subcategory, resolved through context, or an empty
     * string when the key matches none of the nine tests. Like getSubCategoryText it returns text
     * rather than an ID, and ROADASSISTANCE gives a literal instead of a resource lookup.
     */
    public static String getSubEmergencyText(int category, int subcategory, Context context) {
        byte[] buffer = new byte[256];
        // getEmergencySubKeyString takes the category and subcategory but none of the extra
        // arguments getSubKeyString receives; the bytes it writes are trimmed into a key the same
        // way.
        EnNavCore2Activity.getEmergencySubKeyString(category, subcategory, buffer);
        String strKey = new String(buffer).trim();

        // TextID has no initial value, so Java's definite-assignment rule requires every path to
        // assign it before the check below. The final else that sets 0 satisfies that rule, and
        // removing it would stop the method compiling.
        int TextID;
        // Because each test compares the whole key, AUTO DEALERSHIP never matches the AUTO test
        // and the reverse, so these two branches could sit in either order. Here AUTO maps to
        // R.string.AUTOPARTS rather than R.string.AUTO, so an emergency subcategory keyed AUTO
        // shows the R.string.AUTOPARTS text.
        if (strKey.equalsIgnoreCase("AUTO DEALERSHIP")) {
            TextID = R.string.CARDEALER;
        } else if (strKey.equalsIgnoreCase("AUTO")) {
            TextID = R.string.AUTOPARTS;
        } else if (strKey.equalsIgnoreCase("CARREPAIR")) {
            TextID = R.string.CARREPAIR;
        } else if (strKey.equalsIgnoreCase("CARWASH")) {
            TextID = R.string.CARWASH;
        } else if (strKey.equalsIgnoreCase("RENTALCARAGENCY")) {
            TextID = R.string.RENTALCARAGENCY;
        } else if (strKey.equalsIgnoreCase("ROADASSISTANCE")) {
            // This literal return skips the zero check and never uses context.
            return "Road Assistance";
        } else if (strKey.equalsIgnoreCase("HOSPITALS")) {
            TextID = R.string.HOSPITALS;
        } else if (strKey.equalsIgnoreCase("MEDICAL")) {
            TextID = R.string.MEDICAL;
        } else if (strKey.equalsIgnoreCase("PHARMACY")) {
            TextID = R.string.PHARMACY;
        } else {
            TextID = 0;
        }

        // Same fallback as getSubCategoryText: no match yields an empty string, and context is
        // used only when TextID was set.
        if (TextID == 0)
            return "";
        return context.getString(TextID);
    }

    /**
     * Fills three one-element output arrays for a main category key string: IDText receives a
     * drawable ID for the icon, IDTextMain the label's string ID, and IDTextAll the string ID of
     * its all label, or -1 where the key has none. s must be non-null because every test calls
     * s.equalsIgnoreCase, and each array needs at least one element.
     */
    public static boolean GetMainCategoryResourceID(String s, int[] IDText, int[] IDTextMain, int[] IDTextAll) {
        // All three outputs are reset to -1 first, so arrays reused from an earlier call never
        // keep a stale ID, and any slot no branch writes reads -1 afterwards; the return value
        // below depends on this reset.
        IDTextAll[0] = -1;
        IDTextMain[0] = -1;
        IDText[0] = -1;

        // This first chain handles the combined group keys written without an ampersand; every
        // branch in it sets all three outputs.
        if (s.equalsIgnoreCase("FUELAUTO")) {
            IDText[0] = R.drawable.icon_poi_fuel_n;
            IDTextMain[0] = R.string.FUELAUTO;
            IDTextAll[0] = R.string.ALLFUELAUTO;
        } else if (s.equalsIgnoreCase("TRAVELLODGING")) {
            // TRAVELLODGING takes icon_poi_park_n, the same drawable its ampersand spelling
            // TRAVEL&LODGING uses further down, not icon_poi_hotel_n, which only LODGING uses.
            IDText[0] = R.drawable.icon_poi_park_n;
            IDTextMain[0] = R.string.TRAVELLODGING;
            IDTextAll[0] = R.string.ALLTRAVELLODGING;
        } else if (s.equalsIgnoreCase("FOODNIGHTLIFE")) {
            IDText[0] = R.drawable.icon_poi_food_n;
            IDTextMain[0] = R.string.FOODNIGHTLIFE;
            IDTextAll[0] = R.string.ALLFOODNIGHTLIFE;

        } else if (s.equalsIgnoreCase("SHOPPINGSERVICES")) {
            IDText[0] = R.drawable.icon_poi_shopping_n;
            IDTextMain[0] = R.string.SHOPPINGSERVICES;
            IDTextAll[0] = R.string.ALLSHOPPINGSERVICES;

        } else if (s.equalsIgnoreCase("BANKINGFINANCIAL")) {
            IDText[0] = R.drawable.icon_poi_bank_n;
            IDTextMain[0] = R.string.BANKINGFINANCIAL;
            IDTextAll[0] = R.string.ALLBANKINGFINANCIAL;

        } else if (s.equalsIgnoreCase("COMMUNITYEMERGENCY")) {
            // icon_poi_elementary_n serves COMMUNITYEMERGENCY, COMMUNITY and COMMUNITY&EMERGENCY,
            // so replacing that drawable changes the icon for all three keys.
            IDText[0] = R.drawable.icon_poi_elementary_n;
            IDTextMain[0] = R.string.COMMUNITYEMERGENCY;
            IDTextAll[0] = R.string.ALLCOMMUNITYEMERGENCY;

        } else if (s.equalsIgnoreCase("SPORTSENTERTAINMENT")) {
            IDText[0] = R.drawable.icon_poi_leisure_n;
            IDTextMain[0] = R.string.SPORTSENTERTAINMENT;
            IDTextAll[0] = R.string.ALLSPORTSENTERTAINMENT;

        } else if (s.equalsIgnoreCase("TOURISTCULTURAL")) {
            IDText[0] = R.drawable.icon_poi_culture_n;
            IDTextMain[0] = R.string.TOURISTCULTURAL;
            IDTextAll[0] = R.string.ALLTOURISTCULTURAL;
        } else if (s.equalsIgnoreCase("OTHERBUSINESSES")) {
            // OTHERBUSINESSES has no ampersand twin in the second chain, and it shares
            // icon_poi_dealer_n with BUSINESS.
            IDText[0] = R.drawable.icon_poi_dealer_n;
            IDTextMain[0] = R.string.OTHERBUSINESSES;
            IDTextAll[0] = R.string.ALLOTHERBUSINESSES;

        }

        // This is a new if, not an else of the chain above, so it is evaluated for every s. None
        // of its keys appears in the first chain, so for any input at most one of the two chains
        // assigns anything and no output is written twice. For example, TOURIST&CULTURAL misses
        // every first-chain test and is caught at the end of this one.
        if (s.equalsIgnoreCase("AIRPORT")) {
            // Single-category keys: twelve of them (AIRPORT, ATM, BANK, BORDERCROSSING, BUSTRAIN,
            // CONVENTION, FERRY, FUEL, PARK, PARKING, RESTAREA, TOURISTINFO) set only the icon and
            // main label and leave IDTextAll at -1, so callers must check that slot before using
            // it as a string ID.
            IDText[0] = R.drawable.near_airplane;
            IDTextMain[0] = R.string.AIRPORT;

        } else if (s.equalsIgnoreCase("ATM")) {
            // ATM and BANK both use icon_poi_bank_n, as do BANKINGFINANCIAL and BANKING&FINANCIAL,
            // so these four keys share one icon.
            IDText[0] = R.drawable.icon_poi_bank_n;
            IDTextMain[0] = R.string.ATM;

        } else if (s.equalsIgnoreCase("ATTRACTIONS")) {
            IDText[0] = R.drawable.icon_poi_culture_n;
            IDTextMain[0] = R.string.ATTRACTIONS;
            IDTextAll[0] = R.string.ALLATTRACTIONS;

        } else if (s.equalsIgnoreCase("AUTO")) {
            IDText[0] = R.drawable.icon_poi_automechanic_n;
            IDTextMain[0] = R.string.AUTO;
            IDTextAll[0] = R.string.ALLAUTO;

        } else if (s.equalsIgnoreCase("BANK")) {
            IDText[0] = R.drawable.icon_poi_bank_n;
            IDTextMain[0] = R.string.BANK;

        } else if (s.equalsIgnoreCase("BORDERCROSSING")) {
            IDText[0] = R.drawable.bt_border;
            IDTextMain[0] = R.string.BORDERCROSSING;

        } else if (s.equalsIgnoreCase("BUSINESS")) {
            IDText[0] = R.drawable.icon_poi_dealer_n;
            IDTextMain[0] = R.string.BUSINESS;
            IDTextAll[0] = R.string.ALLBUSINESS;

        } else if (s.equalsIgnoreCase("BUSTRAIN")) {
            IDText[0] = R.drawable.near_station;
            IDTextMain[0] = R.string.BUSTRAIN;

        } else if (s.equalsIgnoreCase("COMMUNITY")) {
            IDText[0] = R.drawable.icon_poi_elementary_n;
            IDTextMain[0] = R.string.COMMUNITY;
            IDTextAll[0] = R.string.ALLCOMMUNITY;

        } else if (s.equalsIgnoreCase("CONVENTION")) {
            IDText[0] = R.drawable.bt_convention;
            IDTextMain[0] = R.string.CONVENTION;

        } else if (s.equalsIgnoreCase("EDUCATION")) {
            IDText[0] = R.drawable.near_ele;
            IDTextMain[0] = R.string.EDUCATION;
            IDTextAll[0] = R.string.ALLEDUCATION;

        } else if (s.equalsIgnoreCase("ENTERTAIN")) {
            IDText[0] = R.drawable.near_culture;
            IDTextMain[0] = R.string.ENTERTAIN;
            IDTextAll[0] = R.string.ALLENTERTAIN;

        } else if (s.equalsIgnoreCase("FERRY")) {
            IDText[0] = R.drawable.icon_setting_ferries_n;
            IDTextMain[0] = R.string.FERRY;

        } else if (s.equalsIgnoreCase("FOOD")) {
            IDText[0] = R.drawable.icon_poi_food_n;
            IDTextMain[0] = R.string.FOOD;
            IDTextAll[0] = R.string.ALLFOOD;

        } else if (s.equalsIgnoreCase("FUEL")) {
            // FUEL shares icon_poi_fuel_n with FUELAUTO and FUEL&AUTO but, unlike them, leaves
            // IDTextAll at -1.
            IDText[0] = R.drawable.icon_poi_fuel_n;
            IDTextMain[0] = R.string.FUEL;

        } else if (s.equalsIgnoreCase("LODGING")) {
            IDText[0] = R.drawable.icon_poi_hotel_n;
            IDTextMain[0] = R.string.LODGING;
            IDTextAll[0] = R.string.ALLLODGING;

        } else if (s.equalsIgnoreCase("MEDICAL")) {
            IDText[0] = R.drawable.icon_poi_hospital_n;
            IDTextMain[0] = R.string.MEDICAL;
            IDTextAll[0] = R.string.ALLMEDICAL;

        } else if (s.equalsIgnoreCase("PARK")) {
            IDText[0] = R.drawable.poi_park;
            IDTextMain[0] = R.string.PARK;

        } else if (s.equalsIgnoreCase("PARKING")) {
            IDText[0] = R.drawable.poi_parking;
            IDTextMain[0] = R.string.PARKING;

        } else if (s.equalsIgnoreCase("RECREATION")) {
            IDText[0] = R.drawable.bt_recreation;
            IDTextMain[0] = R.string.RECREATION;
            IDTextAll[0] = R.string.ALLRECREATION;

        } else if (s.equalsIgnoreCase("RESTAREA")) {
            IDText[0] = R.drawable.icon_poi_rest_n;
            IDTextMain[0] = R.string.RESTAREA;

        } else if (s.equalsIgnoreCase("SHOPPING")) {
            IDText[0] = R.drawable.icon_poi_shopping_n;
            IDTextMain[0] = R.string.SHOPPING;
            IDTextAll[0] = R.string.ALLSHOPPING;

        } else if (s.equalsIgnoreCase("TOURISTINFO")) {
            IDText[0] = R.drawable.bt_touristnformation;
            IDTextMain[0] = R.string.TOURISTINFO;

        } else if (s.equalsIgnoreCase("FUEL&AUTO")) {
            IDText[0] = R.drawable.icon_poi_fuel_n;
            IDTextMain[0] = R.string.FUELAUTO;
            IDTextAll[0] = R.string.ALLFUELAUTO;
        } else if (s.equalsIgnoreCase("FOOD&NIGHTLIFE")) {
            IDText[0] = R.drawable.icon_poi_food_n;
            IDTextMain[0] = R.string.FOODNIGHTLIFE;
            IDTextAll[0] = R.string.ALLFOODNIGHTLIFE;

        } else if (s.equalsIgnoreCase("TRAVEL&LODGING")) {
            IDText[0] = R.drawable.icon_poi_park_n;
            IDTextMain[0] = R.string.TRAVELLODGING;
            IDTextAll[0] = R.string.ALLTRAVELLODGING;

        } else if (s.equalsIgnoreCase("SHOPPING&SERVICES")) {
            IDText[0] = R.drawable.icon_poi_shopping_n;
            IDTextMain[0] = R.string.SHOPPINGSERVICES;
            IDTextAll[0] = R.string.ALLSHOPPINGSERVICES;

        } else if (s.equalsIgnoreCase("BANKING&FINANCIAL")) {
            IDText[0] = R.drawable.icon_poi_bank_n;
            IDTextMain[0] = R.string.BANKINGFINANCIAL;
            IDTextAll[0] = R.string.ALLBANKINGFINANCIAL;

        } else if (s.equalsIgnoreCase("COMMUNITY&EMERGENCY")) {
            IDText[0] = R.drawable.icon_poi_elementary_n;
            IDTextMain[0] = R.string.COMMUNITYEMERGENCY;
            IDTextAll[0] = R.string.ALLCOMMUNITYEMERGENCY;

        } else if (s.equalsIgnoreCase("SPORTS&ENTERTAINMENT")) {
            IDText[0] = R.drawable.icon_poi_leisure_n;
            IDTextMain[0] = R.string.SPORTSENTERTAINMENT;
            IDTextAll[0] = R.string.ALLSPORTSENTERTAINMENT;

        } else if (s.equalsIgnoreCase("TOURIST&CULTURAL")) {
            IDText[0] = R.drawable.icon_poi_culture_n;
            IDTextMain[0] = R.string.TOURISTCULTURAL;
            IDTextAll[0] = R.string.ALLTOURISTCULTURAL;
        }

        // Every branch in both chains sets IDText and IDTextMain together, so this is true exactly
        // when some key matched. IDTextAll plays no part, and a true result can still come with
        // IDTextAll at -1, as it does for ATM.
        return ((IDText[0] != -1) && (IDTextMain[0] != -1));
    }

    /**
     * Looks up a subcategory key, writing its label string ID to IDText and, for keys that head a
     * group, an all label to IDTextAll; it returns true when IDText was set. The lookup runs in
     * two stages: an else-if chain that may set both slots, then a run of separate if statements
     * that can only reassign IDText.
     */
    public static boolean GetSubCategoryResourceID(String s, int[] IDText, int[] IDTextAll) {

        // Both outputs start at -1 so that an unmatched key leaves -1 in each, which the final
        // return relies on; s must be non-null since every test calls s.equalsIgnoreCase.
        IDText[0] = -1;
        IDTextAll[0] = -1;

        // In this chain the first matching test is the only one that runs, so for any key tested
        // more than once here the earliest branch fixes both outputs. Tests are whole-string and
        // ignore case, so PARKINGGARAGE does not match PARKING.
        if (s.equalsIgnoreCase("PETROLGASSTATIONS")) {
            IDText[0] = R.string.PETROLGASSTATIONS;
        } else if (s.equalsIgnoreCase("CARWASHES")) {
            IDText[0] = R.string.CARWASHES;
        } else if (s.equalsIgnoreCase("PARKING")) {
            IDText[0] = R.string.PARKING;
            IDTextAll[0] = R.string.ALLPARKING;
        } else if (s.equalsIgnoreCase("AUTOPARTS")) {
            IDText[0] = R.string.AUTOPARTS;
        } else if (s.equalsIgnoreCase("NONGMDEALERSHIPS")) {
            IDText[0] = R.string.NONGMDEALERSHIPS;
        } else if (s.equalsIgnoreCase("ROADASSISTANCE")) {
            IDText[0] = R.string.ROADASSISTANCE;
        } else if (s.equalsIgnoreCase("OPENPARKINGAREA")) {
            IDText[0] = R.string.OPENPARKINGAREA;
        } else if (s.equalsIgnoreCase("PARKRIDE")) {
            IDText[0] = R.string.PARKRIDE;
        } else if (s.equalsIgnoreCase("PARKINGGARAGE")) {
            IDText[0] = R.string.PARKINGGARAGE;
        } else if (s.equalsIgnoreCase("SERVICEMAINTENANCE")) {
            IDText[0] = R.string.SERVICEMAINTENANCE;
            IDTextAll[0] = R.string.ALLSERVICEMAINTENANCE;
        } else if (s.equalsIgnoreCase("AUTOMOBILECLUB")) {
            IDText[0] = R.string.AUTOMOBILECLUB;
        } else if (s.equalsIgnoreCase("DEALERSHIPS")) {
            IDText[0] = R.string.DEALERSHIPS;
            IDTextAll[0] = R.string.ALLDEALERSHIPS;
        } else if (s.equalsIgnoreCase("BUICK")) {
            IDText[0] = R.string.BUICK;
        } else if (s.equalsIgnoreCase("CADILLAC")) {
            IDText[0] = R.string.CADILLAC;
        } else if (s.equalsIgnoreCase("CHEVROLET")) {
            IDText[0] = R.string.CHEVROLET;
        } else if (s.equalsIgnoreCase("GMCGM")) {
            IDText[0] = R.string.GMCGM;
        } else if (s.equalsIgnoreCase("FOODNIGHTLIFE")) {
            IDText[0] = R.string.FOODNIGHTLIFE;
            IDTextAll[0] = R.string.ALLFOODNIGHTLIFE;

        } else if (s.equalsIgnoreCase("RESTAURANTS")) {
            IDText[0] = R.string.RESTAURANTS;
            IDTextAll[0] = R.string.ALLRESTAURANTS;
        } else if (s.equalsIgnoreCase("AMERICANFOOD")) {
            IDText[0] = R.string.AMERICANFOOD;
            IDTextAll[0] = R.string.ALLAMERICANFOOD;
        } else if (s.equalsIgnoreCase("AMERICAN")) {
            // AMERICANFOOD above and AMERICAN here are different keys. AMERICAN later also hits a
            // standalone test that writes the same R.string.AMERICAN again, so the second stage
            // leaves its outputs as this branch set them.
            IDText[0] = R.string.AMERICAN;
        } else if (s.equalsIgnoreCase("BURGERS")) {
            IDText[0] = R.string.BURGERS;
        } else if (s.equalsIgnoreCase("CALIFORNIAN")) {
            IDText[0] = R.string.CALIFORNIAN;
        } else if (s.equalsIgnoreCase("CHICKEN")) {
            IDText[0] = R.string.CHICKEN;
        } else if (s.equalsIgnoreCase("ICECREAM")) {
            IDText[0] = R.string.ICECREAM;
        } else if (s.equalsIgnoreCase("PIZZA")) {
            IDText[0] = R.string.PIZZA;
        } else if (s.equalsIgnoreCase("SOUTHWESTERN")) {
            IDText[0] = R.string.SOUTHWESTERN;
        } else if (s.equalsIgnoreCase("BREAKFAST")) {
            IDText[0] = R.string.BREAKFAST;
        } else if (s.equalsIgnoreCase("BBQSOUTHERN")) {
            IDText[0] = R.string.BBQSOUTHERN;
        } else if (s.equalsIgnoreCase("BREWPUB")) {
            IDText[0] = R.string.BREWPUB;
        } else if (s.equalsIgnoreCase("CHINESE")) {
            IDText[0] = R.string.CHINESE;
        } else if (s.equalsIgnoreCase("DELI")) {
            IDText[0] = R.string.DELI;
            IDTextAll[0] = R.string.ALLDELI;
        } else if (s.equalsIgnoreCase("SANDWICH")) {
            IDText[0] = R.string.SANDWICH;
        } else if (s.equalsIgnoreCase("SNACKSBEVERAGES")) {
            IDText[0] = R.string.SNACKSBEVERAGES;
        } else if (s.equalsIgnoreCase("EUROPEAN")) {
            IDText[0] = R.string.EUROPEAN;
            IDTextAll[0] = R.string.ALLEUROPEAN;
        } else if (s.equalsIgnoreCase("AUSTRIAN")) {
            IDText[0] = R.string.AUSTRIAN;
        } else if (s.equalsIgnoreCase("BALKAN")) {
            IDText[0] = R.string.BALKAN;
        } else if (s.equalsIgnoreCase("BALTIC")) {
            IDText[0] = R.string.BALTIC;
        } else if (s.equalsIgnoreCase("BELGIAN")) {
            IDText[0] = R.string.BELGIAN;
        } else if (s.equalsIgnoreCase("BOHEMIAN")) {
            IDText[0] = R.string.BOHEMIAN;
        } else if (s.equalsIgnoreCase("BRITISHISLES")) {
            IDText[0] = R.string.BRITISHISLES;
        } else if (s.equalsIgnoreCase("DUTCH")) {
            IDText[0] = R.string.DUTCH;
        } else if (s.equalsIgnoreCase("EASTEURO")) {
            IDText[0] = R.string.EASTEURO;
        } else if (s.equalsIgnoreCase("FINNISH")) {
            IDText[0] = R.string.FINNISH;
        } else if (s.equalsIgnoreCase("GERMAN")) {
            IDText[0] = R.string.GERMAN;
        } else if (s.equalsIgnoreCase("HUNGARIAN")) {
            IDText[0] = R.string.HUNGARIAN;
        } else if (s.equalsIgnoreCase("IRISH")) {
            IDText[0] = R.string.IRISH;
        } else if (s.equalsIgnoreCase("MALTESE")) {
            IDText[0] = R.string.MALTESE;
        } else if (s.equalsIgnoreCase("POLISH")) {
            IDText[0] = R.string.POLISH;
        } else if (s.equalsIgnoreCase("PORTUGUESE")) {
            IDText[0] = R.string.PORTUGUESE;
        } else if (s.equalsIgnoreCase("RUSSIAN")) {
            IDText[0] = R.string.RUSSIAN;
        } else if (s.equalsIgnoreCase("SCANDINAVIAN")) {
            IDText[0] = R.string.SCANDINAVIAN;
        } else if (s.equalsIgnoreCase("SPANISH")) {
            IDText[0] = R.string.SPANISH;
        } else if (s.equalsIgnoreCase("SWISS")) {
            IDText[0] = R.string.SWISS;
        } else if (s.equalsIgnoreCase("TAPAS")) {
            IDText[0] = R.string.TAPAS;
        } else if (s.equalsIgnoreCase("FRENCH")) {
            IDText[0] = R.string.FRENCH;
            IDTextAll[0] = R.string.ALLFRENCH;
        } else if (s.equalsIgnoreCase("CREPERIE")) {
            IDText[0] = R.string.CREPERIE;
        } else if (s.equalsIgnoreCase("FRENCH")) {
            IDText[0] = R.string.FRENCH;
            IDTextAll[0] = R.string.ALLFRENCH;
        } else if (s.equalsIgnoreCase("GREEK")) {
            IDText[0] = R.string.GREEK;
        } else if (s.equalsIgnoreCase("GRILL")) {
            IDText[0] = R.string.GRILL;
        } else if (s.equalsIgnoreCase("INDIAN")) {
            IDText[0] = R.string.INDIAN;
        } else if (s.equalsIgnoreCase("INTERNATIONAL")) {
            IDText[0] = R.string.INTERNATIONAL;
            IDTextAll[0] = R.string.ALLINTERNATIONAL;
        } else if (s.equalsIgnoreCase("AFRICAN")) {
            IDText[0] = R.string.AFRICAN;
        } else if (s.equalsIgnoreCase("AUSTRALIAN")) {
            IDText[0] = R.string.AUSTRALIAN;
        } else if (s.equalsIgnoreCase("AZERBAIJAN")) {
            IDText[0] = R.string.AZERBAIJAN;
        } else if (s.equalsIgnoreCase("BELORUSSIAN")) {
            IDText[0] = R.string.BELORUSSIAN;
        } else if (s.equalsIgnoreCase("CAUCASIAN")) {
            IDText[0] = R.string.CAUCASIAN;
        } else if (s.equalsIgnoreCase("FILIPINO")) {
            IDText[0] = R.string.FILIPINO;
        } else if (s.equalsIgnoreCase("HAWAIIANPOLYNESIAN")) {
            IDText[0] = R.string.HAWAIIANPOLYNESIAN;
        } else if (s.equalsIgnoreCase("INDONESIANMALAYSIAN")) {
            IDText[0] = R.string.INDONESIANMALAYSIAN;
        } else if (s.equalsIgnoreCase("KOREAN")) {
            IDText[0] = R.string.KOREAN;
        } else if (s.equalsIgnoreCase("SOUTHEASTASIAN")) {
            IDText[0] = R.string.SOUTHEASTASIAN;
        } else if (s.equalsIgnoreCase("SURINAMESE")) {
            IDText[0] = R.string.SURINAMESE;
        } else if (s.equalsIgnoreCase("TURKISH")) {
            IDText[0] = R.string.TURKISH;
        } else if (s.equalsIgnoreCase("VIETNAMESE")) {
            IDText[0] = R.string.VIETNAMESE;
        } else if (s.equalsIgnoreCase("ITALIAN")) {
            IDText[0] = R.string.ITALIAN;

        } else if (s.equalsIgnoreCase("JAPANESE")) {
            // Trace for japanese: the chain stops at this branch with IDText = R.string.JAPANESE
            // and IDTextAll = R.string.ALLJAPANESE, then the standalone JAPANESE test later writes
            // the same IDText, so the call returns true with both slots set.
            IDText[0] = R.string.JAPANESE;
            IDTextAll[0] = R.string.ALLJAPANESE;
        } else if (s.equalsIgnoreCase("JAPANESE")) {
            IDText[0] = R.string.JAPANESE;
            IDTextAll[0] = R.string.ALLJAPANESE;
        } else if (s.equalsIgnoreCase("SUSHI")) {
            IDText[0] = R.string.SUSHI;

        } else if (s.equalsIgnoreCase("KOSHERJEWISH")) {
            IDText[0] = R.string.KOSHERJEWISH;

        } else if (s.equalsIgnoreCase("LATIN")) {

            // LATIN and LATINAMERICAN are separate keys: LATIN heads a group and also gets
            // R.string.ALLLATIN, while LATINAMERICAN further down sets only IDText.
            IDText[0] = R.string.LATIN;
            IDTextAll[0] = R.string.ALLLATIN;
        } else if (s.equalsIgnoreCase("ARGENTINEAN")) {
            IDText[0] = R.string.ARGENTINEAN;
        } else if (s.equalsIgnoreCase("BRASILIAN")) {
            IDText[0] = R.string.BRASILIAN;
        } else if (s.equalsIgnoreCase("CHILEAN")) {
            IDText[0] = R.string.CHILEAN;
        } else if (s.equalsIgnoreCase("CRIOLLA")) {
            IDText[0] = R.string.CRIOLLA;
        } else if (s.equalsIgnoreCase("LATINAMERICAN")) {
            IDText[0] = R.string.LATINAMERICAN;
        } else if (s.equalsIgnoreCase("SOUTHAMERICAN")) {
            IDText[0] = R.string.SOUTHAMERICAN;
        } else if (s.equalsIgnoreCase("MEXICAN")) {
            IDText[0] = R.string.MEXICAN;
        } else if (s.equalsIgnoreCase("MIDDLEEASTERN")) {
            IDText[0] = R.string.MIDDLEEASTERN;
        } else if (s.equalsIgnoreCase("SEAFOOD")) {
            IDText[0] = R.string.SEAFOOD;
        } else if (s.equalsIgnoreCase("STEAKHOUSE")) {
            IDText[0] = R.string.STEAKHOUSE;
        } else if (s.equalsIgnoreCase("THAI")) {
            IDText[0] = R.string.THAI;
        } else if (s.equalsIgnoreCase("VEGETARIAN")) {
            IDText[0] = R.string.VEGETARIAN;
        } else if (s.equalsIgnoreCase("VEGAN")) {
            IDText[0] = R.string.VEGAN;
        } else if (s.equalsIgnoreCase("VEGETARIAN")) {
            IDText[0] = R.string.VEGETARIAN;
        } else if (s.equalsIgnoreCase("OTHER")) {
            // OTHER sets both slots here; the standalone OTHER test at the end rewrites IDText
            // with the same ID and leaves R.string.ALLOTHER in place, so callers still receive the
            // all label.
            IDText[0] = R.string.OTHER;
            IDTextAll[0] = R.string.ALLOTHER;
        } else if (s.equalsIgnoreCase("FONDUE")) {
            IDText[0] = R.string.FONDUE;
        } else if (s.equalsIgnoreCase("FUSION")) {
            IDText[0] = R.string.FUSION;
        } else if (s.equalsIgnoreCase("OTHERFOOD")) {
            IDText[0] = R.string.OTHERFOOD;
        } else if (s.equalsIgnoreCase("PASTRIES")) {
            IDText[0] = R.string.PASTRIES;
        } else if (s.equalsIgnoreCase("COFFEESHOP")) {
            IDText[0] = R.string.COFFEESHOP;
        } else if (s.equalsIgnoreCase("NIGHTLIFE")) {
            IDText[0] = R.string.NIGHTLIFE;
            IDTextAll[0] = R.string.ALLNIGHTLIFE;
        } else if (s.equalsIgnoreCase("COCKTAILLOUNGE")) {
            IDText[0] = R.string.COCKTAILLOUNGE;
        } else if (s.equalsIgnoreCase("NIGHTCLUB")) {
            IDText[0] = R.string.NIGHTCLUB;
        } else if (s.equalsIgnoreCase("TRAVELLODGING")) {

            IDText[0] = R.string.TRAVELLODGING;
            IDTextAll[0] = R.string.ALLTRAVELLODGING;
        } else if (s.equalsIgnoreCase("HOTELS")) {

            // HOTELS and HOTELMOTEL are separate keys with separate labels in this method, whereas
            // the four-argument overload maps both of them to R.string.HOTELS.
            IDText[0] = R.string.HOTELS;

        } else if (s.equalsIgnoreCase("HOTELMOTEL")) {
            IDText[0] = R.string.HOTELMOTEL;
        } else if (s.equalsIgnoreCase("AIRPORT")) {
            IDText[0] = R.string.AIRPORT;

        } else if (s.equalsIgnoreCase("TRANSPORTATION")) {

            IDText[0] = R.string.TRANSPORTATION;
            IDTextAll[0] = R.string.ALLTRANSPORTATION;
        } else if (s.equalsIgnoreCase("BUSSTATION")) {
            IDText[0] = R.string.BUSSTATION;
        } else if (s.equalsIgnoreCase("CARGOCENTRE")) {
            IDText[0] = R.string.CARGOCENTRE;
        } else if (s.equalsIgnoreCase("COMMUTERRAILSTATION")) {
            IDText[0] = R.string.COMMUTERRAILSTATION;
        } else if (s.equalsIgnoreCase("FERRYTERMINAL")) {
            IDText[0] = R.string.FERRYTERMINAL;
        } else if (s.equalsIgnoreCase("LOCALTRANSIT")) {
            IDText[0] = R.string.LOCALTRANSIT;
        } else if (s.equalsIgnoreCase("RENTALCARAGENCY")) {
            IDText[0] = R.string.RENTALCARAGENCY;
        } else if (s.equalsIgnoreCase("TRAINSTATION")) {
            IDText[0] = R.string.TRAINSTATION;
        } else if (s.equalsIgnoreCase("CAMPINGRVPARKS")) {
            IDText[0] = R.string.CAMPINGRVPARKS;
            IDTextAll[0] = R.string.ALLCAMPINGRVPARKS;
        } else if (s.equalsIgnoreCase("CAMPING")) {
            IDText[0] = R.string.CAMPING;
        } else if (s.equalsIgnoreCase("RVPARKS")) {
            IDText[0] = R.string.RVPARKS;
        } else if (s.equalsIgnoreCase("RESTSTOPS")) {
            IDText[0] = R.string.RESTSTOPS;
            IDTextAll[0] = R.string.ALLRESTSTOPS;
        } else if (s.equalsIgnoreCase("RESTAREA")) {
            IDText[0] = R.string.RESTAREA;
        } else if (s.equalsIgnoreCase("TRUCKSTOPPLAZA")) {
            IDText[0] = R.string.TRUCKSTOPPLAZA;

        } else if (s.equalsIgnoreCase("SHOPPINGSERVICES")) {
            IDText[0] = R.string.SHOPPINGSERVICES;
            IDTextAll[0] = R.string.ALLSHOPPINGSERVICES;

        } else if (s.equalsIgnoreCase("MALLSCLOTHINGSTORE")) {
            IDText[0] = R.string.MALLSCLOTHINGSTORE;
            IDTextAll[0] = R.string.ALLMALLSCLOTHINGSTORE;

        } else if (s.equalsIgnoreCase("CLOTHINGSTORE")) {
            IDText[0] = R.string.CLOTHINGSTORE;
            IDTextAll[0] = R.string.ALLCLOTHINGSTORES;
        } else if (s.equalsIgnoreCase("SHOEFOOTWEAR")) {
            IDText[0] = R.string.SHOEFOOTWEAR;
        } else if (s.equalsIgnoreCase("SHOPPINGCENTERMALLS")) {
            IDText[0] = R.string.SHOPPINGCENTERMALLS;
            IDTextAll[0] = R.string.ALLSHOPPINGCENTERMALLS;
        } else if (s.equalsIgnoreCase("DEPARTMENTSTORE")) {
            IDText[0] = R.string.DEPARTMENTSTORE;
        } else if (s.equalsIgnoreCase("SHOPPING")) {
            IDText[0] = R.string.SHOPPING;
            IDTextAll[0] = R.string.ALLSHOPPING;

        } else if (s.equalsIgnoreCase("HOMEIMPROVEMENT")) {
            IDText[0] = R.string.HOMEIMPROVEMENT;
            IDTextAll[0] = R.string.ALLHOMEIMPROVEMENT;
        } else if (s.equalsIgnoreCase("HOMEGARDEN")) {
            IDText[0] = R.string.HOMEGARDEN;
        } else if (s.equalsIgnoreCase("HOMEIMPROVEMENTHARDWARE")) {
            IDText[0] = R.string.HOMEIMPROVEMENTHARDWARE;
        } else if (s.equalsIgnoreCase("HOMESPECIALTYSTORE")) { //trung lap
            IDText[0] = R.string.HOMESPECIALTYSTORE;

        } else if (s.equalsIgnoreCase("SPECIALTYRETAIL")) {
            IDText[0] = R.string.SPECIALTYRETAIL;
            IDTextAll[0] = R.string.ALLSPECIALTYRETAIL;
        } else if (s.equalsIgnoreCase("BOOKSTORES")) {
            IDText[0] = R.string.BOOKSTORES;
        } else if (s.equalsIgnoreCase("ELECTRONICS")) {
            IDText[0] = R.string.ELECTRONICS;
            IDTextAll[0] = R.string.ALLELECTRONICS;

        } else if (s.equalsIgnoreCase("CDRECORDVIDEO")) {
            IDText[0] = R.string.CDRECORDVIDEO;
        } else if (s.equalsIgnoreCase("COMPUTERSOFTWARE")) {
            IDText[0] = R.string.COMPUTERSOFTWARE;
        } else if (s.equalsIgnoreCase("CONSUMERELECTRONICSSTORE")) {
            IDText[0] = R.string.CONSUMERELECTRONICSSTORE;
        } else if (s.equalsIgnoreCase("ENTERTAINMENTELECTRONICS")) {
            IDText[0] = R.string.ENTERTAINMENTELECTRONICS;
            IDTextAll[0] = R.string.ALLENTERTAIN;
        } else if (s.equalsIgnoreCase("MAJORAPPLIANCE")) {
            IDText[0] = R.string.MAJORAPPLIANCE;
        } else if (s.equalsIgnoreCase("FLOWERSJEWELRY")) {
            IDText[0] = R.string.FLOWERSJEWELRY;
        } else if (s.equalsIgnoreCase("HOMESPECIALTYSTORE")) {
            IDText[0] = R.string.HOMESPECIALTYSTORE;
        } else if (s.equalsIgnoreCase("PHARMACY")) {
            IDText[0] = R.string.PHARMACY;
        } else if (s.equalsIgnoreCase("VIDEOGAMERENTAL")) {
            IDText[0] = R.string.VIDEOGAMERENTAL;

        } else if (s.equalsIgnoreCase("FOODBEVERAGES")) {
            IDText[0] = R.string.FOODBEVERAGES;
            IDTextAll[0] = R.string.ALLFOODBEVERAGES;
        } else if (s.equalsIgnoreCase("CONVENIENCESTORE")) {
            IDText[0] = R.string.CONVENIENCESTORE;
        } else if (s.equalsIgnoreCase("GROCERYSTORE")) {
            IDText[0] = R.string.GROCERYSTORE;
        } else if (s.equalsIgnoreCase("WINELIQUOR")) {
            IDText[0] = R.string.WINELIQUOR;

        } else if (s.equalsIgnoreCase("OTHERRETAIL")) {
            IDText[0] = R.string.OTHERRETAIL;
            IDTextAll[0] = R.string.ALLOTHERRETAIL;
        } else if (s.equalsIgnoreCase("BOATING")) {
            IDText[0] = R.string.BOATING;
        } else if (s.equalsIgnoreCase("GIFTANTIQUEART")) {
            IDText[0] = R.string.GIFTANTIQUEART;
        } else if (s.equalsIgnoreCase("DISCOUNTSTORE")) {
            IDText[0] = R.string.DISCOUNTSTORE;
        } else if (s.equalsIgnoreCase("MOTORCYCLEDEALERSHIP")) {
            IDText[0] = R.string.MOTORCYCLEDEALERSHIP;
        } else if (s.equalsIgnoreCase("OFFICESUPPLYANDSERVICE")) {
            IDText[0] = R.string.OFFICESUPPLYANDSERVICE;
        } else if (s.equalsIgnoreCase("OTHERGENERALMERCHANDISE")) {
            IDText[0] = R.string.OTHERGENERALMERCHANDISE;
        } else if (s.equalsIgnoreCase("SPECIALTYSTORE")) {
            IDText[0] = R.string.SPECIALTYSTORE;
            IDTextAll[0] = R.string.ALLSPECIALTYSTORES;

        } else if (s.equalsIgnoreCase("SPORTINGGOODS")) { //trung lap
            IDText[0] = R.string.SPORTINGGOODS;

        } else if (s.equalsIgnoreCase("VARIETYSTORE")) {
            IDText[0] = R.string.VARIETYSTORE;

        } else if (s.equalsIgnoreCase("PERSONALSERVICES")) {
            IDText[0] = R.string.PERSONALSERVICES;
            IDTextAll[0] = R.string.ALLPERSONALSERVICES;
        } else if (s.equalsIgnoreCase("CLEANINGLAUNDRY")) {
            IDText[0] = R.string.CLEANINGLAUNDRY;
        } else if (s.equalsIgnoreCase("HAIRBEAUTY")) {
            IDText[0] = R.string.HAIRBEAUTY;
        } else if (s.equalsIgnoreCase("TAILORALTERATION")) {
            IDText[0] = R.string.TAILORALTERATION;
        } else if (s.equalsIgnoreCase("TRAVELAGENTTICKETING")) {
            IDText[0] = R.string.TRAVELAGENTTICKETING;
        } else if (s.equalsIgnoreCase("PROFESSIONALSERVICES")) {
            IDText[0] = R.string.PROFESSIONALSERVICES;
            IDTextAll[0] = R.string.ALLPROFESSIONALSERVICES;
        } else if (s.equalsIgnoreCase("BANQUETHALL")) {
            IDText[0] = R.string.BANQUETHALL;
        } else if (s.equalsIgnoreCase("FUNERALDIRECTOR")) {
            IDText[0] = R.string.FUNERALDIRECTOR;
        } else if (s.equalsIgnoreCase("MEDICALSERVICE")) {
            IDText[0] = R.string.MEDICALSERVICE;
        } else if (s.equalsIgnoreCase("MOVER")) {
            IDText[0] = R.string.MOVER;
        } else if (s.equalsIgnoreCase("OPTICAL")) {
            IDText[0] = R.string.OPTICAL;
        } else if (s.equalsIgnoreCase("PHOTOGRAPHY")) {
            IDText[0] = R.string.PHOTOGRAPHY;
        } else if (s.equalsIgnoreCase("REPAIRSERVICE")) {
            IDText[0] = R.string.REPAIRSERVICE;
        } else if (s.equalsIgnoreCase("STORAGE")) {
            IDText[0] = R.string.STORAGE;
        } else if (s.equalsIgnoreCase("TAXSERVICE")) {
            IDText[0] = R.string.TAXSERVICE;
        } else if (s.equalsIgnoreCase("VETERINARIANSERVICE")) {
            IDText[0] = R.string.VETERINARIANSERVICE;

        } else if (s.equalsIgnoreCase("BANKINGFINANCIAL")) {
            IDText[0] = R.string.BANKINGFINANCIAL;
            IDTextAll[0] = R.string.ALLBANKINGFINANCIAL;
        } else if (s.equalsIgnoreCase("ATMS")) {
            // ATMS is a different key from ATM near the end of this chain, and the two produce
            // different labels, R.string.ATMS and R.string.ATM.
            IDText[0] = R.string.ATMS;
        } else if (s.equalsIgnoreCase("BANK")) {
            IDText[0] = R.string.BANK;

        } else if (s.equalsIgnoreCase("CHECKCASHINGSERVICES")) {
            IDText[0] = R.string.CHECKCASHINGSERVICES;
        } else if (s.equalsIgnoreCase("MONEYTRANSFERRINGSERVICES")) {
            IDText[0] = R.string.MONEYTRANSFERRINGSERVICES;

        } else if (s.equalsIgnoreCase("COMMUNITYEMERGENCY")) {
            IDText[0] = R.string.COMMUNITYEMERGENCY;
            IDTextAll[0] = R.string.ALLCOMMUNITYEMERGENCY;
        } else if (s.equalsIgnoreCase("EMERGENCYSERVICES")) {
            IDText[0] = R.string.EMERGENCYSERVICES;
            IDTextAll[0] = R.string.ALLEMERGENCYSERVICES;
        } else if (s.equalsIgnoreCase("FIREDEPARTMENT")) {
            IDText[0] = R.string.FIREDEPARTMENT;

        } else if (s.equalsIgnoreCase("HOSPITAL")) {
            // HOSPITAL here and HOSPITALS in the standalone tests are distinct keys with distinct
            // labels; only an exact match, ignoring case, reaches each one.
            IDText[0] = R.string.HOSPITAL;
        } else if (s.equalsIgnoreCase("POLICESTATION")) {
            IDText[0] = R.string.POLICESTATION;
        } else if (s.equalsIgnoreCase("PUBLICGOVERNMENTSERVICES")) {
            IDText[0] = R.string.PUBLICGOVERNMENTSERVICES;
            IDTextAll[0] = R.string.ALLPUBLICGOVERNMENTSERVICES;
        } else if (s.equalsIgnoreCase("GOVERNMENTOFFICES")) {
            IDText[0] = R.string.GOVERNMENTOFFICES;
        } else if (s.equalsIgnoreCase("POLICESERVICE")) {
            IDText[0] = R.string.POLICESERVICE;
        } else if (s.equalsIgnoreCase("POSTOFFICE")) {
            IDText[0] = R.string.POSTOFFICE;

        } else if (s.equalsIgnoreCase("RECREATIONALCOMMUNITYCENTER")) {
            IDText[0] = R.string.RECREATIONALCOMMUNITYCENTER;
            IDTextAll[0] = R.string.ALLRECREATIONALCOMMUNITYCEN;

        } else if (s.equalsIgnoreCase("COMMUNITYCENTRE")) {
            IDText[0] = R.string.COMMUNITYCENTRE;
        } else if (s.equalsIgnoreCase("TELEPHONEUTILITIES")) {
            IDText[0] = R.string.TELEPHONEUTILITIES;
            IDTextAll[0] = R.string.ALLTELEPHONEUTILITIES;
        } else if (s.equalsIgnoreCase("OTHERCOMMUNICATION")) {
            IDText[0] = R.string.OTHERCOMMUNICATION;
        } else if (s.equalsIgnoreCase("TELEPHONESERVICE")) {
            IDText[0] = R.string.TELEPHONESERVICE;
        } else if (s.equalsIgnoreCase("UTILITIES")) {
            IDText[0] = R.string.UTILITIES;
        } else if (s.equalsIgnoreCase("TRANSPORTATIONSERVICE")) {
            IDText[0] = R.string.TRANSPORTATIONSERVICE;

        } else if (s.equalsIgnoreCase("EDUCATION")) {
            IDText[0] = R.string.EDUCATION;
            IDTextAll[0] = R.string.ALLEDUCATION;
        } else if (s.equalsIgnoreCase("HIGHEREDUCATION")) {
            IDText[0] = R.string.HIGHEREDUCATION;
        } else if (s.equalsIgnoreCase("SCHOOL")) {
            IDText[0] = R.string.SCHOOL;

        } else if (s.equalsIgnoreCase("COMMUNITYSERVICES")) {
            IDText[0] = R.string.COMMUNITYSERVICES;
            IDTextAll[0] = R.string.ALLCOMMUNITYSERVICES;
        } else if (s.equalsIgnoreCase("COURTHOUSE")) {
            IDText[0] = R.string.COURTHOUSE;
        } else if (s.equalsIgnoreCase("LIBRARY")) { //trung lap
            IDText[0] = R.string.LIBRARY;

        } else if (s.equalsIgnoreCase("PLACEOFWORSHIP")) {
            IDText[0] = R.string.PLACEOFWORSHIP;
            IDTextAll[0] = R.string.ALLPLACESOFWORSHIP;
        } else if (s.equalsIgnoreCase("OTHER")) { //trung lap
            IDText[0] = R.string.OTHER;

        } else if (s.equalsIgnoreCase("CHURCH")) {
            IDText[0] = R.string.CHURCH;
        } else if (s.equalsIgnoreCase("SYNAGOGUE")) {
            IDText[0] = R.string.SYNAGOGUE;
        } else if (s.equalsIgnoreCase("RETIREMENTNURSINGHOME")) {
            IDText[0] = R.string.RETIREMENTNURSINGHOME;

        } else if (s.equalsIgnoreCase("SPORTSENTERTAINMENT")) {
            IDText[0] = R.string.SPORTSENTERTAINMENT;
            IDTextAll[0] = R.string.ALLSPORTSENTERTAINMENT;
        } else if (s.equalsIgnoreCase("ENTERTAIN")) {
            IDText[0] = R.string.ENTERTAIN;
            IDTextAll[0] = R.string.ALLENTERTAIN;
        } else if (s.equalsIgnoreCase("CASINO")) {
            IDText[0] = R.string.CASINO;
        } else if (s.equalsIgnoreCase("SPORTSCOMPLEX")) {
            IDText[0] = R.string.SPORTSCOMPLEX;
        } else if (s.equalsIgnoreCase("RECREATION")) {

            IDText[0] = R.string.RECREATION;
            IDTextAll[0] = R.string.ALLRECREATION;
        } else if (s.equalsIgnoreCase("BOWLINGALLEY")) {
            IDText[0] = R.string.BOWLINGALLEY;
        } else if (s.equalsIgnoreCase("BOWLINGCENTRE")) {
            IDText[0] = R.string.BOWLINGCENTRE;
        } else if (s.equalsIgnoreCase("GOLFCOURSE")) {
            IDText[0] = R.string.GOLFCOURSE;
        } else if (s.equalsIgnoreCase("ICESKATINGRINK")) {
            IDText[0] = R.string.ICESKATINGRINK;
        } else if (s.equalsIgnoreCase("GOLFPRACTICERANGE")) {
            IDText[0] = R.string.GOLFPRACTICERANGE;
        } else if (s.equalsIgnoreCase("MARINA")) {
            IDText[0] = R.string.MARINA;
        } else if (s.equalsIgnoreCase("SKIRESORT")) {
            IDText[0] = R.string.SKIRESORT;

        } else if (s.equalsIgnoreCase("SPORTSFACILITIESVENUES")) {
            IDText[0] = R.string.SPORTSFACILITIESVENUES;
            IDTextAll[0] = R.string.ALLSPORTSFACILITIESVENUES;
        } else if (s.equalsIgnoreCase("HEALTHCLUB")) {
            IDText[0] = R.string.HEALTHCLUB;
        } else if (s.equalsIgnoreCase("SPORTINGINSTRUCTIONALCAMPS")) {
            IDText[0] = R.string.SPORTINGINSTRUCTIONALCAMPS;
        } else if (s.equalsIgnoreCase("SPORTSACTIVITIES")) {
            IDText[0] = R.string.SPORTSACTIVITIES;

        } else if (s.equalsIgnoreCase("TOURISTCULTURAL")) {

            IDText[0] = R.string.TOURISTCULTURAL;
            IDTextAll[0] = R.string.ALLTOURISTCULTURAL;
        } else if (s.equalsIgnoreCase("CULTURALVENUES")) {

            IDText[0] = R.string.CULTURALVENUES;
            IDTextAll[0] = R.string.ALLCULTURALVENUES;
        } else if (s.equalsIgnoreCase("HISTORICMONUMENT")) {
            IDText[0] = R.string.HISTORICMONUMENT;
        } else if (s.equalsIgnoreCase("MUSEUM")) {
            IDText[0] = R.string.MUSEUM;
        } else if (s.equalsIgnoreCase("PERFORMINGARTS")) {
            IDText[0] = R.string.PERFORMINGARTS;
        } else if (s.equalsIgnoreCase("WINERY")) {
            IDText[0] = R.string.WINERY;

        } else if (s.equalsIgnoreCase("TOURISTATTRACTIONS")) {

            IDText[0] = R.string.TOURISTATTRACTIONS;
            IDTextAll[0] = R.string.ALLTOURISTATTRACTIONS;
        } else if (s.equalsIgnoreCase("AMUSEMENTPARK")) {
            IDText[0] = R.string.AMUSEMENTPARK;
        } else if (s.equalsIgnoreCase("ANIMALPARK")) {
            IDText[0] = R.string.ANIMALPARK;
        } else if (s.equalsIgnoreCase("CAMPING")) { //trung lap
            IDText[0] = R.string.CAMPING;

        } else if (s.equalsIgnoreCase("PARKANDRECREATIONAREA")) {
            IDText[0] = R.string.PARKANDRECREATIONAREA;
        } else if (s.equalsIgnoreCase("TOURISTATTRACTION")) {
            IDText[0] = R.string.TOURISTATTRACTION;
        } else if (s.equalsIgnoreCase("TOURISTINFO")) {
            IDText[0] = R.string.TOURISTINFO;

        } else if (s.equalsIgnoreCase("ENTERTAIN")) { //trung lap
            IDText[0] = R.string.ENTERTAIN;
            IDTextAll[0] = R.string.ALLENTERTAIN;

        } else if (s.equalsIgnoreCase("CASINO")) { //trung lap
            IDText[0] = R.string.CASINO;

        } else if (s.equalsIgnoreCase("CINEMAS")) {
            IDText[0] = R.string.CINEMAS;
        } else if (s.equalsIgnoreCase("RACETRACK")) {
            IDText[0] = R.string.RACETRACK;

        } else if (s.equalsIgnoreCase("CONVENTIONEXHIBITIONCENTER")) {
            IDText[0] = R.string.CONVENTIONEXHIBITIONCENTER;
        } else if (s.equalsIgnoreCase("OTHERBUSINESSES")) {

            IDText[0] = R.string.OTHERBUSINESSES;
            IDTextAll[0] = R.string.ALLOTHERBUSINESSES;
        } else if (s.equalsIgnoreCase("BUSINESSFACILITIES")) {
            IDText[0] = R.string.BUSINESSFACILITIES;
        } else if (s.equalsIgnoreCase("WASTESANITARY")) {
            IDText[0] = R.string.WASTESANITARY;
        } else if (s.equalsIgnoreCase("HOSPITAL")) { //trung lap
            IDText[0] = R.string.HOSPITAL;

        } else if (s.equalsIgnoreCase("FUEL")) {
            IDText[0] = R.string.FUEL;

        } else if (s.equalsIgnoreCase("POLICE")) {
            IDText[0] = R.string.POLICE;
        } else if (s.equalsIgnoreCase("AUTO")) {
            // AUTO sets R.string.AUTO with R.string.ALLAUTO, the same pair getAllString produces
            // when given R.string.AUTO.
            IDText[0] = R.string.AUTO;
            IDTextAll[0] = R.string.ALLAUTO;

        } else if (s.equalsIgnoreCase("ATM")) {
            IDText[0] = R.string.ATM;

        } else if (s.equalsIgnoreCase("GMDEALERSHOP")) {
            IDText[0] = R.string.GMDEALERSHOP;
        } else if (s.equalsIgnoreCase("GMREPAIRSHOP")) {
            IDText[0] = R.string.GMREPAIRSHOP;
        } else if (s.equalsIgnoreCase("CITYHALL")) {
            IDText[0] = R.string.CITYHALL;
        } else if (s.equalsIgnoreCase("EMBASSY")) {
            IDText[0] = R.string.EMBASSY;
        } else if (s.equalsIgnoreCase("INDUSTRIALZONE")) {
            IDText[0] = R.string.INDUSTRIALZONE;
        } else if (s.equalsIgnoreCase("CITYCENTER")) {

            IDText[0] = R.string.CITYCENTER;
            IDTextAll[0] = R.string.ALLCITYCENTERS;
        } else if (s.equalsIgnoreCase("COUNTYCOUNCIL")) {
            IDText[0] = R.string.COUNTYCOUNCIL;
        } else if (s.equalsIgnoreCase("SOCIALSERVICE")) {
            IDText[0] = R.string.SOCIALSERVICE;
        } else if (s.equalsIgnoreCase("ATTORNEY")) {
            IDText[0] = R.string.ATTORNEY;
        } else if (s.equalsIgnoreCase("BUSINESSSERVICE")) {
            IDText[0] = R.string.BUSINESSSERVICE;
        } else if (s.equalsIgnoreCase("REALTOR")) {
            IDText[0] = R.string.REALTOR;
        } else if (s.equalsIgnoreCase("SPECIALTYFOODSTORE")) {
            IDText[0] = R.string.SPECIALTYFOODSTORE;
        } else if (s.equalsIgnoreCase("OPEL")) {
            IDText[0] = R.string.OPEL;
        } else if (s.equalsIgnoreCase("HOLDEN")) {
            IDText[0] = R.string.HOLDEN;
        } else if (s.equalsIgnoreCase("WOMENSAPPAREL")) {
            IDText[0] = R.string.WOMENSAPPAREL;
        } else if (s.equalsIgnoreCase("MONUMENTHISTORICSITE"))
            IDText[0] = R.string.MONUMENTHISTORICSITE;
        // The else-if just above has no braces and governs only its single assignment, so this if
        // starts a fresh statement. From here each if is independent and runs for every s whatever
        // the chain did: a later match overwrites IDText while IDTextAll keeps what the chain set.
        // For a key found only here, such as HOSPITALS, IDText becomes R.string.HOSPITALS and
        // IDTextAll stays -1, so a key added only in this stage can never receive an all label.
        if (s.equalsIgnoreCase("MUSEUM")) //trung lap
            IDText[0] = R.string.MUSEUM;
        if (s.equalsIgnoreCase("TOURISTATTRACTIONS")) //trung lap
            IDText[0] = R.string.TOURISTATTRACTIONS;
        if (s.equalsIgnoreCase("ZOOSAQUARIUMS"))
            IDText[0] = R.string.ZOOSAQUARIUMS;
        if (s.equalsIgnoreCase("AFRICAN"))
            IDText[0] = R.string.AFRICAN;
        if (s.equalsIgnoreCase("AMERICAN"))
            IDText[0] = R.string.AMERICAN;
        if (s.equalsIgnoreCase("ASIAN"))
            IDText[0] = R.string.ASIAN;
        if (s.equalsIgnoreCase("BARBECUE"))
            IDText[0] = R.string.BARBECUE;
        if (s.equalsIgnoreCase("BREAKFAST"))
            IDText[0] = R.string.BREAKFAST;
        if (s.equalsIgnoreCase("BRITISHISLES"))
            IDText[0] = R.string.BRITISHISLES;
        if (s.equalsIgnoreCase("CAFETERIAS"))
            IDText[0] = R.string.CAFETERIAS;
        if (s.equalsIgnoreCase("CAJUNCARIBBEAN"))
            IDText[0] = R.string.CAJUNCARIBBEAN;
        if (s.equalsIgnoreCase("CHINESE"))
            IDText[0] = R.string.CHINESE;
        if (s.equalsIgnoreCase("COFFEESHOP"))
            IDText[0] = R.string.COFFEESHOP;
        if (s.equalsIgnoreCase("CONTINENTAL"))
            IDText[0] = R.string.CONTINENTAL;
        if (s.equalsIgnoreCase("EASTEURO"))
            IDText[0] = R.string.EASTEURO;
        if (s.equalsIgnoreCase("FASTFOOD"))
            IDText[0] = R.string.FASTFOOD;
        if (s.equalsIgnoreCase("FRENCH"))
            IDText[0] = R.string.FRENCH;
        if (s.equalsIgnoreCase("GREEK"))
            IDText[0] = R.string.GREEK;
        if (s.equalsIgnoreCase("GRILL"))
            IDText[0] = R.string.GRILL;
        if (s.equalsIgnoreCase("ICECREAMPARLORS"))
            IDText[0] = R.string.ICECREAMPARLORS;
        if (s.equalsIgnoreCase("INDIAN"))
            IDText[0] = R.string.INDIAN;
        if (s.equalsIgnoreCase("INTERNATIONAL"))
            IDText[0] = R.string.INTERNATIONAL;
        if (s.equalsIgnoreCase("ITALIAN"))
            IDText[0] = R.string.ITALIAN;
        if (s.equalsIgnoreCase("JAPANESE"))
            IDText[0] = R.string.JAPANESE;
        if (s.equalsIgnoreCase("KOREAN"))
            IDText[0] = R.string.KOREAN;
        if (s.equalsIgnoreCase("LATINAMERICAN"))
            IDText[0] = R.string.LATINAMERICAN;
        if (s.equalsIgnoreCase("MEXICAN"))
            IDText[0] = R.string.MEXICAN;
        if (s.equalsIgnoreCase("MIDDLEEASTERN"))
            IDText[0] = R.string.MIDDLEEASTERN;
        if (s.equalsIgnoreCase("PIZZA"))
            IDText[0] = R.string.PIZZA;
        if (s.equalsIgnoreCase("SANDWICH"))
            IDText[0] = R.string.SANDWICH;
        if (s.equalsIgnoreCase("SEAFOOD"))
            IDText[0] = R.string.SEAFOOD;
        if (s.equalsIgnoreCase("SNACKBARS"))
            IDText[0] = R.string.SNACKBARS;
        if (s.equalsIgnoreCase("SPANISH"))
            IDText[0] = R.string.SPANISH;
        if (s.equalsIgnoreCase("STEAKHOUSE"))
            IDText[0] = R.string.STEAKHOUSE;
        if (s.equalsIgnoreCase("SUSHI"))
            IDText[0] = R.string.SUSHI;
        if (s.equalsIgnoreCase("THAI"))
            IDText[0] = R.string.THAI;
        if (s.equalsIgnoreCase("VEGETARIAN"))
            IDText[0] = R.string.VEGETARIAN;
        if (s.equalsIgnoreCase("VIETNAMESE"))
            IDText[0] = R.string.VIETNAMESE;
        if (s.equalsIgnoreCase("WINERYBREWERY"))
            IDText[0] = R.string.WINERYBREWERY;
        if (s.equalsIgnoreCase("BEDBREAKFASTINNS"))
            IDText[0] = R.string.BEDBREAKFASTINNS;
        if (s.equalsIgnoreCase("CAMPINGGROUND"))
            IDText[0] = R.string.CAMPINGGROUND;
        if (s.equalsIgnoreCase("COTTAGESCABINS"))
            IDText[0] = R.string.COTTAGESCABINS;
        if (s.equalsIgnoreCase("HOTELMOTEL"))
            IDText[0] = R.string.HOTELMOTEL;
        if (s.equalsIgnoreCase("RVPARKS"))
            IDText[0] = R.string.RVPARKS;
        if (s.equalsIgnoreCase("RESORTS"))
            IDText[0] = R.string.RESORTS;
        if (s.equalsIgnoreCase("BEAUTY"))
            IDText[0] = R.string.BEAUTY;
        if (s.equalsIgnoreCase("BOOKSTORE"))
            IDText[0] = R.string.BOOKSTORE;
        if (s.equalsIgnoreCase("CDVIDEO"))
            IDText[0] = R.string.CDVIDEO;
        if (s.equalsIgnoreCase("CONVENIENCESTORE"))
            IDText[0] = R.string.CONVENIENCESTORE;
        if (s.equalsIgnoreCase("DEPARTMENTSTORES"))
            IDText[0] = R.string.DEPARTMENTSTORES;
        if (s.equalsIgnoreCase("ELECTRICAPPLIANCE"))
            IDText[0] = R.string.ELECTRICAPPLIANCE;
        if (s.equalsIgnoreCase("ELECTRONICS"))
            IDText[0] = R.string.ELECTRONICS;
        if (s.equalsIgnoreCase("FASHION"))
            IDText[0] = R.string.FASHION;
        if (s.equalsIgnoreCase("FLOWERSJEWELRY"))
            IDText[0] = R.string.FLOWERSJEWELRY;
        if (s.equalsIgnoreCase("FSBAKERY"))
            IDText[0] = R.string.FSBAKERY;
        if (s.equalsIgnoreCase("FSDELICATESSENS"))
            IDText[0] = R.string.FSDELICATESSENS;
        if (s.equalsIgnoreCase("FSFRUITVEGETABLE"))
            IDText[0] = R.string.FSFRUITVEGETABLE;
        if (s.equalsIgnoreCase("FSGROCERY"))
            IDText[0] = R.string.FSGROCERY;
        if (s.equalsIgnoreCase("FSMEAT"))
            IDText[0] = R.string.FSMEAT;
        if (s.equalsIgnoreCase("FSSEAFOOD"))
            IDText[0] = R.string.FSSEAFOOD;
        if (s.equalsIgnoreCase("FSSPECIALTY"))
            IDText[0] = R.string.FSSPECIALTY;
        if (s.equalsIgnoreCase("GARDENCENTER"))
            IDText[0] = R.string.GARDENCENTER;
        if (s.equalsIgnoreCase("GIFTANTIQUEART"))
            IDText[0] = R.string.GIFTANTIQUEART;
        if (s.equalsIgnoreCase("HOMESPECIALITY"))
            IDText[0] = R.string.HOMESPECIALITY;
        if (s.equalsIgnoreCase("MUSIC"))
            IDText[0] = R.string.MUSIC;
        // PHOTOGRAPHY also matched a chain branch, and this test writes the same
        // R.string.PHOTOGRAPHY, so the result is unchanged. If the ID is ever changed in only one
        // of the two places, this later assignment is the one that takes effect.
        if (s.equalsIgnoreCase("PHOTOGRAPHY"))
            IDText[0] = R.string.PHOTOGRAPHY;
        if (s.equalsIgnoreCase("RETAIL"))
            IDText[0] = R.string.RETAIL;
        if (s.equalsIgnoreCase("SHOESBAGS"))
            IDText[0] = R.string.SHOESBAGS;
        if (s.equalsIgnoreCase("SHOPPINGCENTER"))
            IDText[0] = R.string.SHOPPINGCENTER;
        if (s.equalsIgnoreCase("SPECIALITYSTORES"))
            IDText[0] = R.string.SPECIALITYSTORES;
        if (s.equalsIgnoreCase("SPORTINGGOODS"))
            IDText[0] = R.string.SPORTINGGOODS;
        if (s.equalsIgnoreCase("STATIONERYSTORES"))
            IDText[0] = R.string.STATIONERYSTORES;
        if (s.equalsIgnoreCase("TRAVELAGENCY"))
            IDText[0] = R.string.TRAVELAGENCY;
        if (s.equalsIgnoreCase("WINELIQUOR"))
            IDText[0] = R.string.WINELIQUOR;
        if (s.equalsIgnoreCase("DOCTOR"))
            IDText[0] = R.string.DOCTOR;
        if (s.equalsIgnoreCase("HOSPITALS"))
            IDText[0] = R.string.HOSPITALS;
        if (s.equalsIgnoreCase("PHARMACY"))
            IDText[0] = R.string.PHARMACY;
        // DENTIST and PHYSICIAN are tested nowhere in the chain, so these two lines are the only
        // way either key is recognized.
        if (s.equalsIgnoreCase("DENTIST"))
            IDText[0] = R.string.DENTIST;
        if (s.equalsIgnoreCase("PHYSICIAN"))
            IDText[0] = R.string.PHYSICIAN;

        if (s.equalsIgnoreCase("AMUSEMENTARCADES"))
            IDText[0] = R.string.AMUSEMENTARCADES;
        if (s.equalsIgnoreCase("AMUSEMENTPARK"))
            IDText[0] = R.string.AMUSEMENTPARK;
        if (s.equalsIgnoreCase("BARPUB"))
            IDText[0] = R.string.BARPUB;
        if (s.equalsIgnoreCase("CASINO"))
            IDText[0] = R.string.CASINO;
        if (s.equalsIgnoreCase("CINEMA"))
            IDText[0] = R.string.CINEMA;
        if (s.equalsIgnoreCase("CULTURALCENTER"))
            IDText[0] = R.string.CULTURALCENTER;
        if (s.equalsIgnoreCase("NIGHTCLUBS"))
            IDText[0] = R.string.NIGHTCLUBS;
        if (s.equalsIgnoreCase("PERFORMINGARTS"))
            IDText[0] = R.string.PERFORMINGARTS;
        if (s.equalsIgnoreCase("SPECTATORSPORTS"))
            IDText[0] = R.string.SPECTATORSPORTS;
        if (s.equalsIgnoreCase("THEATER"))
            IDText[0] = R.string.THEATER;

        if (s.equalsIgnoreCase("AMUSEMENTARCADES"))
            IDText[0] = R.string.AMUSEMENTARCADES;
        if (s.equalsIgnoreCase("BEACH"))
            IDText[0] = R.string.BEACH;
        if (s.equalsIgnoreCase("BILLIARDSPOOL"))
            IDText[0] = R.string.BILLIARDSPOOL;
        if (s.equalsIgnoreCase("BOWLINGCENTRE"))
            IDText[0] = R.string.BOWLINGCENTRE;
        if (s.equalsIgnoreCase("CAMPINGGROUND"))
            IDText[0] = R.string.CAMPINGGROUND;
        if (s.equalsIgnoreCase("GOLFCOURSE"))
            IDText[0] = R.string.GOLFCOURSE;
        if (s.equalsIgnoreCase("HEALTHCLUBSGYMS"))
            IDText[0] = R.string.HEALTHCLUBSGYMS;
        if (s.equalsIgnoreCase("ICESKATINGRINK"))
            IDText[0] = R.string.ICESKATINGRINK;
        if (s.equalsIgnoreCase("RECREATIONCENTERS"))
            IDText[0] = R.string.RECREATIONCENTERS;
        if (s.equalsIgnoreCase("SKIRESORT"))
            IDText[0] = R.string.SKIRESORT;
        if (s.equalsIgnoreCase("SPORTSCENTRE"))
            IDText[0] = R.string.SPORTSCENTRE;
        if (s.equalsIgnoreCase("STADIUM"))
            IDText[0] = R.string.STADIUM;
        if (s.equalsIgnoreCase("SWIMMINGPOOL"))
            IDText[0] = R.string.SWIMMINGPOOL;
        if (s.equalsIgnoreCase("TENNISCOURT"))
            IDText[0] = R.string.TENNISCOURT;
        if (s.equalsIgnoreCase("YACHTBASIN"))
            IDText[0] = R.string.YACHTBASIN;

        if (s.equalsIgnoreCase("CEMETERY"))
            IDText[0] = R.string.CEMETERY;
        if (s.equalsIgnoreCase("CITYHALL"))
            IDText[0] = R.string.CITYHALL;
        if (s.equalsIgnoreCase("CIVICCOMMUNITY"))
            IDText[0] = R.string.CIVICCOMMUNITY;
        if (s.equalsIgnoreCase("COMMERCIALBUILDING"))
            IDText[0] = R.string.COMMERCIALBUILDING;
        if (s.equalsIgnoreCase("COURTHOUSE"))
            IDText[0] = R.string.COURTHOUSE;
        if (s.equalsIgnoreCase("FIREBRIGADE"))
            IDText[0] = R.string.FIREBRIGADE;
        if (s.equalsIgnoreCase("GOVERNMENTOFFICES"))
            IDText[0] = R.string.GOVERNMENTOFFICES;
        if (s.equalsIgnoreCase("LIBRARY"))
            IDText[0] = R.string.LIBRARY;
        if (s.equalsIgnoreCase("PLACEOFWORSHIP"))
            IDText[0] = R.string.PLACEOFWORSHIP;
        if (s.equalsIgnoreCase("POLICESTATION"))
            IDText[0] = R.string.POLICESTATION;
        if (s.equalsIgnoreCase("POSTOFFICE"))
            IDText[0] = R.string.POSTOFFICE;

        if (s.equalsIgnoreCase("COLLEGEUNIVERSITY"))
            IDText[0] = R.string.COLLEGEUNIVERSITY;
        if (s.equalsIgnoreCase("LIBRARY"))
            IDText[0] = R.string.LIBRARY;
        if (s.equalsIgnoreCase("SCHOOL"))
            IDText[0] = R.string.SCHOOL;

        // The space inside AUTO DEALERSHIP is part of the key, and the label assigned is
        // R.string.CARDEALER, the same mapping getSubCategoryText and getSubEmergencyText use for
        // this key.
        if (s.equalsIgnoreCase("AUTO DEALERSHIP"))
            IDText[0] = R.string.CARDEALER;
        if (s.equalsIgnoreCase("AUTOPARTS"))
            IDText[0] = R.string.AUTOPARTS;
        if (s.equalsIgnoreCase("CARREPAIR"))
            IDText[0] = R.string.CARREPAIR;
        if (s.equalsIgnoreCase("CARWASH"))
            IDText[0] = R.string.CARWASH;
        if (s.equalsIgnoreCase("RENTALCARAGENCY"))
            IDText[0] = R.string.RENTALCARAGENCY;
        if (s.equalsIgnoreCase("ROADASSISTANCE"))
            IDText[0] = R.string.ROADASSISTANCE;
        if (s.equalsIgnoreCase("OTHER"))
            IDText[0] = R.string.OTHER;

        // The result depends only on IDText, so true can come with IDTextAll at -1, and callers
        // wanting an all label must check that slot separately. For example, DENTIST returns true
        // with IDText = R.string.DENTIST and IDTextAll = -1.
        return (IDText[0] != -1);

    }

    /**
     * Overload for result lists: besides the label and optional all label it supplies a drawable
     * ID in iconId. It recognizes a smaller set of group-level keys than the three-argument
     * version and uses a single else-if chain, so at most one branch runs and no second stage
     * overrides it.
     */
    public static boolean GetSubCategoryResourceID(String category, int[] labelId, int[] allLabelId, int[] iconId) {

        // iconId gets the generic icon_sea_result before any test, so a key that matches nothing
        // still comes back with a usable drawable ID even though the method returns false; only
        // labelId and allLabelId carry the -1 sentinel.
        iconId[0] = R.drawable.icon_sea_result;
        labelId[0] = -1;
        allLabelId[0] = -1;

        // category must be non-null, since each test calls category.equalsIgnoreCase. Each branch
        // sets iconId and labelId together and sets allLabelId only for keys that head a group;
        // for example CARWASHES gives icon_search_car_s and R.string.CARWASHES, with allLabelId
        // left at -1.
        if (category.equalsIgnoreCase("PETROLGASSTATIONS")) {
            iconId[0] = R.drawable.icon_search_fuel_s;
            labelId[0] = R.string.PETROLGASSTATIONS;
        } else if (category.equalsIgnoreCase("CARWASHES")) {
            iconId[0] = R.drawable.icon_search_car_s;
            labelId[0] = R.string.CARWASHES;
        } else if (category.equalsIgnoreCase("PARKING")) {
            iconId[0] = R.drawable.icon_search_parking_s;
            labelId[0] = R.string.PARKING;
            allLabelId[0] = R.string.ALLPARKING;
        } else if (category.equalsIgnoreCase("SERVICEMAINTENANCE")) {
            iconId[0] = R.drawable.icon_search_car_s;
            labelId[0] = R.string.SERVICEMAINTENANCE;
            allLabelId[0] = R.string.ALLSERVICEMAINTENANCE;
        } else if (category.equalsIgnoreCase("DEALERSHIPS")) {
            iconId[0] = R.drawable.icon_search_car_s;
            labelId[0] = R.string.DEALERSHIPS;
            allLabelId[0] = R.string.ALLDEALERSHIPS;
        } else if (category.equalsIgnoreCase("RESTAURANTS")) {
            iconId[0] = R.drawable.icon_search_food_s;
            labelId[0] = R.string.RESTAURANTS;
            allLabelId[0] = R.string.ALLRESTAURANTS;
        } else if (category.equalsIgnoreCase("COFFEESHOP")) {
            iconId[0] = R.drawable.icon_search_coffee_s;
            labelId[0] = R.string.COFFEESHOP;
        } else if (category.equalsIgnoreCase("NIGHTLIFE")) {
            iconId[0] = R.drawable.icon_search_nightlife_s;
            labelId[0] = R.string.NIGHTLIFE;
            allLabelId[0] = R.string.ALLNIGHTLIFE;
        } else if (category.equalsIgnoreCase("HOTELS") || category.equalsIgnoreCase("HOTELMOTEL")) {
            iconId[0] = R.drawable.icon_search_hotel_s;
            labelId[0] = R.string.HOTELS;
        } else if (category.equalsIgnoreCase("AIRPORT")) {
            iconId[0] = R.drawable.icon_search_travel_s;
            labelId[0] = R.string.AIRPORT;
        } else if (category.equalsIgnoreCase("TRANSPORTATION")) {
            iconId[0] = R.drawable.icon_search_train_s;
            labelId[0] = R.string.TRANSPORTATION;
            allLabelId[0] = R.string.ALLTRANSPORTATION;
        } else if (category.equalsIgnoreCase("CAMPINGRVPARKS")) {
            iconId[0] = R.drawable.icon_search_camping_s;
            labelId[0] = R.string.CAMPINGRVPARKS;
            allLabelId[0] = R.string.ALLCAMPINGRVPARKS;
        } else if (category.equalsIgnoreCase("RESTSTOPS")) {
            // RESTSTOPS reuses icon_search_car_s, which CARWASHES, SERVICEMAINTENANCE and
            // DEALERSHIPS also use, so changing that drawable changes the icon for all four keys.
            iconId[0] = R.drawable.icon_search_car_s;
            labelId[0] = R.string.RESTSTOPS;
            allLabelId[0] = R.string.ALLRESTSTOPS;
        } else if (category.equalsIgnoreCase("ATMS")) {
            // Only the plural ATMS is tested here; a key of ATM matches no branch in this overload
            // and returns false with the generic icon.
            iconId[0] = R.drawable.icon_search_atm_s;
            labelId[0] = R.string.ATMS;
        } else if (category.equalsIgnoreCase("BANK")) {
            iconId[0] = R.drawable.icon_search_banking_s;
            labelId[0] = R.string.BANK;
        } else if (category.equalsIgnoreCase("CHECKCASHINGSERVICES")) {
            iconId[0] = R.drawable.icon_search_banking_s;
            labelId[0] = R.string.CHECKCASHINGSERVICES;
        } else if (category.equalsIgnoreCase("MONEYTRANSFERRINGSERVICES")) {
            iconId[0] = R.drawable.icon_search_banking_s;
            labelId[0] = R.string.MONEYTRANSFERRINGSERVICES;
        } else if (category.equalsIgnoreCase("MALLSCLOTHINGSTORE")) {
            iconId[0] = R.drawable.icon_search_store_s;
            labelId[0] = R.string.MALLSCLOTHINGSTORE;
            allLabelId[0] = R.string.ALLMALLSCLOTHINGSTORE;
        } else if (category.equalsIgnoreCase("HOMEIMPROVEMENT")) {
            iconId[0] = R.drawable.icon_search_store_s;
            labelId[0] = R.string.HOMEIMPROVEMENT;
            allLabelId[0] = R.string.ALLHOMEIMPROVEMENT;
        } else if (category.equalsIgnoreCase("SPECIALTYRETAIL")) {
            iconId[0] = R.drawable.icon_search_store_s;
            labelId[0] = R.string.SPECIALTYRETAIL;
            allLabelId[0] = R.string.ALLSPECIALTYRETAIL;
        } else if (category.equalsIgnoreCase("FOODBEVERAGES")) {
            iconId[0] = R.drawable.icon_search_shopping_s;
            labelId[0] = R.string.FOODBEVERAGES;
            allLabelId[0] = R.string.ALLFOODBEVERAGES;
        } else if (category.equalsIgnoreCase("OTHERRETAIL")) {
            iconId[0] = R.drawable.icon_search_shopping_s;
            labelId[0] = R.string.OTHERRETAIL;
            allLabelId[0] = R.string.ALLOTHERRETAIL;
        } else if (category.equalsIgnoreCase("PERSONALSERVICES")) {
            // icon_search_building_s is the most shared icon in this chain, serving
            // PERSONALSERVICES, PROFESSIONALSERVICES, SPORTSFACILITIESVENUES,
            // CONVENTIONEXHIBITIONCENTER, CITYCENTER and WASTESANITARY.
            iconId[0] = R.drawable.icon_search_building_s;
            labelId[0] = R.string.PERSONALSERVICES;
            allLabelId[0] = R.string.ALLPERSONALSERVICES;
        } else if (category.equalsIgnoreCase("PROFESSIONALSERVICES")) {
            iconId[0] = R.drawable.icon_search_building_s;
            labelId[0] = R.string.PROFESSIONALSERVICES;
            allLabelId[0] = R.string.ALLPROFESSIONALSERVICES;
        } else if (category.equalsIgnoreCase("EMERGENCYSERVICES")) {
            iconId[0] = R.drawable.icon_search_pharmacy_s;
            labelId[0] = R.string.EMERGENCYSERVICES;
            allLabelId[0] = R.string.ALLEMERGENCYSERVICES;
        } else if (category.equalsIgnoreCase("PUBLICGOVERNMENTSERVICES")) {
            iconId[0] = R.drawable.icon_search_community_s;
            labelId[0] = R.string.PUBLICGOVERNMENTSERVICES;
            allLabelId[0] = R.string.ALLPUBLICGOVERNMENTSERVICES;
        } else if (category.equalsIgnoreCase("EDUCATION")) {
            iconId[0] = R.drawable.icon_search_education_s;
            labelId[0] = R.string.EDUCATION;
            allLabelId[0] = R.string.ALLEDUCATION;
        } else if (category.equalsIgnoreCase("COMMUNITYSERVICES")) {
            iconId[0] = R.drawable.icon_search_community_s;
            labelId[0] = R.string.COMMUNITYSERVICES;
            allLabelId[0] = R.string.ALLCOMMUNITYSERVICES;
        } else if (category.equalsIgnoreCase("ENTERTAIN")) {
            iconId[0] = R.drawable.icon_search_entertainment_s;
            labelId[0] = R.string.ENTERTAIN;
            allLabelId[0] = R.string.ALLENTERTAIN;
        } else if (category.equalsIgnoreCase("RECREATION")) {
            iconId[0] = R.drawable.icon_search_park_s;
            labelId[0] = R.string.RECREATION;
            allLabelId[0] = R.string.ALLRECREATION;
        } else if (category.equalsIgnoreCase("SPORTSFACILITIESVENUES")) {
            iconId[0] = R.drawable.icon_search_building_s;
            labelId[0] = R.string.SPORTSFACILITIESVENUES;
            allLabelId[0] = R.string.ALLSPORTSFACILITIESVENUES;
        } else if (category.equalsIgnoreCase("CULTURALVENUES")) {
            iconId[0] = R.drawable.icon_search_museum_s;
            labelId[0] = R.string.CULTURALVENUES;
            allLabelId[0] = R.string.ALLCULTURALVENUES;
        } else if (category.equalsIgnoreCase("TOURISTATTRACTIONS")) {
            iconId[0] = R.drawable.icon_search_tourist_s;
            labelId[0] = R.string.TOURISTATTRACTIONS;
            allLabelId[0] = R.string.ALLTOURISTATTRACTIONS;
        } else if (category.equalsIgnoreCase("CONVENTIONEXHIBITIONCENTER")) {
            iconId[0] = R.drawable.icon_search_building_s;
            labelId[0] = R.string.CONVENTIONEXHIBITIONCENTER;
        } else if (category.equalsIgnoreCase("CITYCENTER")) {
            iconId[0] = R.drawable.icon_search_building_s;
            labelId[0] = R.string.CITYCENTER;
            allLabelId[0] = R.string.ALLCITYCENTERS;
        } else if (category.equalsIgnoreCase("BUSINESSFACILITIES")) {
            iconId[0] = R.drawable.icon_search_businesses_s;
            labelId[0] = R.string.BUSINESSFACILITIES;
        } else if (category.equalsIgnoreCase("WASTESANITARY")) {
            iconId[0] = R.drawable.icon_search_building_s;
            labelId[0] = R.string.WASTESANITARY;
        } else if (category.equalsIgnoreCase("INDUSTRIALZONE")) {
            iconId[0] = R.drawable.icon_search_industrial_s;
            labelId[0] = R.string.INDUSTRIALZONE;
        }

        // Success means a label was found; iconId is not checked because it always holds an ID,
        // either from a branch or from the default set before the chain.
        return (labelId[0] != -1);
    }

    /**
     * Maps a main-category label ID, such as one returned by getMainCategoryText, to the string ID
     * of its all label, or to 0 when there is none. Java accepts these case labels only as
     * constant expressions, so each R.string field used here must be a compile-time constant for
     * the switch to compile.
     */
    public static int getAllString(int mainCategoryString) {
        switch (mainCategoryString) {
            // Ten labels have an all counterpart here; the input is compared by ID value, so it
            // must be the exact string ID, not text. For example, R.string.FOOD returns
            // R.string.ALLFOOD.
            case R.string.ATTRACTIONS:
                return R.string.ALLATTRACTIONS;
            case R.string.AUTO:
                return R.string.ALLAUTO;
            case R.string.COMMUNITY:
                return R.string.ALLCOMMUNITY;
            case R.string.EDUCATION:
                return R.string.ALLEDUCATION;
            case R.string.ENTERTAIN:
                return R.string.ALLENTERTAIN;
            case R.string.FOOD:
                return R.string.ALLFOOD;
            case R.string.LODGING:
                return R.string.ALLLODGING;
            case R.string.MEDICAL:
                return R.string.ALLMEDICAL;
            case R.string.RECREATION:
                return R.string.ALLRECREATION;
            case R.string.SHOPPING:
                return R.string.ALLSHOPPING;
        }
        // Any other ID ends here with 0, including the 0 that getMainCategoryText returns for an
        // unknown key and labels such as R.string.FUEL, so a caller can chain the two calls and
        // test the final value once.
        return 0;
    }
}
