/*
 * Stand-in for the PasscodeView of com.hanks:passcodeview, which no registry here serves: a tip
 * line, the digits entered so far shown as dots, and keys 0-9, with only the members the app calls.
 */
package com.hanks.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasscodeView extends LinearLayout {

    /** Sets a new passcode, asked twice; the other types check the local passcode. */
    private static final int TYPE_SET = 0;

    private final TextView tip;
    private final TextView dots;
    private final StringBuilder entered = new StringBuilder();
    private int passcodeLength = 4;
    private int passcodeType;
    private String firstInputTip = "Enter passcode";
    private String localPasscode = "";
    private String firstInput;
    private PasscodeViewListener listener;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tip = new TextView(context);
        tip.setText(firstInputTip);
        addView(tip);
        dots = new TextView(context);
        addView(dots);
        LinearLayout row = null;
        for (int i = 1; i <= 10; i++) {
            if (i % 3 == 1) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String digit = String.valueOf(i % 10);
            Button key = new Button(context);
            key.setText(digit);
            key.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    input(digit);
                }
            });
            row.addView(key);
        }
    }

    public PasscodeView setPasscodeLength(int passcodeLength) {
        this.passcodeLength = passcodeLength;
        return this;
    }

    public PasscodeView setFirstInputTip(String firstInputTip) {
        this.firstInputTip = firstInputTip;
        tip.setText(firstInputTip);
        return this;
    }

    public PasscodeView setPasscodeType(int passcodeType) {
        this.passcodeType = passcodeType;
        return this;
    }

    public PasscodeView setLocalPasscode(String localPasscode) {
        this.localPasscode = localPasscode;
        return this;
    }

    public PasscodeView setListener(PasscodeViewListener listener) {
        this.listener = listener;
        return this;
    }

    private void input(String digit) {
        entered.append(digit);
        if (entered.length() == passcodeLength) {
            String code = entered.toString();
            entered.setLength(0);
            if (passcodeType != TYPE_SET) {
                check(code.equals(localPasscode), code, "Wrong passcode");
            } else if (firstInput == null) {
                firstInput = code;
                tip.setText("Enter it again");
            } else {
                boolean same = code.equals(firstInput);
                firstInput = null;
                check(same, code, "The passcodes differ. " + firstInputTip);
            }
        }
        dots.setText(new String(new char[entered.length()]).replace('\0', '\u25CF'));
    }

    private void check(boolean right, String code, String failTip) {
        if (right) {
            listener.onSuccess(code);
        } else {
            tip.setText(failTip);
            listener.onFail(code);
        }
    }

    public interface PasscodeViewListener {
        void onSuccess(String number);

        void onFail(String number);
    }
}
