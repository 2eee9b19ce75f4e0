/*
 * Paints a six-box PIN entry over an EditText. The EditText text holds the digits. onDraw paints
 * one rounded box per position with the typed digit centred in it. A text watcher clears the error
 * state and passes the whole current text to the listener on every edit. Box colours come from two
 * flags the caller sets: showError turns every box red, and setDigitBackground decides how many
 * leading boxes get the filled colour. A caller that wants the fill to follow typing must call
 * setDigitBackground itself, for example from the listener. clearText resets the text, the fill
 * count and the error together.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.project.WhiteCoat.R;

/**
 * Six-digit PIN field drawn as six boxes, one digit in each. Every change of the typed digits is
 * reported to the listener with the digits so far.
 */
public class PinCodeView extends AppCompatEditText {
    private static final int DIGIT_COUNT = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * Gap between boxes, set in init to 8 dp converted to pixels; cornerRadius below is 6 dp
     * converted the same way.
     */
    private float boxSpacing;
    private float cornerRadius;
    /**
     * While true it overrides the per-box colours; typing, clearText and showError(false) all
     * reset it.
     */
    private boolean isError;
    /**
     * Number of leading boxes drawn as filled, set through setDigitBackground.
     */
    private int filledCount;
    private OnPinEnteredListener onPinEnteredListener;

    public PinCodeView(Context context) {
        super(context);
        init();
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by every constructor. Number-only input, the six-character length filter and the
     * hidden cursor make the view act as a fixed PIN field. The null background drops the default
     * EditText background, so only the boxes painted in onDraw show.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        boxSpacing = 8 * density;
        cornerRadius = 6 * density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGIT_COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setGravity(Gravity.CENTER);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.black));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears an earlier error.
                isError = false;
                invalidate();
                if (onPinEnteredListener != null) {
                    // Called on every change, deletions and clearText included, so the listener
                    // receives partial PINs and the empty string, not only six digits.
                    onPinEnteredListener.onPinEntered(s.toString());
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }

    public String getPinValue() {
        // Returns an empty string instead of null, which onDraw relies on when it reads the
        // length.
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Marks the boxes holding the digits of pinCode as filled.
     */
    public void setDigitBackground(String pinCode) {
        // Independent of the typed text. A null code fills no box, and a code longer than six
        // characters fills all six.
        filledCount = pinCode == null ? 0 : Math.min(pinCode.length(), DIGIT_COUNT);
        invalidate();
    }

    /**
     * true draws every box in the error colour until the digits change.
     */
    public void showError(boolean isShow) {
        isError = isShow;
        invalidate();
    }

    public void clearText() {
        // setText runs the text watcher, so the listener is called here with an empty PIN.
        setText("");
        filledCount = 0;
        isError = false;
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls back into this method with both ends at the text length, and that
            // call falls through to super.
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Boxes are square, sized by the smaller of the width share left after the five gaps and
        // the content height; the row is then centred both ways. For example, 360 px wide, 48 px
        // high, no padding and 8 px gaps give boxWidth (360-40)/6 ≈ 53.3, boxSize 48, top 0 and
        // left (360-(288+40))/2 = 16.
        float boxWidth = (contentWidth - boxSpacing * (DIGIT_COUNT - 1)) / DIGIT_COUNT;
        float boxSize = Math.min(boxWidth, contentHeight);
        float top = getPaddingTop() + (contentHeight - boxSize) / 2;
        float left = getPaddingLeft() + (contentWidth - (boxSize * DIGIT_COUNT + boxSpacing * (DIGIT_COUNT - 1))) / 2;
        textPaint.setTextSize(getTextSize());
        String pin = getPinValue();
        int errorColor = getResources().getColor(R.color.red1);
        int filledColor = getResources().getColor(R.color.primary_color);
        int emptyColor = getResources().getColor(R.color.gray10);
        for (int i = 0; i < DIGIT_COUNT; i++) {
            box.set(left, top, left + boxSize, top + boxSize);
            // The error colour wins over the filled and empty colours for every box.
            boxPaint.setColor(isError ? errorColor : (i < filledCount ? filledColor : emptyColor));
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, boxPaint);
            if (i < pin.length()) {
                // ascent is negative, so subtracting half of descent+ascent puts the glyph's
                // vertical middle on the box centre.
                float baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(pin.charAt(i)), box.centerX(), baseline, textPaint);
            }
            left += boxSize + boxSpacing;
        }
    }

    public interface OnPinEnteredListener {
        void onPinEntered(String pinCode);
    }
}
