/*
 * Holds one contact and converts it to and from vCard 3.0 text. toVCardString writes one card with
 * CRLF line ends and escaped values. parseVCards builds one contact for each BEGIN:VCARD to END
 * block of a text. Phone numbers and their types sit in parallel lists that both directions index
 * together, so the two lists must stay the same length.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * One contact of the phone: its name, phone numbers (with their ContactsContract types) and
 * e-mail addresses, written to and read from vCard 3.0 text.
 */
public class ContactInfo {
    public String name = "";
    public ArrayList<String> phones = new ArrayList<String>();
    public ArrayList<Integer> phoneTypes = new ArrayList<Integer>();
    public ArrayList<String> emails = new ArrayList<String>();

    private static final String[] TYPE_NAMES = { "OTHER", "HOME", "CELL", "WORK" };

    public String toVCardString() {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        sb.append("FN:").append(escape(name)).append("\r\n");
        for (int i = 0; i < phones.size(); i++) {
            int type = phoneTypes.get(i);
            // Only types 1 to 3 get their own name; any other type is written as OTHER. For
            // example, type 2 gives TEL;TYPE=CELL and type 7 gives TEL;TYPE=OTHER.
            sb.append("TEL;TYPE=").append(TYPE_NAMES[type >= 1 && type <= 3 ? type : 0]).append(':')
                    .append(escape(phones.get(i))).append("\r\n");
        }
        for (String email : emails) {
            sb.append("EMAIL:").append(escape(email)).append("\r\n");
        }
        return sb.append("END:VCARD\r\n").toString();
    }

    /** The contacts of a text of vCards; lines it does not know are passed over. */
    public static ArrayList<ContactInfo> parseVCards(String text) {
        ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
        ContactInfo current = null;
        for (String line : text.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            // The key is everything before the first colon, upper-cased, so parameters such as
            // TYPE=CELL stay inside it. Later colons remain part of the value.
            String key = line.substring(0, colon).toUpperCase();
            String value = unescape(line.substring(colon + 1));
            if (key.equals("BEGIN") && value.equalsIgnoreCase("VCARD")) {
                current = new ContactInfo();
            } else if (current == null) {
                continue;
            } else if (key.equals("END")) {
                list.add(current);
                current = null;
            } else if (key.equals("FN")) {
                current.name = value;
            } else if (key.startsWith("TEL")) {
                int type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
                // The key is searched for HOME, CELL and WORK in turn and the last match wins.
                // TEL;TYPE=CELL gives 2; a key with none keeps Phone.TYPE_OTHER.
                for (int t = 1; t < TYPE_NAMES.length; t++) {
                    if (key.contains("TYPE=" + TYPE_NAMES[t])) {
                        type = t;
                    }
                }
                current.phones.add(value);
                current.phoneTypes.add(type);
            } else if (key.startsWith("EMAIL")) {
                current.emails.add(value);
            }
        }
        return list;
    }

    private static String escape(String s) {
        // Backslashes are escaped first so the backslashes added next are not doubled; for
        // example, a,b becomes a\,b.
        return s.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash takes the next character literally, except that n or N becomes a
            // newline. A lone backslash at the end is kept as is.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' || n == 'N' ? '\n' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
