/*
 * Shows one question as a vertical stack of question text, seek bar and answer text. setQuestion
 * copies the answers, gives the bar one step per answer and resets the view to unanswered. Each
 * user drag or release goes through select, which stores the step index, shows that answer's text
 * and tells the listener only when the index changes. getSelectedValue reads the answer's value
 * through the stored index.
 */
package com.project.WhiteCoat.presentation.fragment.tbtc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.remote.response.phq.PHQQuestionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One PHQ-4 question: the question text, a seek bar with one step per answer and the chosen
 * answer's text under it. Unanswered until the user moves the bar.
 */
public class PHQ4QuestionSeekbar extends LinearLayout {

    public interface OnAnswerChangedListener {
        void onAnswerChanged(PHQ4QuestionSeekbar view, int value);
    }

    private final TextView tvQuestion;
    private final SeekBar seekBar;
    private final TextView tvAnswer;
    private final List<PHQQuestionResponse.Answer> answers = new ArrayList<>();
    private PHQQuestionResponse question;
    /**
     * -1 marks unanswered, so the bar resting at step 0 after setQuestion does not count as an
     * answer.
     */
    private int selectedIndex = -1;
    private OnAnswerChangedListener listener;

    public PHQ4QuestionSeekbar(Context context) {
        this(context, null);
    }

    public PHQ4QuestionSeekbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        tvQuestion = new TextView(context);
        tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        seekBar = new SeekBar(context);
        tvAnswer = new TextView(context);
        addView(tvQuestion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tvAnswer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves count, so the setProgress(0) call in setQuestion never selects
                // an answer.
                if (fromUser) {
                    select(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Releasing the bar selects its current step even if it never moved, so touching
                // and letting go at step 0 still answers the question.
                select(bar.getProgress());
            }
        });
    }

    public void setQuestion(PHQQuestionResponse question) {
        this.question = question;
        answers.clear();
        if (question.getAnswers() != null) {
            answers.addAll(question.getAnswers());
        }
        tvQuestion.setText(question.getQuestion());
        // Steps run from 0 to count minus 1 and match answer indexes; with 4 answers the bar runs
        // 0..3. With no answers the max is 0 and select rejects index 0.
        seekBar.setMax(Math.max(0, answers.size() - 1));
        seekBar.setProgress(0);
        selectedIndex = -1;
        tvAnswer.setText("");
    }

    public PHQQuestionResponse getQuestion() {
        return question;
    }

    public void setOnAnswerChangedListener(OnAnswerChangedListener listener) {
        this.listener = listener;
    }

    public boolean isAnswered() {
        return selectedIndex >= 0;
    }

    /**
     * The chosen answer's value, or -1 while unanswered.
     */
    public int getSelectedValue() {
        return isAnswered() ? answers.get(selectedIndex).getValue() : -1;
    }

    private void select(int index) {
        // Ignores steps with no answer, such as any step when the answer list is empty.
        if (index < 0 || index >= answers.size()) {
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        tvAnswer.setText(answers.get(index).getText());
        // A drag followed by a release on the same step calls select twice but notifies only once.
        if (changed && listener != null) {
            listener.onAnswerChanged(this, answers.get(index).getValue());
        }
    }
}
