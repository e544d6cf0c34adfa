/*
 * Builds and checks SHA-1 signatures as lowercase hex strings. signQuery hashes a URL-encoded
 * query from buildQuery plus a domain string. verifySign hashes the data field plus the domain and
 * compares the result with the sign field. Both paths go through sha1 and toHex.
 */
package com.sensetime.sensear.net;

import com.sensetime.sensear.api.ApiKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

public class Signer {

    private static String signKey = "sign";
    private static String charsetName = "UTF-8";

    public static String sha1(String content) {

        byte[] by = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(content.getBytes(charsetName));
            by = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = toHex(by);
        return result;
    }

    public static String buildQuery(Map<String, Object> params) throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();

        if (params == null || params.isEmpty()) {
            return sb.toString();
        }

        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            // Null values become empty strings and the sign entry is left out. Pairs follow the
            // map's iteration order, so {a=1, b=x y} gives a=1&b=x+y.
            String value = entry.getValue() == null ? "" : entry.getValue().toString();

            if (!key.equals(signKey)) {
                sb.append(key);
                sb.append('=');
                sb.append(URLEncoder.encode(value, charsetName));
                if (it.hasNext()) {
                    sb.append('&');
                }
            }
        }

        return sb.toString();
    }

    public static String signQuery(Map<String, Object> params, String Domain) throws UnsupportedEncodingException {
        String signParam = buildQuery(params);
        // The domain string is appended directly, with no separator, before hashing.
        signParam = signParam + Domain;
        return sha1(signParam);
    }

    public static String toHex(byte[] input) {

        String digestHexStr = "";
        for (int i = 0; i < input.length; i++) {
            // Masking with 0xFF turns a negative byte into a value from 0 to 255, and one-digit
            // results get a leading 0: -1 gives ff and 5 gives 05.
            String byteHexStr = Integer.toHexString(input[i] & 0x000000FF);
            if (byteHexStr.length() == 1) {
                digestHexStr = digestHexStr + '0';
            }
            digestHexStr = digestHexStr + byteHexStr;
        }

        return digestHexStr;
    }

    public static boolean verifySign(Map<String, Object> params, String Domain) {
        String sign = (String) params.get(signKey);
        if (sign == null || sign.isEmpty() || sign.equals("")) {
            return false;
        }

        Object data = params.get(ApiKeys.KEY_DATA);
        // Concatenation turns a missing data entry into the text null. The comparison with sign is
        // exact and case-sensitive, and toHex emits lowercase.
        String signParam = data + Domain;
        String result = sha1(signParam);
        if (result.equals(sign)) {
            return true;
        }

        return false;
    }
}
