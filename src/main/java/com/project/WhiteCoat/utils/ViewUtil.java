/*
 * Builds a two-colour ColorStateList for checked or selected views, and turns substrings of a
 * TextView's text into underlined clickable links.
 */
package com.project.WhiteCoat.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.util.List;

/**
 * Small view helpers.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * selectedColor for a checked or selected view, defaultColor otherwise.
     */
    public static ColorStateList getSelectedColorStateList(int selectedColor, int defaultColor) {
        // ColorStateList takes the first state set that matches, and the empty set matches every
        // state, so it must stay last as the fallback.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        // Colours pair with the state sets by index; a view that is both checked and selected
        // matches the first entry.
        int[] colors = new int[]{selectedColor, selectedColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Turns the first occurrence of each pair's text in the TextView into a link that runs the
     * pair's listener. Texts that do not occur are skipped.
     */
    public static void makeLinks(TextView textView, List<Pair<String, View.OnClickListener>> links) {
        if (textView == null || links == null) {
            return;
        }
        CharSequence text = textView.getText();
        // Copying into a SpannableString keeps any spans the text already carries.
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        for (Pair<String, View.OnClickListener> link : links) {
            if (link == null || link.first == null) {
                continue;
            }
            final View.OnClickListener listener = link.second;
            // indexOf is case-sensitive and finds only the first match: in "See Terms, Terms",
            // "Terms" links characters 4 to 9.
            int start = plain.indexOf(link.first);
            if (start < 0) {
                continue;
            }
            // A null listener still gives an underlined span, but clicking it does nothing.
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            spannable.setSpan(span, start, start + link.first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpans receive no touches; the transparent
        // highlight hides the pressed-link colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
