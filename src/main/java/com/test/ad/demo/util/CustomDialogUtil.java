/*
 * Builds a title-less Android dialog from a layout looked up by its resource name at runtime. It
 * gives the dialog a transparent, wrap-content window and wires two buttons, also looked up by id
 * name, to a DialogButtonClickListener. The show variant displays the dialog and reports success
 * as a boolean, while the create variant hands back the unshown dialog or null. The shorter
 * overloads default the button names to "btn_watch_ad" and "btn_cancel" and the listener to null.
 * With a null listener each wired button just dismisses the dialog; with a listener, dismissing is
 * left to the listener.
 */
package com.test.ad.demo.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * 自定义dialog工具类
 * 提供通用的自定义dialog显示功能
 */
public class CustomDialogUtil {
    
    /**
     * Log tag for the missing-layout and exception messages below.
     */
    private static final String TAG = "CustomDialogUtil";
    
    /**
     * dialog按钮点击回调接口
     */
    public interface DialogButtonClickListener {
        /**
         * Called by the positive button; the dialog is passed in because, once a listener is set,
         * nothing else dismisses it.
         */
        void onPositiveClick(Dialog dialog);
        /**
         * Called by the negative button, with the same duty to dismiss the dialog if that is
         * wanted.
         */
        void onNegativeClick(Dialog dialog);
    }
    
    /**
     * 显示自定义dialog
     * @param activity 当前Activity
     * @param layoutFileName 布局文件名（不包含.xml后缀）
     * @param positiveButtonId 正面按钮ID
     * @param negativeButtonId 负面按钮ID
     * @param listener 按钮点击监听器
     * @return 是否显示成功
     */
    public static boolean showCustomDialog(Activity activity, String layoutFileName, 
                                         String positiveButtonId, String negativeButtonId,
                                         DialogButtonClickListener listener) {
        // Any exception thrown while building or showing the dialog is caught and reported as
        // false, so callers only need to check the result.
        try {
            Dialog dialog = new Dialog(activity);
            // Must come before setContentView, since Android rejects window feature requests after
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            // 通过资源服务展开布局获取自定义布局
            LayoutInflater inflater = LayoutInflater.from(activity);
            // getIdentifier resolves the name at runtime and returns 0 when no layout of that name
            // exists in the app's package, e.g. a name with no matching res/layout file.
            int layoutResId = activity.getResources().getIdentifier(layoutFileName, "layout", activity.getPackageName());
            
            if (layoutResId == 0) {
                Log.e(TAG, "无法找到布局: " + layoutFileName);
                return false;
            }
            
            // Inflated with no parent, so the root's layout params are not applied; the window
            // size is set explicitly below instead.
            View dialogView = inflater.inflate(layoutResId, null);
            
            dialog.setContentView(dialogView);
            
            // 设置dialog窗口属性
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background and shape show
                // instead of the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
            
            // 设置取消按钮点击事件
            if (negativeButtonId != null && !negativeButtonId.isEmpty()) {
                // If the named view is missing, cancelButton is null and wiring is skipped without
                // error; if it exists but is not a Button, the cast throws and the whole call
                // returns false.
                Button cancelButton = dialogView.findViewById(activity.getResources().getIdentifier(negativeButtonId, "id", activity.getPackageName()));
                if (cancelButton != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener, not this method, decides whether the dialog closes.
                            if (listener != null) {
                                listener.onNegativeClick(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
            
            // 设置确认按钮点击事件
            if (positiveButtonId != null && !positiveButtonId.isEmpty()) {
                Button confirmButton = dialogView.findViewById(activity.getResources().getIdentifier(positiveButtonId, "id", activity.getPackageName()));
                if (confirmButton != null) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPositiveClick(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
            
            // Shown only after both buttons are wired, so no click can arrive before its handler
            // exists.
            dialog.show();
            return true;
            
        } catch (Exception e) {
            // Only the layout name and exception message are logged; the caller sees just false.
            Log.e(TAG, "显示自定义dialog失败 (" + layoutFileName + "): " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 显示自定义dialog（使用默认按钮ID）
     * @param activity 当前Activity
     * @param layoutFileName 布局文件名（不包含.xml后缀）
     * @param listener 按钮点击监听器
     * @return 是否显示成功
     */
    public static boolean showCustomDialog(Activity activity, String layoutFileName, DialogButtonClickListener listener) {
        // Uses the default button names, so the layout must use those ids for clicks to be
        // handled.
        return showCustomDialog(activity, layoutFileName, "btn_watch_ad", "btn_cancel", listener);
    }
    
    /**
     * 显示自定义dialog（仅显示，不处理点击事件）
     * @param activity 当前Activity
     * @param layoutFileName 布局文件名（不包含.xml后缀）
     * @return 是否显示成功
     */
    public static boolean showCustomDialog(Activity activity, String layoutFileName) {
        // A null listener means both default buttons simply dismiss the dialog.
        return showCustomDialog(activity, layoutFileName, null);
    }
    
    /**
     * 创建自定义dialog但不显示
     * @param activity 当前Activity
     * @param layoutFileName 布局文件名（不包含.xml后缀）
     * @param positiveButtonId 正面按钮ID
     * @param negativeButtonId 负面按钮ID
     * @param listener 按钮点击监听器
     * @return 创建的dialog，失败返回null
     */
    public static Dialog createCustomDialog(Activity activity, String layoutFileName, 
                                          String positiveButtonId, String negativeButtonId,
                                          DialogButtonClickListener listener) {
        // Same construction as showCustomDialog, but the caller receives the dialog and must call
        // show() itself.
        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            // 通过资源服务展开布局获取自定义布局
            LayoutInflater inflater = LayoutInflater.from(activity);
            int layoutResId = activity.getResources().getIdentifier(layoutFileName, "layout", activity.getPackageName());
            
            if (layoutResId == 0) {
                Log.e(TAG, "无法找到布局: " + layoutFileName);
                // A missing layout gives null instead of false, so callers must null-check the
                // result.
                return null;
            }
            
            View dialogView = inflater.inflate(layoutResId, null);
            
            dialog.setContentView(dialogView);
            
            // 设置dialog窗口属性
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
            
            // 设置取消按钮点击事件
            if (negativeButtonId != null && !negativeButtonId.isEmpty()) {
                Button cancelButton = dialogView.findViewById(activity.getResources().getIdentifier(negativeButtonId, "id", activity.getPackageName()));
                if (cancelButton != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onNegativeClick(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
            
            // 设置确认按钮点击事件
            if (positiveButtonId != null && !positiveButtonId.isEmpty()) {
                Button confirmButton = dialogView.findViewById(activity.getResources().getIdentifier(positiveButtonId, "id", activity.getPackageName()));
                if (confirmButton != null) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPositiveClick(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
            
            // Returned without being shown, so the caller can adjust it first.
            return dialog;
            
        } catch (Exception e) {
            Log.e(TAG, "创建自定义dialog失败 (" + layoutFileName + "): " + e.getMessage());
            // Any failure during construction is reported as null.
            return null;
        }
    }
}
