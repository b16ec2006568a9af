/*
 * Shows a centered dialog that cannot be cancelled, with a title and body from string resources
 * and two buttons that report to a ConfirmCallback. The caller sets the listener and then calls
 * show. onCreateView sets up the window, inflates the layout and wires the buttons, and each click
 * calls the callback before dismissing. If the normal show throws, the fragment is added again
 * through a transaction that tolerates state loss, after DialogFragment's internal shown flags are
 * reset by reflection.
 */
package com.garrilix.splash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.splash.R;

import java.lang.reflect.Field;

import unnamed.ConfirmCallback;

public class UserReAgreementDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and read by bindViews to build the title, so it is null until the
     * view is created.
     */
    private Activity activity;
    /**
     * May stay null, in which case a click only dismisses the dialog.
     */
    private ConfirmCallback listener;

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    /**
     * Must run after activity is assigned, because the title is the activity's app name resource
     * followed by a fixed suffix. Both buttons send their clicks to onClick in this class.
     */
    private void bindViews(View view) {
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView btnAgree = view.findViewById(R.id.btn_agree);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView contentTv = view.findViewById(R.id.contentTv);
        titleTv.setText(activity.getString(R.string.app_name) + "无权限说明");
        contentTv.setText(getString(R.string.user_re_agreement));
        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    /**
     * The state-loss variant keeps a dismiss from throwing after the host has saved its state, and
     * any other exception is only printed.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agree) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        // Runs for every click that reaches this listener, so the dialog closes whether or not a
        // callback was present.
        dismissSafely();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();

        // Window setup is skipped when there is no dialog or no activity, but the layout is still
        // inflated and bound.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            // Together with the back-key handler below, this leaves the two buttons as the only
            // way to close the dialog.
            dialog.setCancelable(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            // A transparent window background lets the inflated layout define the visible shape.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_re_agreement, container, false);
        bindViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming both the down and the up event of the back key keeps it from reaching
                // the dialog's default cancel handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Queues a removal of this instance before show queues its add, so any earlier
            // attachment of the same fragment is cleared first.
            ft.remove(this);
            ft.commit();

            super.show(manager, tag);
        } catch (Exception ex) {
            // Any exception on the normal path, such as a commit after the host saved its state,
            // falls back to the reflection route.
            showWithReflection(manager, tag);
        }
    }


    /*
     * 通过反射重置DialogFragment的显示状态，再以commitAllowingStateLoss()添加，用于常规show()失败时
     */
    public void showWithReflection(FragmentManager manager, String tag) {
        try {
            // Clearing mDismissed and setting mShownByMe give the state that show would set. A
            // failed lookup is only printed, and the add below still runs.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the add go through even after the host has saved its state.
        ft.commitAllowingStateLoss();
    }

}
