/*
 * Dialog with a title, a message and yes/cancel buttons, built from the dlg_comm_msg_alert10
 * layout. The constructor fills in the texts and keeps both buttons; the caller then attaches
 * their actions through SetButtonYes and SetButtonCancel. Until then, a tap on either button does
 * nothing.
 */
package com.example.u8x_ceqiang.browse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

//提示框：标题、内容、确定和取消
public class Dlg_Comm_MsgAlert10 extends Dialog {
    private Button mBtnYes;
    private Button mBtnCancel;

    public Dlg_Comm_MsgAlert10(Context context, String strTitle, String strMsg, boolean bCancelable) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_comm_msg_alert10);
        ((TextView) findViewById(R.id.dlg_title)).setText(strTitle);
        ((TextView) findViewById(R.id.dlg_message)).setText(strMsg);
        mBtnYes = findViewById(R.id.dlg_yes);
        mBtnCancel = findViewById(R.id.dlg_cancel);
        // With false, neither the back key nor a touch outside dismisses the dialog, so only a
        // button action can close it.
        setCancelable(bCancelable);
    }

    public void SetButtonYes(View.OnClickListener listener) {
        mBtnYes.setOnClickListener(listener);
    }

    public void SetButtonCancel(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
    }
}
