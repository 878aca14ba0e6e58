/*
 * Renders ul, ol and li tags for Html.fromHtml, which passes them to handleTag as it walks the
 * markup. mTagStack records the open lists so each li knows its parent, and mOlNextIndex keeps one
 * counter per open ordered list. Opening an li starts a new line if needed, places a zero-width Ul
 * or Ol marker and, for ordered lists, writes the item number. Closing it replaces the newest
 * matching marker with a margin span covering the item's text, plus a bullet span for unordered
 * lists.
 */
package com.sybera.dl.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Class which handles tags which are not registered by Html class in android. presently it handles
 * &lt;UL&gt;, &lt;OL&gt; and &lt;LI&gt;
 * 
 */
public class AcmTagHandler implements Html.TagHandler {
    // tag names
    private static class Tags {
        private static final String UL = "ul";
        private static final String OL = "ol";
        private static final String LI = "li";
    }

    private static final String NEWLINE = "\n";
    private static final char NEWLINE_CHAR = '\n';
    /**
     * Base indent in pixels; each nesting level steps by twice this, 20.
     */
    private static final int GENERAL_INDENT = 10;
    private static final int LIST_ITEM_INDENT = GENERAL_INDENT * 2;
    /**
     * Used only to ask how much margin a bullet takes; it is never attached to text.
     */
    private static final BulletSpan BULLET = new BulletSpan(GENERAL_INDENT);

    // for ul ol lists..
    Stack<String> mTagStack = new Stack<String>();
    // for ol list
    Stack<Integer> mOlNextIndex = new Stack<Integer>();

    /**
     * Zero-length SPAN_MARK_MARK span at the end, so text appended later lands after it and its
     * start stays at the item's first character.
     */
    private static void markStartTag(Editable text, Object mark) {
        int where = text.length();
        text.setSpan(mark, where, where, Spanned.SPAN_MARK_MARK);
    }

    /**
     * Removes the newest marker of the given kind and, if the item has any text, applies each
     * replacement span from the marker to the current end.
     */
    private static void setTagSpan(Editable text, Class<?> kind, Object... replaces) {
        int end = text.length();
        Object obj = getLastSpan(text, kind);
        int where = text.getSpanStart(obj);

        text.removeSpan(obj);

        if (where != end) {
            for (Object replace : replaces)
                text.setSpan(replace, where, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Returns null when no span of that kind exists; otherwise the last one returned is taken as
     * the innermost open item.
     */
    private static Object getLastSpan(Spanned text, Class<?> kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // Tag names match case-insensitively; any other tag falls through untouched.
        if (tag.equalsIgnoreCase(Tags.UL))
            handleUlTag(opening, tag);

        else if (tag.equalsIgnoreCase(Tags.OL))
            handleOlTag(opening, tag);

        else if (tag.equalsIgnoreCase(Tags.LI))
            handleListTag(opening, output);

    }

    private void handleOlTag(boolean opening, String tag) {

        if (opening) {
            mTagStack.push(tag);
            // Each ordered list starts its own counter at 1, so a nested ol restarts numbering and
            // the outer count resumes once the nested one is popped.
            mOlNextIndex.push(1).toString();
        } else {
            mTagStack.pop();
            mOlNextIndex.pop().toString();
        }
    }

    private void handleUlTag(boolean opening, String tag) {

        if (opening)
            mTagStack.push(tag);
        else
            mTagStack.pop();
    }

    private void handleListTag(boolean opening, Editable output) {
        if (opening)
            handleOpenListTag(output);
        else
            handleCloseListTag(output);
    }

    private static class Ul {
    }

    private static class Ol {
    }

    private void handleCloseListTag(Editable output) {

        // An li must sit inside a ul or ol, because peek on an empty stack throws
        // EmptyStackException.
        if (mTagStack.peek().equalsIgnoreCase(Tags.UL))
            handleUnorderedListTag(output);
        else if (mTagStack.peek().equalsIgnoreCase(Tags.OL))
            handleOrderedListTag(output);
    }

    private void handleOrderedListTag(Editable output) {

        // Ends the item with a line break so its margin span stops on a paragraph boundary.
        if (output.charAt(output.length() - 1) != NEWLINE_CHAR)
            output.append(NEWLINE);

        // Example: a top-level list (stack size 1) gives 0, size 2 gives 20, and size 3 gives 40 -
        // 20 = 20. Deeper items stay at 20 because an outer item's span also covers its nested
        // list and the margins add up.
        int indent = (mTagStack.size() - 1) * LIST_ITEM_INDENT;
        if (mTagStack.size() > 2) {
            indent -= (mTagStack.size() - 2) * LIST_ITEM_INDENT;
        }

        setTagSpan(output, Ol.class, new LeadingMarginSpan.Standard(indent));

    }

    private void handleUnorderedListTag(Editable output) {
        int indent = GENERAL_INDENT;

        if (output.charAt(output.length() - 1) != NEWLINE_CHAR)
            output.append(NEWLINE);

        // Nested bullets pull back by the bullet's own margin and by 20 for each level past the
        // second, to offset margins from enclosing items that already cover this text.
        if (mTagStack.size() > 1) {
            indent -= BULLET.getLeadingMargin(true);

            if (mTagStack.size() > 2)
                indent -= (mTagStack.size() - 2) * LIST_ITEM_INDENT;

        }

        Class<Ul> c = Ul.class;
        BulletSpan newBullet = new BulletSpan(indent);
        // Leading margin is 20 per level below the top: 0, 20, 40 and so on.
        setTagSpan(output, c, new LeadingMarginSpan.Standard(
                (mTagStack.size() - 1) * LIST_ITEM_INDENT), newBullet);
    }

    private void handleOpenListTag(Editable output) {


        // Starts the item on a fresh line unless the output is empty or already ends with a line
        // break.
        if (output.length() > 0 && output.charAt(output.length() - 1) != NEWLINE_CHAR)
            output.append(NEWLINE);

        String parentList = mTagStack.peek();

        if (parentList.equalsIgnoreCase(Tags.OL)) {
            markStartTag(output, new Ol()); // in case nested list
            // Example: the third item of an ordered list shows "3. " and leaves the counter at 4.
            output.append(mOlNextIndex.peek().toString() + ". ");
            mOlNextIndex.push(mOlNextIndex.pop() + 1);

        } else if (parentList.equalsIgnoreCase(Tags.UL))
            markStartTag(output, new Ul()); // in case nested list
    }
}
