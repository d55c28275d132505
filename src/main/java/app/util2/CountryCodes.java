/*
 * Builds a set of 238 two-letter uppercase code strings, from "AC" through "ZW", that callers in
 * the same package can test other strings against. Every call to countryCodes creates and fills a
 * new HashSet. Each caller therefore gets its own mutable copy, and changes made by one caller are
 * not seen by another.
 */
package app.util2;

import java.util.HashSet;
import java.util.Set;

public class CountryCodes
{
    /**
     * Package-private and static, so it can be called without an instance but only from inside
     * app.util2. Each call builds all 238 entries again, so a caller doing many lookups should
     * keep the returned set rather than calling this each time.
     */
    static Set<String> countryCodes()
    {
        // A HashSet gives fast contains checks but no defined iteration order. The alphabetical
        // order of the adds below is not the order a caller sees when iterating the result.
        Set<String> result = new HashSet<>(317);

        // Entries are written in alphabetical order, which makes a missing or doubled code easy to
        // spot. A doubled add would be ignored by the set and leave the count unchanged.
        result.add("AC");

        result.add("AD");

        result.add("AE");

        result.add("AF");

        result.add("AG");

        result.add("AI");

        result.add("AL");

        result.add("AM");

        result.add("AO");

        result.add("AR");

        result.add("AS");

        result.add("AT");

        result.add("AU");

        result.add("AW");

        result.add("AX");

        result.add("AZ");

        result.add("BA");

        result.add("BB");

        result.add("BD");

        result.add("BE");

        result.add("BF");

        result.add("BG");

        result.add("BH");

        result.add("BI");

        result.add("BJ");

        result.add("BL");

        result.add("BM");

        result.add("BN");

        result.add("BO");

        result.add("BQ");

        result.add("BR");

        result.add("BS");

        result.add("BT");

        result.add("BW");

        result.add("BY");

        result.add("BZ");

        result.add("CA");

        result.add("CC");

        result.add("CD");

        result.add("CF");

        result.add("CG");

        result.add("CH");

        result.add("CI");

        result.add("CK");

        result.add("CL");

        result.add("CM");

        result.add("CN");

        result.add("CO");

        result.add("CR");

        result.add("CU");

        result.add("CV");

        result.add("CW");

        result.add("CX");

        result.add("CY");

        result.add("CZ");

        // Matching is exact and case-sensitive: a lookup of "de", or of "DE" with a trailing
        // space, will not find this entry. Callers have to trim and uppercase their input first.
        result.add("DE");

        result.add("DJ");

        result.add("DK");

        result.add("DM");

        result.add("DO");

        result.add("DZ");

        result.add("EC");

        result.add("EE");

        result.add("EG");

        result.add("EH");

        result.add("ER");

        result.add("ES");

        result.add("ET");

        result.add("FI");

        result.add("FJ");

        result.add("FK");

        result.add("FM");

        result.add("FO");

        result.add("FR");

        result.add("GA");

        result.add("GB");

        result.add("GD");

        result.add("GE");

        result.add("GF");

        result.add("GG");

        result.add("GH");

        result.add("GI");

        result.add("GL");

        result.add("GM");

        result.add("GN");

        result.add("GP");

        result.add("GR");

        result.add("GT");

        result.add("GU");

        result.add("GW");

        result.add("GY");

        result.add("HK");

        result.add("HN");

        result.add("HR");

        result.add("HT");

        result.add("HU");

        result.add("ID");

        result.add("IE");

        result.add("IL");

        result.add("IM");

        result.add("IN");

        result.add("IQ");

        result.add("IR");

        result.add("IS");

        result.add("IT");

        result.add("JE");

        result.add("JM");

        result.add("JO");

        result.add("JP");

        result.add("KE");

        result.add("KG");

        result.add("KH");

        result.add("KI");

        result.add("KM");

        result.add("KN");

        result.add("KP");

        result.add("KR");

        result.add("KW");

        result.add("KY");

        result.add("KZ");

        result.add("LA");

        // Every entry here is exactly two letters long, so an input string of any other length is
        // never a member.
        result.add("LB");

        result.add("LC");

        result.add("LI");

        result.add("LK");

        result.add("LR");

        result.add("LS");

        result.add("LT");

        result.add("LU");

        result.add("LV");

        result.add("LY");

        result.add("MA");

        result.add("MC");

        result.add("MD");

        result.add("ME");

        result.add("MF");

        result.add("MG");

        result.add("MH");

        result.add("MK");

        result.add("ML");

        result.add("MM");

        result.add("MN");

        result.add("MO");

        result.add("MP");

        result.add("MQ");

        result.add("MR");

        result.add("MS");

        result.add("MT");

        result.add("MU");

        result.add("MV");

        result.add("MW");

        result.add("MX");

        result.add("MY");

        result.add("MZ");

        result.add("NA");

        result.add("NC");

        result.add("NE");

        result.add("NF");

        result.add("NG");

        result.add("NI");

        result.add("NL");

        result.add("NO");

        result.add("NP");

        result.add("NR");

        result.add("NU");

        result.add("NZ");

        result.add("OM");

        result.add("PA");

        result.add("PE");

        result.add("PF");

        result.add("PG");

        result.add("PH");

        result.add("PK");

        result.add("PL");

        result.add("PM");

        result.add("PR");

        result.add("PT");

        result.add("PW");

        result.add("PY");

        result.add("QA");

        result.add("RE");

        result.add("RO");

        result.add("RS");

        result.add("RU");

        result.add("RW");

        result.add("SA");

        result.add("SB");

        result.add("SC");

        result.add("SD");

        result.add("SE");

        result.add("SG");

        result.add("SH");

        result.add("SI");

        result.add("SJ");

        result.add("SK");

        result.add("SL");

        result.add("SM");

        result.add("SN");

        result.add("SO");

        result.add("SR");

        result.add("ST");

        result.add("SV");

        result.add("SX");

        result.add("SY");

        result.add("SZ");

        result.add("TC");

        result.add("TD");

        result.add("TG");

        result.add("TH");

        result.add("TJ");

        result.add("TL");

        result.add("TM");

        result.add("TN");

        result.add("TO");

        result.add("TR");

        result.add("TT");

        result.add("TV");

        result.add("TW");

        result.add("TZ");

        result.add("UA");

        result.add("UG");

        // Adding a new code means one more add call in its alphabetical place. Removing a line
        // here removes that code for every caller, since this method fills the set from these
        // calls alone.
        result.add("US");

        result.add("UY");

        result.add("UZ");

        result.add("VA");

        result.add("VC");

        result.add("VE");

        result.add("VG");

        result.add("VI");

        result.add("VN");

        result.add("VU");

        result.add("WF");

        result.add("WS");

        result.add("YE");

        result.add("YT");

        result.add("ZA");

        result.add("ZM");

        // Last of the 238 adds; the set now holds every code listed above and nothing else.
        result.add("ZW");

        // Returned directly, not wrapped as unmodifiable, so the caller may add or remove codes in
        // its own copy without affecting later calls.
        return result;
    }
}
