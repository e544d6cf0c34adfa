/*
 * A row of a country list that also acts as its index key. setName derives an upper-case latin
 * name through pinyin4j. getHeadChar takes that name's first letter so rows can be grouped under a
 * header. type tells rows apart from headers.
 */
package com.am.doubo.entity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * A country row (ITEM) or a letter header (TITLE) of the area-code list. name_en is the name in
 * upper-case latin letters (pinyin for Chinese names); headChar is its first letter, "#" if none.
 */
public class Country {
    private String name;
    private String name_en;
    private String areaCode;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // name_en is set only here, so it stays null until setName is called and then follows
        // every name change.
        this.name_en = toLatin(name);
    }

    public String getName_en() {
        return name_en;
    }

    public String getHeadChar() {
        // Example: "france" becomes "FRANCE" and gives "F"; an empty name or one starting with a
        // digit gives "#".
        if (name_en != null && name_en.length() > 0) {
            char c = name_en.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null name yields an empty string, so getHeadChar then returns "#".
     */
    private static String toLatin(String name) {
        if (name == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Works one char at a time; a char with no pinyin gets null and is upper-cased as it is,
        // so "a-b" gives "A-B".
        for (char c : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // For a character with several readings, only the first one is used.
                sb.append(pinyin[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
