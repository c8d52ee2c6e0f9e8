/*
 * Shows a full-width sheet at the bottom of the screen with album, camera and cancel buttons, and
 * reports the user's pick to the OnSelectListener passed to the constructor. The constructor sets
 * the window layout, and onCreate then inflates the layout and wires the buttons.
 */
package com.syvilix.evaluationtool.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvilix.evaluationtool.R;

public class ChoseImageDialog extends Dialog {

    private OnSelectListener mOnSelectListener;
    private Activity context;
    private View view;

    public ChoseImageDialog(Activity context, OnSelectListener onSelectListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.mOnSelectListener = onSelectListener;
        // The window settings are applied here, before onCreate sets the content, so the sheet
        // sits on the bottom edge with no decor padding and fills the screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性。
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Neither the back key nor a tap outside closes the dialog, so one of the three buttons is
        // the only way out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_chose_image, null);
        TextView bt_album = view.findViewById(R.id.bt_album);
        TextView bt_camera = view.findViewById(R.id.bt_camera);
        TextView bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album path dismisses and then calls back, while the camera path below calls
                // back and then dismisses. The listener must be non-null, or either click throws.
                dismiss();
                mOnSelectListener.clickChosePhoto();
            }
        });
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListener.clickTakePhoto();
                dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });

        setContentView(view);
    }

    public interface OnSelectListener{
        void clickChosePhoto();
        void clickTakePhoto();
    }
}
