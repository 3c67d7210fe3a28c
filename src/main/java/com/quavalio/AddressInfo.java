/*
 * Holds one postal address as ten public string fields and turns them into display text.
 * Constructors fill the fields from plain strings, from UTF-8 byte arrays or from a CITYINFO
 * record, and turn missing input into empty strings. Reset clears the fields and CopyAddrInfo
 * overwrites them. GetFullAddress reads the localization target from EnNavCore2Activity and, for
 * several targets, the exact upper-case country name, then joins the non-empty fields in a fixed
 * order with space or comma separators. GetAddressTitle and GetSubAddress build shorter street and
 * area strings. All three formatting methods replace any null field they read with an empty string
 * in place, so calling them changes the object's state.
 */
package com.quavalio;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Serializable works here because every instance field is a String. A serialized instance holds
 * exactly the ten public fields; the static serialVersionUID is not part of that state.
 */
public class AddressInfo implements Serializable {
    /**
     * Fixing the UID at 1 keeps earlier serialized instances readable after recompiling, as long
     * as the field set stays compatible. Removing or retyping a field would still break
     * deserialization of stored data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the country name. GetFullAddress compares it with exact, case-sensitive upper-case
     * literals such as "IRELAND" to pick a layout under targets 2, 3, 11 and 20. A value in any
     * other case, such as "Ireland", falls through to that target's default layout, or under
     * target 11 to no output at all.
     */
    public String strCountry;
    /**
     * Holds the first-level region. GetFullAddress and GetSubAddress both read it, and several
     * country layouts use it instead of strSubAdminArea.
     */
    public String strAdminArea;
    /**
     * Only the CITYINFO constructor assigns this field, and it sets it to an empty string. Reset,
     * CopyAddrInfo and the string and byte-array constructors leave it untouched, so it is null
     * unless that constructor ran. toString then prints it as "null". No formatting method reads
     * it.
     */
    public String strAdminAreaAbbr;
    /**
     * Holds the second-level region. Several country layouts under targets 2 and 3 show it instead
     * of strAdminArea, and GetSubAddress ignores it.
     */
    public String strSubAdminArea;
    /**
     * Holds the city or town. It is the one field that every layout in GetFullAddress can print,
     * and GetSubAddress puts it first.
     */
    public String strLocality;
    /**
     * Holds a district below the locality. Targets 4, 6 and 7 never print it, and neither does any
     * country layout under targets 2 and 3.
     */
    public String strSubLocality;
    /**
     * Holds the street name. GetAddressTitle joins it after strSubThoroughfare with a single
     * space.
     */
    public String strThoroughfare;
    /**
     * Holds the house or building number. Many layouts place it next to strThoroughfare, and which
     * side it goes on depends on the target and the country.
     */
    public String strSubThoroughfare;
    /**
     * Holds the postal code. The CITYINFO constructor never assigns it, so it can be null until a
     * formatting method replaces it with an empty string.
     */
    public String strPostalCode;
    /**
     * Holds a phone number. GetFullAddress only prints it under target 0 when bWithPhone is true,
     * after a " ; " separator. The other formatting methods ignore it.
     */
    public String strPhoneNo;


    /**
     * Reset sets nine fields to empty strings, so the formatting methods can run on a fresh object
     * without null checks. strAdminAreaAbbr stays null because Reset does not touch it.
     */
    public AddressInfo() {
        Reset();
    }

    /**
     * Passing null for the phone number makes the nine-argument constructor store an empty string
     * in strPhoneNo. This overload therefore gives the same result as calling that constructor
     * with no phone number.
     */
    public AddressInfo(String strCountry, String strAdminArea, String strSubAdminArea, String strLocality, String strSubLocality, String strThoroughfare, String strSubThoroughfare, String strPostalCode) {
        this(strCountry, strAdminArea, strSubAdminArea, strLocality, strSubLocality, strThoroughfare, strSubThoroughfare, strPostalCode, null);
    }

    /**
     * Takes the country, state, county and city names from the CITYINFO arrays. Each array is
     * turned into a String with the constructor that accepts the array, then trimmed. A
     * zero-length array gives an empty string, and a null array throws NullPointerException when
     * its length is read.
     */
    public AddressInfo(CITYINFO cityInfo) {
        // String.trim strips every leading and trailing character with a code of U+0020 or lower,
        // including NUL. So an array holding "Land" followed by two NUL characters becomes "Land",
        // while NULs in the middle of the name are kept.
        strCountry = (cityInfo.szCountryName.length > 0) ? new String(cityInfo.szCountryName).trim() : "";
        strAdminArea = (cityInfo.szStateName.length > 0) ? new String(cityInfo.szStateName).trim() : "";
        // This is the only place in the class that gives strAdminAreaAbbr a non-null value.
        strAdminAreaAbbr = "";
        strSubAdminArea = (cityInfo.szCountyName.length > 0) ? new String(cityInfo.szCountyName).trim() : "";
        strLocality = (cityInfo.tszCityName.length > 0) ? new String(cityInfo.tszCityName).trim() : "";
        // strPostalCode and strPhoneNo are not assigned in this constructor, so they stay null.
        // They only become empty strings when GetFullAddress or GetSubAddress normalizes them, and
        // toString prints them as "null" before that.
        strSubLocality = "";
        strThoroughfare = "";
        strSubThoroughfare = "";
    }

