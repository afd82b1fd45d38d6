/*
 * The app's dialogs, on android.app.AlertDialog: an item list, a message with OK / cancel, a
 * one-line input, and a plain dialog hosting a given view (the audio recorder).
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Every method builds, shows and returns its dialog in one call, so the caller gets a dialog that
 * is already on screen and may dismiss it later; no state is kept between calls.
 */
public class MMAlert {

    /**
     * Receives the index of the chosen item.
     */
    public interface OnAlertSelectId {
        /**
         * whichButton is the position, counted from 0, of the tapped entry in the items array
         * given to showAlert.
         */
        void onClick(int whichButton);
    }

    /**
     * Callbacks of the message and input dialogs. The EditText is null for a message dialog, whose
     * onOkListener receives an empty string.
     */
    public interface OnDialogClick {
        /**
         * Runs before the dialog is created and shown, not on a tap, so changes made here to the
         * field are already in place when the dialog opens.
         */
        void onClickPreListener(EditText editText);

        void onOkListener(String inputContent);

        void onCancelListener(EditText editText);
    }

    /**
     * A list of items; choosing one calls listener.onClick with its index. cancel, when given,
     * adds a button that only closes the dialog.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String cancel,
                                   final OnAlertSelectId listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so it is already closing
                // whatever the listener does next.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        if (!TextUtils.isEmpty(cancel)) {
            // With a null click listener the button only closes the dialog, which AlertDialog does
            // for any button.
            builder.setNegativeButton(cancel, null);
        }
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Together with setCancelable(true), both the back key and a tap outside close the list
        // without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * A message with OK and cancel buttons (the system's labels when ok / cancel are empty).
     */
    public static Dialog showAlert(Context context, Drawable icon, String msg, String title, String ok,
                                   String cancel, final OnDialogClick listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // An empty or null ok falls back to the system label: with ok "", TextUtils.isEmpty is
        // true and the button reads android.R.string.ok.
        builder.setPositiveButton(TextUtils.isEmpty(ok) ? context.getString(android.R.string.ok) : ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // There is no input field here, so OK always passes "" and cancel
                            // passes a null EditText.
                            listener.onOkListener("");
                        }
                    }
                });
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancelListener(null);
                        }
                    }
                });
        // cancelable drives both the back key here and the outside tap below; with false, only the
        // two buttons close the dialog.
        builder.setCancelable(cancelable);
        if (listener != null) {
            // Called with null, because a message dialog has no field to prefill.
            listener.onClickPreListener(null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A one-line input under a title. onClickPreListener may prefill the field before it shows;
     * OK passes the trimmed text to onOkListener. buttonColor colours both buttons' text.
     */
    public static Dialog showInputDialog(Context context, String hint, String title, String ok, String cancel,
                                         int buttonColor, final OnDialogClick listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        FrameLayout frame = new FrameLayout(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        // Sides get 20dp, the top half of that and the bottom none; at density 2.0 that is 40px at
        // the sides and 40 / 2 = 20px on top.
        frame.setPadding(padding, padding / 2, padding, 0);
        frame.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(frame);
        builder.setPositiveButton(TextUtils.isEmpty(ok) ? context.getString(android.R.string.ok) : ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The text is trimmed, so "  abc " arrives as "abc" and a field
                            // holding only spaces arrives as "".
                            listener.onOkListener(editText.getText().toString().trim());
                        }
                    }
                });
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancelListener(editText);
                        }
                    }
                });
        if (listener != null) {
            // Runs before create and show, so text or a selection set by the listener is visible
            // as soon as the dialog appears.
            listener.onClickPreListener(editText);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are looked up only after show(), once the dialog has built them; the null
        // checks skip any button that is not there.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setTextColor(buttonColor);
        }
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextColor(buttonColor);
        }
        return dialog;
    }

    /**
     * A plain dialog showing the view, sized width x height (-2 wraps, -1 fills).
     */
    public static Dialog showAudioAlert(Activity activity, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(activity);
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view may have only one parent; taking it out of its earlier parent (for example a
        // dialog shown before) keeps setContentView from throwing IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        // The size is applied after show(); width and height are window layout values, and when
        // getWindow returns null the dialog keeps its default size.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        return dialog;
    }
}
