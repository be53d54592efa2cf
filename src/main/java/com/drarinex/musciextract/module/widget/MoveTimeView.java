/*
 * Shows a time text between left and right buttons that keep firing while held. Pressing a button
 * posts message 1 to a main-looper handler, whose handleMessage calls onClick and posts the
 * message again until the finger lifts or the gesture is cancelled. onClick routes by view id to
 * the listener. setMTListener must be called before any button is pressed, since onClick uses the
 * listener without a null check.
 */
package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;
import app.media2.WeakCallbackHandler;

public class MoveTimeView extends LinearLayout implements View.OnClickListener, Handler.Callback {
    private MoveTimeListener listener;
    private TextView leftBtn;
    private TextView rightBtn;
    private TextView timeText;
    /**
     * Runs handleMessage on the main thread, where the button views and the listener calls are
     * handled.
     */
    private WeakCallbackHandler handler = new WeakCallbackHandler(Looper.getMainLooper(), this);

    public interface MoveTimeListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    public MoveTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_move_time_view_layout, this);
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        timeText = findViewById(R.id.time_text);
        // Only touch listeners are attached; onClick is reached only through handleMessage, so a
        // press fires at least once, right after ACTION_DOWN.
        leftBtn.setOnTouchListener(touchListener);
        rightBtn.setOnTouchListener(touchListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message what 1 carries the pressed button in obj; each run re-posts itself after 1 ms,
        // so the listener keeps firing until ACTION_UP or ACTION_CANCEL clears the queue.
        if (msg.what == 1) {
            View btn = (View) msg.obj;
            onClick(btn);
            if (handler != null) {
                Message message = Message.obtain(handler, 1, btn);
                handler.sendMessageDelayed(message, 1L);
            }
        }
        // The result is not used: WeakCallbackHandler only forwards the message here.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Views with any other id are ignored.
            if (view.getId() == R.id.left_btn) {
                listener.onLeftClick(view);
            } else if (view.getId() == R.id.right_btn) {
                listener.onRightClick(view);
            }
        }
    }

    public void setMTListener(MoveTimeListener listener) {
        this.listener = listener;
    }

    public void setTimeText(String string) {
        timeText.setText(string);
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (handler != null) {
                    Message message = Message.obtain(handler, 1, view);
                    handler.sendMessage(message);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (handler != null) {
                    // Removes every pending message, which stops the repeat loop for both buttons.
                    handler.removeCallbacksAndMessages(null);
                }
            }
            // Returning true consumes every event, so the buttons do no click handling of their
            // own.
            return true;
        }
    };
}