    @Override
    public String toString() {
        // Builds a labelled dump of all ten fields in declaration order, useful for logging.
        // String concatenation prints any null field, typically strAdminAreaAbbr, as "null" and
        // does not throw.
        return ("aif :: strCountry = " + strCountry + ", strAdminArea = " + strAdminArea
                + ", strAdminAreaAbbr = " + strAdminAreaAbbr + ", strSubAdminArea = " + strSubAdminArea
                + ", strLocality = " + strLocality + ", strSubLocality = " + strSubLocality
                + ", strThoroughfare = " + strThoroughfare + ", strSubThoroughfare = " + strSubThoroughfare
                + ", strPostalCode = " + strPostalCode + ", strPhoneNo = " + strPhoneNo);
    }

    /**
     * Copies each argument into its field and stores an empty string for each null argument.
     * Values are kept exactly as passed, without trimming, so surrounding spaces reach the
     * formatted output. strAdminAreaAbbr is not assigned and stays null.
     */
    public AddressInfo(String inpstrCountry, String instrAdminArea, String inpstrSubAdminArea, String inpstrLocality, String inpstrSubLocality, String inpstrThoroughfare, String inpstrSubThoroughfare, String inpstrPostalCode, String inpstrPhoneNo) {

        // Each of the nine if/else blocks below follows this pattern. For example, a null locality
        // argument gives strLocality = "", while " Town " is stored with its spaces.
        if (inpstrCountry != null) {
            strCountry = inpstrCountry;
        } else {
            strCountry = "";
        }
        if (instrAdminArea != null) {
            strAdminArea = instrAdminArea;
        } else {
            strAdminArea = "";
        }

        if (inpstrSubAdminArea != null) {
            strSubAdminArea = inpstrSubAdminArea;
        } else {
            strSubAdminArea = "";
        }

        if (inpstrLocality != null) {
            strLocality = inpstrLocality;
        } else {
            strLocality = "";
        }

        if (inpstrSubLocality != null) {
            strSubLocality = inpstrSubLocality;
        } else {
            strSubLocality = "";
        }

        if (inpstrThoroughfare != null) {
            strThoroughfare = inpstrThoroughfare;
        } else {
            strThoroughfare = "";
        }

        if (inpstrSubThoroughfare != null) {
            strSubThoroughfare = inpstrSubThoroughfare;
        } else {
            strSubThoroughfare = "";
        }

        if (inpstrPostalCode != null) {
            strPostalCode = inpstrPostalCode;
        } else {
            strPostalCode = "";
        }

        // The phone number goes through the same null-to-empty mapping, which is why the
        // eight-argument overload can pass null here.
        if (inpstrPhoneNo != null) {
            strPhoneNo = inpstrPhoneNo;
        } else {
            strPhoneNo = "";
        }

    }

