/*
 * Static string helpers: splitting by a delimiter or by a fixed length, padding, truncating,
 * replacing a character, and building a voucher number with a check digit. The logger is used only
 * by createVorcher, which logs its failures and returns null.
 */
package com.lanlevel.df.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class NbStringUtils
{

    public NbStringUtils()
    {
    }

    private static Logger logger = Logger.getLogger(NbStringUtils.class);

    /**
     * Tokens are trimmed; adjacent delimiters give an empty token and a trailing one adds none, so
     * "a, b,,c," split by "," gives [a, b, "", c]. An empty input gives an empty list.
     */
    public static List splitString(String strInput, String strSplitor)
    {
        List listResult = new ArrayList();
        if (strInput == null)
        {
            return null;
        }
        int start = 0;
        int end = strInput.length();
        while (start < end) {
            int delimIdx = strInput.indexOf(strSplitor, start);
            if (delimIdx < 0)
            {
                String tok = strInput.substring(start);
                listResult.add(tok.trim());
                start = end;
            }
            else
            {
                String tok = strInput.substring(start, delimIdx);
                listResult.add(tok.trim());
                start = delimIdx + strSplitor.length();
            }

        }
        return listResult;
    }

    public static String createVorcher(Integer transSeq, String transDate)
    {
        if (null == transSeq || StringUtils.isBlank(transDate)) {
            return null;
        }
        String vorcher = null;
        try
        {
            String seq = String.valueOf(transSeq);
            // Takes characters 10 to 13 of transDate; a shorter string throws, and the catch below
            // turns that into null.
            String time = transDate.substring(10, 14);
            // Keeps the last six digits, or pads on the left with zeros, e.g. 123 becomes
            // "000123".
            if (seq.length() >= 6)
            {
                seq = seq.substring(seq.length() - 6, seq.length());
            }
            else
            {
                int padding = 6 - seq.length();
                for (int i = 0; i < padding; i++)
                {
                    seq = "0" + seq;
                }
            }
            String tempStr = time + seq;
            int tempint = 0;
            for (int i = 0; i < tempStr.length(); i++)
            {
                tempint += Integer.valueOf(tempStr.substring(i, i + 1)).intValue();
            }
            // The check digit is the last digit of the digit sum. "3045" plus "000123" sums to 18,
            // giving "30450001238".
            vorcher = tempStr + String.valueOf(tempint).substring(
                String.valueOf(tempint).length() - 1,
                String.valueOf(tempint).length());
        }
        catch (Exception e)
        {
            // Any failure, including a non-digit in the time part, which Integer.valueOf rejects,
            // is logged and leaves null as the result.
            logger.error("生成凭证号出错", e);
        }
        return vorcher;
    }

    /**
     * str must not be null; "abcdefg" with length 3 gives [abc, def, g].
     */
    public static List<String> splitString(String str, int length)
    {
        List<String> ret = new ArrayList<String>();
        if (length >= str.length())
        {
            ret.add(str);
        }
        else
        {
            while (length < str.length())
            {
                ret.add(str.substring(0, length));
                str = str.substring(length, str.length());
            }
            ret.add(str);
        }
        return ret;
    }

    /**
     * paddingType -1 prepends, 1 appends, and any other non-zero value returns source unchanged;
     * ("7", -1, "0", 2) gives "007". A null or empty paddingValue adds nothing, and a null source
     * counts as "".
     */
    public static String paddingString(String source, Integer paddingType,
            String paddingValue, Integer count) {
        source = source == null ? "" : source;
        if (null == paddingType || paddingType.intValue() == 0
                || null == count || count.intValue() <= 0)
            return source;
        String paddStr = "";
        for (int i = 0; i < count.intValue()
                && null != paddingValue
                && paddingValue.length() != 0; i++)
            paddStr += paddingValue;
        if (paddingType.intValue() == -1)
            source = paddStr + source;
        else if(paddingType.intValue() == 1)
            source = source + paddStr;
        return source;
    }

    public static String substring(String str, int maxlength)
    {
        // A negative maxlength returns str unchanged.
        if (str == null || maxlength < 0 || str.length() <= maxlength)
        {
            return str;
        }
        return str.substring(0, maxlength);
    }

    public static String replaceChars(String str, char searchChar, char replaceChar)
    {
        if (str == null)
        {
            // Null gives "" rather than null, unlike substring above.
            return "";
        }
        return str.replace(searchChar, replaceChar);
    }
}
