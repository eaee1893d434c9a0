package com.mobile.calleridarab.utils.t9;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.mobile.calleridarab.bean.CallLogBean;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialer's keypad search: finds the entries whose number contains the typed digits, or whose
 * name spells them on the phone keypad (2 = ABC ... 9 = WXYZ), and highlights what matched.
 */
public class T9Matcher {

    /** Keypad digit of each letter a to z. */
    private static final String KEYS = "22233344455566677778889999";

    /**
     * Returns the beans that match, in list order. On each bean looked at it sets
     * phoneNumberMatchInfo and nameMatchInfo to the matched character positions in getNumber()
     * and getName(), or null where that part did not match.
     */
    public static List<CallLogBean> match(List<CallLogBean> beans, String digits) {
        List<CallLogBean> result = new ArrayList<CallLogBean>();
        if (beans == null) {
            return result;
        }
        // Iterates a copy, so a change to the caller's list while matching does not disturb the
        // loop.
        for (CallLogBean bean : new ArrayList<CallLogBean>(beans)) {
            if (bean == null) {
                continue;
            }
            // Cleared first, so a bean that matched an earlier search keeps no old positions when
            // it fails this one.
            bean.phoneNumberMatchInfo = null;
            bean.nameMatchInfo = null;
            // No digits: every non-null bean is returned, with nothing to highlight.
            if (digits == null || digits.length() == 0) {
                result.add(bean);
                continue;
            }
            int[] numberMatch = matchNumber(bean.getNumber(), digits);
            int[] nameMatch = matchName(bean.getName(), digits);
            // A bean is kept if either part matches; both results are stored so each part can be
            // highlighted on its own.
            if (numberMatch != null || nameMatch != null) {
                bean.phoneNumberMatchInfo = numberMatch;
                bean.nameMatchInfo = nameMatch;
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Clears out, puts text in it and colours the characters at the given positions. Null
     * positions leave the text plain; positions outside the text are skipped.
     */
    public static void highlight(SpannableStringBuilder out, int[] positions, String text, int color) {
        // The builder is reused for each row: old spans and text go before the new text is added.
        out.clearSpans();
        out.clear();
        if (text == null) {
            return;
        }
        out.append(text);
        if (positions == null) {
            return;
        }
        int i = 0;
        while (i < positions.length) {
            int start = positions[i];
            // Positions {0, 1, 2, 5} give the spans [0, 3) and [5, 6).
            int end = start + 1;
            // Neighbouring positions share one span.
            while (i + 1 < positions.length && positions[i + 1] == end) {
                end++;
                i++;
            }
            i++;
            if (start >= 0 && end <= text.length()) {
                out.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The digits as a run in the number, skipping the spaces, brackets and hyphens the number may
     * be written with (the dialer strips the same from what is typed).
     */
    private static int[] matchNumber(String number, String digits) {
        if (number == null || number.length() == 0) {
            return null;
        }
        StringBuilder plain = new StringBuilder();
        // index maps each kept character of plain back to its place in number; plain is never
        // longer than number.
        int[] index = new int[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c == ' ' || c == '(' || c == ')' || c == '-') {
                continue;
            }
            index[plain.length()] = i;
            plain.append(c);
        }
        // The digits must be one unbroken run of plain; the first run is used. With "(012) 3",
        // plain is "0123", index is {1, 2, 3, 6}, and "23" gives positions {3, 6}.
        int at = plain.indexOf(digits);
        if (at < 0) {
            return null;
        }
        int[] positions = new int[digits.length()];
        for (int i = 0; i < digits.length(); i++) {
            positions[i] = index[at + i];
        }
        return positions;
    }

    /**
     * The digits spelled by consecutive letters of the name, or else by the initials of
     * consecutive words.
     */
    private static int[] matchName(String name, String digits) {
        if (name == null || name.length() == 0) {
            return null;
        }
        // The name as keypad digits; a character with no key becomes a space, so a run never
        // crosses a word break.
        StringBuilder keys = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            // One key per character, so a position in keys is the same position in name.
            keys.append(keyOf(name.charAt(i)));
        }
        // "Mona" gives "6662": typing 66 matches positions {0, 1}.
        int at = keys.indexOf(digits);
        if (at >= 0) {
            int[] positions = new int[digits.length()];
            for (int i = 0; i < digits.length(); i++) {
                positions[i] = at + i;
            }
            return positions;
        }

        // An initial is a keyed character at the start or after a space. "Nile Bank" gives "6453
        // 2265" and initials {0, 5}, so 62 matches {0, 5}.
        List<Integer> initials = new ArrayList<Integer>();
        for (int i = 0; i < keys.length(); i++) {
            if (keys.charAt(i) != ' ' && (i == 0 || keys.charAt(i - 1) == ' ')) {
                initials.add(i);
            }
        }
        // The words must be consecutive but may start at any word; the first match wins.
        for (int first = 0; first + digits.length() <= initials.size(); first++) {
            boolean found = true;
            for (int i = 0; i < digits.length(); i++) {
                if (keys.charAt(initials.get(first + i)) != digits.charAt(i)) {
                    found = false;
                    break;
                }
            }
            if (found) {
                int[] positions = new int[digits.length()];
                for (int i = 0; i < digits.length(); i++) {
                    positions[i] = initials.get(first + i);
                }
                return positions;
            }
        }
        return null;
    }

    /** The keypad digit for a letter or digit (accents dropped), or a space for anything else. */
    private static char keyOf(char c) {
        // Digits key to themselves, so digits in a name can match what is typed.
        if (c >= '0' && c <= '9') {
            return c;
        }
        char lower = Character.toLowerCase(c);
        if (lower < 'a' || lower > 'z') {
            // NFD splits an accented letter into its base letter and marks: 'é' gives 'e', key 3.
            // A letter with no Latin base still falls outside a to z and gets a space.
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
            lower = base.length() > 0 ? Character.toLowerCase(base.charAt(0)) : c;
        }
        if (lower >= 'a' && lower <= 'z') {
            // 'p' - 'a' is 15, and KEYS has '7' at 15.
            return KEYS.charAt(lower - 'a');
        }
        return ' ';
    }
}