    /**
     * Decodes each byte array as UTF-8 and trims the result. A null or zero-length array gives an
     * empty string. Both postal code and phone number are read, unlike the seven-argument
     * overload. strAdminAreaAbbr is not assigned.
     */
    public AddressInfo(byte[] inpstrCountry, byte[] inpstrAdminArea, byte[] inpstrSubAdminArea, byte[] inpstrLocality, byte[] inpstrSubLocality, byte[] inpstrThoroughfare, byte[] inpstrSubThoroughfare, byte[] inpstrPostalCode, byte[] inpstrPhoneNo) {

        // The field is set to an empty string before decoding. If the decode step throws, the
        // field keeps that empty string rather than staying null.
        strCountry = "";
        if (inpstrCountry != null) {
            try {
                if (inpstrCountry.length > 0) {
                    strCountry = (new String(inpstrCountry, StandardCharsets.UTF_8)).trim();
                }
            } catch (Exception e) {

            }
        }

        // For the remaining fields, the empty-string assignment sits inside the try block. Since
        // it runs first and cannot throw, the result matches the country handling: an exception
        // leaves "".
        try {
            strAdminArea = "";
            if (inpstrAdminArea != null) {
                if (inpstrAdminArea.length > 0) {
                    strAdminArea = (new String(inpstrAdminArea, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strSubAdminArea = "";
            if (inpstrSubAdminArea != null) {
                if (inpstrSubAdminArea.length > 0) {
                    strSubAdminArea = (new String(inpstrSubAdminArea, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strLocality = "";
            if (inpstrLocality != null) {
                if (inpstrLocality.length > 0) {
                    strLocality = (new String(inpstrLocality, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strSubLocality = "";
            if (inpstrSubLocality != null) {
                if (inpstrSubLocality.length > 0) {
                    strSubLocality = (new String(inpstrSubLocality, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strThoroughfare = "";
            if (inpstrThoroughfare != null) {
                if (inpstrThoroughfare.length > 0) {
                    strThoroughfare = (new String(inpstrThoroughfare, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strSubThoroughfare = "";
            if (inpstrSubThoroughfare != null) {
                if (inpstrSubThoroughfare.length > 0) {
                    strSubThoroughfare = (new String(inpstrSubThoroughfare, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strPostalCode = "";
            if (inpstrPostalCode != null) {
                if (inpstrPostalCode.length > 0) {
                    strPostalCode = (new String(inpstrPostalCode, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        // The phone bytes are decoded and trimmed in the same way, so a buffer padded with spaces
        // or NULs yields only the digits and symbols in between.
        try {
            strPhoneNo = "";
            if (inpstrPhoneNo != null) {
                if (inpstrPhoneNo.length > 0) {
                    strPhoneNo = (new String(inpstrPhoneNo, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Decodes the seven address parts in the same way as the nine-argument byte constructor.
     * Postal code and phone number have no input here and are set to empty strings at the end.
     */
    public AddressInfo(byte[] inpstrCountry, byte[] inpstrAdminArea, byte[] inpstrSubAdminArea, byte[] inpstrLocality, byte[] inpstrSubLocality, byte[] inpstrThoroughfare, byte[] inpstrSubThoroughfare) {

        // The country uses the same pattern as the other fields: an empty string first, then a
        // trimmed UTF-8 decode only for a non-null, non-empty array.
        strCountry = "";
        if (inpstrCountry != null) {
            try {
                if (inpstrCountry.length > 0) {
                    strCountry = (new String(inpstrCountry, StandardCharsets.UTF_8)).trim();
                }
            } catch (Exception e) {

            }
        }

        try {
            strAdminArea = "";
            if (inpstrAdminArea != null) {
                if (inpstrAdminArea.length > 0) {
                    strAdminArea = (new String(inpstrAdminArea, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strSubAdminArea = "";
            if (inpstrSubAdminArea != null) {
                if (inpstrSubAdminArea.length > 0) {
                    strSubAdminArea = (new String(inpstrSubAdminArea, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strLocality = "";
            if (inpstrLocality != null) {
                if (inpstrLocality.length > 0) {
                    strLocality = (new String(inpstrLocality, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strSubLocality = "";
            if (inpstrSubLocality != null) {
                if (inpstrSubLocality.length > 0) {
                    strSubLocality = (new String(inpstrSubLocality, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strThoroughfare = "";
            if (inpstrThoroughfare != null) {
                if (inpstrThoroughfare.length > 0) {
                    strThoroughfare = (new String(inpstrThoroughfare, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        try {
            strSubThoroughfare = "";
            if (inpstrSubThoroughfare != null) {
                if (inpstrSubThoroughfare.length > 0) {
                    strSubThoroughfare = (new String(inpstrSubThoroughfare, StandardCharsets.UTF_8)).trim();
                }
            }
        } catch (Exception e) {
        }
        // Setting these two fields explicitly keeps them non-null, so toString and the formatting
        // methods see empty strings instead of null.
        strPostalCode = "";
        strPhoneNo = "";
    }


    /**
     * Sets nine fields to empty strings, in an order that has no effect on the result.
     * strAdminAreaAbbr is the one field Reset leaves as it was.
     */
    public void Reset() {
        strSubThoroughfare = "";
        strThoroughfare = "";
        strLocality = "";
        strAdminArea = "";
        strPostalCode = "";
        strPhoneNo = "";
        strCountry = "";
        strSubAdminArea = "";
        strSubLocality = "";
    }

    /**
     * Copies nine fields from another instance and stores an empty string wherever the source
     * field is null. The String references are shared, which is harmless because String is
     * immutable. A null argument throws NullPointerException on the first read. strAdminAreaAbbr
     * is not copied.
     */
    public void CopyAddrInfo(AddressInfo otherAddrInfo) {
        strSubThoroughfare = (otherAddrInfo.strSubThoroughfare != null) ? otherAddrInfo.strSubThoroughfare : "";
        strThoroughfare = (otherAddrInfo.strThoroughfare != null) ? otherAddrInfo.strThoroughfare : "";
        strLocality = (otherAddrInfo.strLocality != null) ? otherAddrInfo.strLocality : "";
        strAdminArea = (otherAddrInfo.strAdminArea != null) ? otherAddrInfo.strAdminArea : "";
        strPostalCode = (otherAddrInfo.strPostalCode != null) ? otherAddrInfo.strPostalCode : "";
        strPhoneNo = (otherAddrInfo.strPhoneNo != null) ? otherAddrInfo.strPhoneNo : "";
        strCountry = (otherAddrInfo.strCountry != null) ? otherAddrInfo.strCountry : "";
        strSubAdminArea = (otherAddrInfo.strSubAdminArea != null) ? otherAddrInfo.strSubAdminArea : "";
        strSubLocality = (otherAddrInfo.strSubLocality != null) ? otherAddrInfo.strSubLocality : "";
    }


    /**
     * Always asks for the country. bWithPhone only matters under target 0.
     */
    public String GetFullAddress(boolean bWithPhone) {
        // Passing true means every layout that can print strCountry does print it when it is
        // non-empty.
        return GetFullAddress(true, bWithPhone);
    }


    // Field order and separators depend on the localization target and, for some targets, on the country.
    public String GetFullAddress(boolean bWithCountry, boolean bWithPhone) {
        // Accumulates the result. Each step below checks whether it is still empty to decide
        // between starting the text and adding a separator, so the result never begins or ends
        // with a separator.
        String strAdrress = "";
        // This block and the eight after it write an empty string back into any null field. Later
        // steps call length() and equals() on every field, which would throw NullPointerException
        // on null. The CITYINFO constructor leaves strPostalCode and strPhoneNo null, so this
        // matters there.
        if (strAdminArea == null) {
            strAdminArea = "";
        }

        if (strCountry == null) {
            strCountry = "";
        }

        if (strLocality == null) {
            strLocality = "";
        }

        if (strPhoneNo == null) {
            strPhoneNo = "";
        }

        if (strPostalCode == null) {
            strPostalCode = "";
        }

        if (strSubAdminArea == null) {
            strSubAdminArea = "";
        }

        if (strSubLocality == null) {
            strSubLocality = "";
        }


        if (strSubThoroughfare == null) {
            strSubThoroughfare = "";
        }


        if (strThoroughfare == null) {
            strThoroughfare = "";
        }


        // Target 0 appends left to right: number, street, district, locality, second- and
        // first-level region, postal code, then the phone when requested. Example: sub "7", street
        // "Elm", locality "Town", admin "Region", postal "P1" gives "7 Elm, Town, Region P1".
        // strCountry and bWithCountry are never used here.
        if (EnNavCore2Activity.getLocalizationTarget() == 0) {
            // The first non-empty part is assigned without a separator, and every later part is
            // appended with one. Empty parts are skipped entirely, so no doubled commas appear.
            if (strSubThoroughfare.length() > 0) {
                strAdrress = strSubThoroughfare;
            }

            // The street follows the house number with a space, so "7" and "Elm" become "7 Elm".
            // With no number the street starts the text.
            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strThoroughfare;
                } else {
                    strAdrress = strThoroughfare;
                }
            }

            // From here on, districts and areas are added with a comma and space. Example: "7 Elm"
            // plus sub-locality "Quarter" gives "7 Elm, Quarter".
            if (strSubLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubLocality;
                } else {
                    strAdrress = strSubLocality;
                }
            }

            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strLocality;
                } else {
                    strAdrress = strLocality;
                }
            }

            if (strSubAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubAdminArea;
                } else {
                    strAdrress = strSubAdminArea;
                }
            }

            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strAdminArea;
                } else {
                    strAdrress = strAdminArea;
                }
            }

            // The postal code joins the first-level region with only a space, as in "Region P1",
            // not with a comma.
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strPostalCode;
                } else {
                    strAdrress = strPostalCode;
                }
            }

            // The phone is added only when bWithPhone is true and strPhoneNo is non-empty. It is
            // set off by " ; ", so "7 Elm, Town P1" and phone "555" give "7 Elm, Town P1 ; 555".
            if (bWithPhone) {
                if (strPhoneNo.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " ; " + strPhoneNo;
                    } else {
                        strAdrress = strPhoneNo;
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 4) {
            // Target 4 builds the text right to left, starting from the country and prepending
            // each smaller part with a single space. Example: sub "7", street "Elm", locality
            // "Town", admin "Region", postal "P1", country "C" gives "7 Elm Town Region P1 C".
            // strSubLocality and strSubAdminArea are not printed.
            if (bWithCountry) {
                if (strCountry.length() > 0) {
                    strAdrress = strCountry;
                }
            }
            // Prepending puts the postal code in front of the country. If the country was skipped
            // because it is empty or bWithCountry is false, the postal code becomes the last part
            // of the result.
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strPostalCode + " " + strAdrress;
                } else {
                    strAdrress = strPostalCode;
                }
            }

            // The first-level region goes in front of the postal code, so the finished text ends
            // in "Region P1 C".
            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strAdminArea + " " + strAdrress;
                } else {
                    strAdrress = strAdminArea;
                }

            }
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strLocality + " " + strAdrress;
                } else {
                    strAdrress = strLocality;
                }
            }
            // The street and then the house number are prepended last, so they lead the result:
            // "Elm Town ..." becomes "7 Elm Town ...".
            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strThoroughfare + " " + strAdrress;
                } else {
                    strAdrress = strThoroughfare;
                }
            }
            if (strSubThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strSubThoroughfare + " " + strAdrress;
                } else {
                    strAdrress = strSubThoroughfare;
                }
            }
            if (bWithPhone) {
                if (strLocality.length() > 0) {
                    if (strAdrress.length() <= 0) {
                        strAdrress = strLocality;
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 7) {
            // Target 7 prepends like target 4 up to the locality, then places the house number
            // after the street. Example: sub "7", street "Elm", locality "Town", admin "Region",
            // postal "P1", country "C" gives "Elm 7, Town Region P1 C".
            if (bWithCountry) {
                if (strCountry.length() > 0) {
                    strAdrress = strCountry;
                }
            }
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strPostalCode + " " + strAdrress;
                } else {
                    strAdrress = strPostalCode;
                }
            }

            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strAdminArea + " " + strAdrress;
                } else {
                    strAdrress = strAdminArea;
                }

            }
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strLocality + " " + strAdrress;
                } else {
                    strAdrress = strLocality;
                }
            }
            // The house number is prepended with a comma, which separates the street-and-number
            // block from the locality: "7, Town Region P1 C".
            if (strSubThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strSubThoroughfare + ", " + strAdrress;
                } else {
                    strAdrress = strSubThoroughfare;
                }
            }
            // The street is prepended with only a space, giving "Elm 7, Town ...". Without a house
            // number this yields "Elm Town ...", and no comma appears at all.
            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strThoroughfare + " " + strAdrress;
                } else {
                    strAdrress = strThoroughfare;
                }
            }

            if (bWithPhone) {
                if (strLocality.length() > 0) {
                    if (strAdrress.length() <= 0) {
                        strAdrress = strLocality;
                    }
                }
            }
        } else if ((EnNavCore2Activity.getLocalizationTarget() == 2) ||
                (EnNavCore2Activity.getLocalizationTarget() == 3)) {
            // Targets 2 and 3 choose a layout by exact string match on strCountry. Every branch
            // starts from the country when bWithCountry is true and prepends the other parts. When
            // bWithCountry is false the country still selects the layout but is not printed, and
            // the first part prepended becomes the tail of the text.
            if (strCountry.equals("IRELAND"))
            {
                // Ireland layout: example with sub "7", street "Elm", locality "Town", postal
                // "P1", sub-admin "County" gives "7 Elm, Town, P1 County, IRELAND". strAdminArea
                // is not used.
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                // The postal code is prepended with a space, so it sits directly in front of the
                // county: "P1 County, IRELAND".
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

            } else if (strCountry.equals("UNITED KINGDOM"))
            {
                // United Kingdom layout: the postal code is followed by a comma and the county
                // precedes it with a space. Example: "7 Elm, Town, County P1, UNITED KINGDOM".
                // strAdminArea is not used.
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + ", " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + " " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }

                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }
            } else if (strCountry.equals("ANDORRA"))
            {
                // Andorra layout puts the postal code before the locality and separates number and
                // street with a comma. Example: sub "7", street "Elm", postal "P1", locality
                // "Town", admin "Region" gives "7, Elm, P1 Town, Region, ANDORRA".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }

                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }

                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }
            } else if (strCountry.equals("AUSTRIA"))
            {
                // Austria layout places the street before the house number. Example: "Elm 7, P1
                // Town, Region, AUSTRIA". Without a house number the street joins the postal code
                // with only a space: "Elm P1 Town, ...".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }


                // The house number is prepended with a comma before the street is added. Adding
                // the street before the number would swap them to "7 Elm".
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }


                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }


            } else if (strCountry.equals("FRANCE") || strCountry.equals("LUXEMBOURG"))
            {

                // France and Luxembourg share this layout. Example for France with sub "7", street
                // "Elm", postal "P1", locality "Town", sub-admin "Dept" gives "7 Elm, P1 Town,
                // Dept, FRANCE".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                // Luxembourg uses the first-level region joined to the country by a space, giving
                // "... P1 Town, Region LUXEMBOURG". France uses strSubAdminArea joined with a
                // comma instead.
                if (strCountry.equals("LUXEMBOURG")) {
                    if (strAdminArea.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdminArea + " " + strAdrress;
                        } else {
                            strAdrress = strAdminArea;
                        }
                    }
                } else {
                    if (strSubAdminArea.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strSubAdminArea + ", " + strAdrress;
                        } else {
                            strAdrress = strSubAdminArea;
                        }
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }

                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

            } else if (strCountry.equals("LIECHTENSTEIN"))
            {
                // Liechtenstein layout prints no region. Example: sub "7", street "Elm", postal
                // "P1", locality "Town" gives "Elm 7, P1 Town, LIECHTENSTEIN".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }

                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
            } else if (strCountry.equals("AZERBAIJAN"))
            {
                // Azerbaijan layout keeps the number before the street and has no region. Example:
                // "7 Elm, P1 Town, AZERBAIJAN".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

            } else if (strCountry.equals("PORTUGAL"))
            {
                // Portugal layout: the street comes before the number and the second-level region
                // sits between locality and country. Example: "Elm 7, P1 Town, District,
                // PORTUGAL".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }

            } else if (strCountry.equals("ITALY") || strCountry.equals("BELGIUM") || strCountry.equals("SPAIN")) {
                // Italy, Belgium and Spain share this layout. The street is prepended with a
                // comma, so street and number are separated: "Elm, 7, P1 Town, Province, ITALY".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
            } else if (strCountry.equals("POLAND") || strCountry.equals("LITHUANIA")) {
                // Poland and Lithuania show both region levels, the second-level one first with a
                // space between them. Example: sub "7", street "Elm", postal "P1", locality
                // "Town", sub-admin "County", admin "Region" gives "Elm 7, P1 Town, County Region,
                // POLAND".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }

                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + " " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }

                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }

            } else if (strCountry.equals("SWITZERLAND"))
            {
                // The Switzerland layout matches the Poland and Lithuania one step for step.
                // Example: "Elm 7, P1 Town, County Region, SWITZERLAND".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + " " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }

            } else if (strCountry.equals("DENMARK"))
            {
                // Denmark layout separates the two region levels with a comma rather than a space.
                // Example: "Elm 7, P1 Town, County, Region, DENMARK".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }

            } else if (strCountry.equals("UKRAINE"))
            {
                // Ukraine layout reverses the region order of Poland: the first-level region comes
                // before the second-level one with a space between. Example: "Elm 7, P1 Town,
                // Region County, UKRAINE".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }

                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + " " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }

            } else if (strCountry.equals("HUNGARY"))
            {
                // Hungary layout prepends the locality last, so it leads the text, and it leaves
                // out strSubAdminArea. Example: locality "Town", street "Elm", sub "7", postal
                // "P1", admin "Region" gives "Town, Elm 7, P1, Region, HUNGARY".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdminArea + ", " + strAdrress;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                // Unlike most layouts, the postal code is followed by a comma here rather than
                // joined to the next part with a space.
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + ", " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strThoroughfare + " " + strAdrress;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }

            } else
            {
                // The fallback covers every other country value, including an empty one. The
                // country, if printed, is followed by one region, then locality, postal code,
                // number and street. Example: "Elm 7, P1 Town, Region, C".
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        strAdrress = strCountry;
                    }
                }
                // For these eleven exact country names the second-level region is printed. Every
                // other country name falls back to strAdminArea. Only one of the two region fields
                // ever appears in this layout.
                if (strCountry.equals("GERMANY") || strCountry.equals("FINLAND") || strCountry.equals("NORWAY") || strCountry.equals("CZECH REPUBLIC") || strCountry.equals("GREECE") || strCountry.equals("SLOVAKIA")
                        || strCountry.equals("ALBANIA") || strCountry.equals("CROATIA") || strCountry.equals("SLOVENIA") || strCountry.equals("ESTONIA") || strCountry.equals("BULGARIA")) {
                    if (strSubAdminArea.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strSubAdminArea + ", " + strAdrress;
                        } else {
                            strAdrress = strSubAdminArea;
                        }
                    }
                } else {
                    if (strAdminArea.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdminArea + ", " + strAdrress;
                        } else {
                            strAdrress = strAdminArea;
                        }
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strLocality + ", " + strAdrress;
                    } else {
                        strAdrress = strLocality;
                    }
                }

                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strPostalCode + " " + strAdrress;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }

                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strSubThoroughfare + ", " + strAdrress;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }

                // The separator before the street depends on whether a house number was added.
                // With number "7" the result is "Elm 7, P1 Town, ...". Without a number it is
                // "Elm, P1 Town, ...", so the street never runs into the postal code.
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        if (strSubThoroughfare.length() > 0) {

                            strAdrress = strThoroughfare + " " + strAdrress;
                        } else {
                            strAdrress = strThoroughfare + ", " + strAdrress;
                        }
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 6) {
            // Target 6 starts from the house number and prepends every other part with a space, so
            // the first-level region comes first. Example: admin "Region", locality "Town", street
            // "Elm", postal "P1", sub "7" gives "Region Town Elm P1 7". strCountry,
            // strSubLocality, strSubAdminArea and both flags are ignored.
            if (strSubThoroughfare.length() > 0) {
                strAdrress = strSubThoroughfare;
            }
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strPostalCode + " " + strAdrress;
                } else {
                    strAdrress = strPostalCode;
                }
            }
            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strThoroughfare + " " + strAdrress;
                } else {
                    strAdrress = strThoroughfare;
                }
            }
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strLocality + " " + strAdrress;
                } else {
                    strAdrress = strLocality;
                }
            }
            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress = strAdminArea + " " + strAdrress;
                } else {
                    strAdrress = strAdminArea;
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 12) {
            // Target 12 appends left to right, starting with the street. Example: street "Elm",
            // sub "7", postal "P1", sub-locality "Quarter", locality "Town", sub-admin "District",
            // admin "Region", country "C" gives "Elm, 7, P1, Quarter Town District, Region, C".
            if (strThoroughfare.length() > 0) {
                strAdrress = strThoroughfare;
            }
            if (strSubThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubThoroughfare;
                } else {
                    strAdrress = strSubThoroughfare;
                }
            }
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strPostalCode;
                } else {
                    strAdrress = strPostalCode;
                }
            }
            if (strSubLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubLocality;
                } else {
                    strAdrress = strSubLocality;
                }
            }
            // Locality and the second-level region are joined with plain spaces, so sub-locality,
            // locality and district read as one run of text.
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strLocality;
                } else {
                    strAdrress = strLocality;
                }
            }
            if (strSubAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strSubAdminArea;
                } else {
                    strAdrress = strSubAdminArea;
                }
            }
            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strAdminArea;
                } else {
                    strAdrress = strAdminArea;
                }
            }
            // The country is appended last, after a comma, and only when bWithCountry is true and
            // strCountry is non-empty.
            if (bWithCountry) {
                if (strCountry.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdrress + ", " + strCountry;
                    } else {
                        strAdrress = strCountry;
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 19) {
            // Target 19 appends: number and street, sub-locality, postal code, locality, then both
            // region levels and the country. Example: "7 Elm, Quarter P1, Town, District Region,
            // C".
            if (strSubThoroughfare.length() > 0) {
                strAdrress = strSubThoroughfare;
            }
            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strThoroughfare;
                } else {
                    strAdrress = strThoroughfare;
                }
            }
            if (strSubLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubLocality;
                } else {
                    strAdrress = strSubLocality;
                }
            }
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strPostalCode;
                } else {
                    strAdrress = strPostalCode;
                }
            }
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strLocality;
                } else {
                    strAdrress = strLocality;
                }
            }
            if (strSubAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubAdminArea;
                } else {
                    strAdrress = strSubAdminArea;
                }
            }
            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strAdminArea;
                } else {
                    strAdrress = strAdminArea;
                }
            }
            if (bWithCountry) {
                if (strCountry.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdrress + ", " + strCountry;
                    } else {
                        strAdrress = strCountry;
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 20) {
            // Target 20 chooses a layout by exact country name. Morocco: the separator before the
            // locality depends on whether a postal code was added, so it reads "P1 Town" when
            // present and ", Town" otherwise. Example: "7 Elm, Quarter, P1 Town, District Region,
            // MOROCCO".
            if (strCountry.equals("MOROCCO")) {
                if (strSubThoroughfare.length() > 0) {
                    strAdrress = strSubThoroughfare;
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strThoroughfare;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        if (strPostalCode.length() > 0) {
                            strAdrress += " " + strLocality;
                        } else {
                            strAdrress += ", " + strLocality;
                        }
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                // A space joins the first-level region to the second-level one when the latter is
                // present, giving "District Region". Otherwise a comma separates it from the
                // locality: "Town, Region".
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        if (strSubAdminArea.length() > 0) {
                            strAdrress += " " + strAdminArea;
                        } else {
                            strAdrress += ", " + strAdminArea;
                        }
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else if (strCountry.equals("EGYPT")) {
                // Egypt layout places the postal code after the regions and joins the sub-locality
                // to the street with a space. Example: "7 Elm Quarter, Town, District Region P1,
                // EGYPT".
                if (strSubThoroughfare.length() > 0) {
                    strAdrress = strSubThoroughfare;
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strThoroughfare;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        if (strSubAdminArea.length() > 0) {
                            strAdrress += " " + strAdminArea;
                        } else {
                            strAdrress += ", " + strAdminArea;
                        }
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else if (strCountry.equals("LIBYA")) {
                // Libya layout puts the street first and the number after it, and separates every
                // later part with a comma. Example: "Elm 7, Quarter, P1, Town, District, Region,
                // LIBYA".
                if (strThoroughfare.length() > 0) {
                    strAdrress = strThoroughfare;
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubThoroughfare;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else if (strCountry.equals("SUDAN")) {
                // Sudan layout puts the postal code directly after the street and number, and
                // joins it to the sub-locality with a space. Example: "Elm 7, P1 Quarter, Town,
                // District, Region, SUDAN".
                if (strThoroughfare.length() > 0) {
                    strAdrress = strThoroughfare;
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubThoroughfare;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else if (strCountry.equals("TUNISIA")) {
                // Tunisia layout pairs postal code and locality like Morocco, but joins the
                // second-level region to the locality with a space. Example: "7 Elm, Quarter, P1
                // Town District, Region, TUNISIA".
                if (strSubThoroughfare.length() > 0) {
                    strAdrress = strSubThoroughfare;
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strThoroughfare;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        if (strPostalCode.length() > 0) {
                            strAdrress += " " + strLocality;
                        } else {
                            strAdrress += ", " + strLocality;
                        }
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else {
                // Any other country under target 20, including an empty one, gets the same order
                // and separators as target 19. Example: "7 Elm, Quarter P1, Town, District Region,
                // C".
                if (strSubThoroughfare.length() > 0) {
                    strAdrress = strSubThoroughfare;
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strThoroughfare;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 17) {
            // Target 17 appends number, street and sub-locality with spaces, then the locality
            // followed by the postal code. Example: "7 Elm Quarter, Town P1, District, Region, C".
            if (strSubThoroughfare.length() > 0) {
                strAdrress = strSubThoroughfare;
            }
            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strThoroughfare;
                } else {
                    strAdrress = strThoroughfare;
                }
            }
            if (strSubLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strSubLocality;
                } else {
                    strAdrress = strSubLocality;
                }
            }
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strLocality;
                } else {
                    strAdrress = strLocality;
                }
            }
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strPostalCode;
                } else {
                    strAdrress = strPostalCode;
                }
            }
            if (strSubAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubAdminArea;
                } else {
                    strAdrress = strSubAdminArea;
                }
            }
            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strAdminArea;
                } else {
                    strAdrress = strAdminArea;
                }
            }
            if (bWithCountry) {
                if (strCountry.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdrress + ", " + strCountry;
                    } else {
                        strAdrress = strCountry;
                    }
                }
            }
        } else if (EnNavCore2Activity.getLocalizationTarget() == 11) {
            // Target 11 has layouts for these five countries, for Jordan and Qatar, and for Saudi
            // Arabia only. Any other country value, including an empty one, matches no branch, and
            // the method returns an empty string. Example for this group: "7 Elm Quarter, P1,
            // Town, District, Region, OMAN".
            if (strCountry.equals("UNITED ARAB EMIRATES") || strCountry.equals("BAHRAIN") || strCountry.equals("KUWAIT") || strCountry.equals("LEBANON") || strCountry.equals("OMAN")) {
                if (strSubThoroughfare.length() > 0) {
                    strAdrress = strSubThoroughfare;
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strThoroughfare;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else if (strCountry.equals("JORDAN") || strCountry.equals("QATAR")) {
                // Jordan and Qatar put the street before the house number and use commas
                // everywhere after that. Example: "Elm 7, Quarter, P1, Town, District, Region,
                // QATAR".
                if (strThoroughfare.length() > 0) {
                    strAdrress = strThoroughfare;
                }
                if (strSubThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strSubThoroughfare;
                    } else {
                        strAdrress = strSubThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            } else if (strCountry.equals("SAUDI ARABIA")) {
                // Saudi Arabia layout places the postal code after the second-level region and
                // joins sub-locality and locality with a space. Example: "7 Elm, Quarter Town,
                // District P1, Region, SAUDI ARABIA".
                if (strSubThoroughfare.length() > 0) {
                    strAdrress = strSubThoroughfare;
                }
                if (strThoroughfare.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strThoroughfare;
                    } else {
                        strAdrress = strThoroughfare;
                    }
                }
                if (strSubLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubLocality;
                    } else {
                        strAdrress = strSubLocality;
                    }
                }
                if (strLocality.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strLocality;
                    } else {
                        strAdrress = strLocality;
                    }
                }
                if (strSubAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strSubAdminArea;
                    } else {
                        strAdrress = strSubAdminArea;
                    }
                }
                if (strPostalCode.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += " " + strPostalCode;
                    } else {
                        strAdrress = strPostalCode;
                    }
                }
                if (strAdminArea.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress += ", " + strAdminArea;
                    } else {
                        strAdrress = strAdminArea;
                    }
                }
                if (bWithCountry) {
                    if (strCountry.length() > 0) {
                        if (strAdrress.length() > 0) {
                            strAdrress = strAdrress + ", " + strCountry;
                        } else {
                            strAdrress = strCountry;
                        }
                    }
                }
            }

        } else if (EnNavCore2Activity.getLocalizationTarget() == 8) {
            // Target 8 starts with the street, then the number and sub-locality with spaces.
            // Example: "Elm 7 Quarter, Town District, Region, C, P1".
            if (strThoroughfare.length() > 0) {
                strAdrress = strThoroughfare;
            }
            if (strSubThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strSubThoroughfare;
                } else {
                    strAdrress = strSubThoroughfare;
                }
            }
            if (strSubLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strSubLocality;
                } else {
                    strAdrress = strSubLocality;
                }
            }
            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strLocality;
                } else {
                    strAdrress = strLocality;
                }
            }
            if (strSubAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strSubAdminArea;
                } else {
                    strAdrress = strSubAdminArea;
                }
            }
            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strAdminArea;
                } else {
                    strAdrress = strAdminArea;
                }
            }
            if (bWithCountry) {
                if (strCountry.length() > 0) {
                    if (strAdrress.length() > 0) {
                        strAdrress = strAdrress + ", " + strCountry;
                    } else {
                        strAdrress = strCountry;
                    }
                }
            }
            // The postal code is appended after the country, so it ends the text whether or not
            // the country was printed.
            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strPostalCode;
                } else {
                    strAdrress = strPostalCode;
                }
            }
        } else {
            // Any target not handled above uses this layout, which matches target 0 without the
            // phone. Example: "7 Elm, Quarter, Town, District, Region P1". strCountry and
            // bWithCountry are ignored here.
            if (strSubThoroughfare.length() > 0) {
                strAdrress = strSubThoroughfare;
            }

            if (strThoroughfare.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strThoroughfare;
                } else {
                    strAdrress = strThoroughfare;
                }
            }

            if (strSubLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubLocality;
                } else {
                    strAdrress = strSubLocality;
                }
            }

            if (strLocality.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strLocality;
                } else {
                    strAdrress = strLocality;
                }
            }

            if (strSubAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strSubAdminArea;
                } else {
                    strAdrress = strSubAdminArea;
                }
            }

            if (strAdminArea.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += ", " + strAdminArea;
                } else {
                    strAdrress = strAdminArea;
                }
            }

            if (strPostalCode.length() > 0) {
                if (strAdrress.length() > 0) {
                    strAdrress += " " + strPostalCode;
                } else {
                    strAdrress = strPostalCode;
                }
            }
        }
        // The result is an empty string when every field used by the chosen layout is empty, or
        // under target 11 for a country with no branch.
        return strAdrress;
    }

    /**
     * Builds a one-line street label from the house number and street only, joined by a space,
     * such as "7 Elm". It returns "" when both are empty. It first replaces a null in either field
     * with an empty string, which changes the object.
     */
    public String GetAddressTitle() {
        String strAdrress = "";
        if (strSubThoroughfare == null) {
            strSubThoroughfare = "";
        }
        if (strThoroughfare == null) {
            strThoroughfare = "";
        }

        if (strSubThoroughfare.length() > 0) {
            strAdrress = strSubThoroughfare;
        }

        if (strThoroughfare.length() > 0) {
            if (strAdrress.length() > 0) {
                strAdrress += " " + strThoroughfare;
            } else {
                strAdrress = strThoroughfare;
            }
        }


        return strAdrress;
    }

    /**
     * Builds the area line "locality, region postal code" from three fields, such as "Town, Region
     * P1". Empty parts are skipped along with their separators, so a missing region gives "Town
     * P1". Nulls in these fields are first replaced with empty strings in place.
     */
    public String GetSubAddress() {
        String strSubAdrress = "";
        if (strLocality == null) {
            strLocality = "";
        }
        if (strAdminArea == null) {
            strAdminArea = "";
        }
        if (strPostalCode == null) {
            strPostalCode = "";
        }


        if (strLocality.length() > 0) {
            strSubAdrress = strLocality;
        }

        // A comma separates the region from the locality. With no locality the region starts the
        // text and no leading comma appears.
        if (strAdminArea.length() > 0) {
            if (strSubAdrress.length() > 0) {
                strSubAdrress += ", " + strAdminArea;
            } else {
                strSubAdrress = strAdminArea;
            }
        }
        // The postal code is joined with a space, matching how the default GetFullAddress layout
        // ends with "Region P1".
        if (strPostalCode.length() > 0) {
            if (strSubAdrress.length() > 0) {
                strSubAdrress += " " + strPostalCode;
            } else {
                strSubAdrress = strPostalCode;
            }
        }
        return strSubAdrress;
    }
}
