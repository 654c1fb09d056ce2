/*
 * Builds and shows two kinds of list dialog: a single-choice list made from inflated layout views
 * and sized to a fraction of the screen, and a multi-choice list whose answers come back as keys.
 * The single-choice path inflates one item view per string and wires each click to the caller's
 * listener by position before it creates the dialog. The multi-choice path copies labels and keys
 * into static arrays that its check and confirm handlers read later, so each call replaces the
 * arrays used by any dialog already showing. Both methods show the dialog before returning it.
 */
package epd.utils.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Person.bean.DialogItemInfo;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;

public class DialogUtil {

    /**
     * Check state for each option, indexed like params and keys. It is set from the preselected
     * keys, updated by the multi-choice listener, then read when the confirm button is pressed.
     */
    private static boolean[] selected = null;
    /**
     * Display labels for the multi-choice dialog, in the order of the item list passed in.
     */
    private static String[] params = null;
    /**
     * Keys parallel to params. These, not the labels, are matched against the preselection and
     * handed back on confirm.
     */
    private static String[] keys = null;

    /**
     * 选择对话框事件接口
     */
    public interface OnDialogSelect {

        /**
         * Receives the zero-based position of the tapped string in the array the dialog was built
         * from.
         */
        public void onSelect(int which);
    }

    /**
     * 多重列表对话框事件接口
     */
    public interface OnMultiDialogSelect {

        /**
         * Receives the keys of every checked option in list order; the list is empty when none are
         * checked.
         */
        public void onSelect(ArrayList<String> selects);
    }

    /**
     * 单选列表对话框，可设置列表背景、选项背景和选项文字颜色（传-1表示不设置）
     */
    @SuppressLint("NewApi")
    public static Dialog paramListDialog(final String[] params,
                                         Context mContext, int bodyBgResId, int itemBgResId,
                                         int itemTextColorResId, final OnDialogSelect listener) {

        // Passing -1 for any of the three resource ids keeps the layout's own look for that part.
        // Items are added in array order, so the index given to the listener equals the string's
        // position in params.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext,
                "epd_person_safe_area_choose_dialog"), null);
        LinearLayout body = (LinearLayout) view
                .findViewById(EfunResourceUtil.findViewIdByName(mContext, "dialog_body"));
        if (bodyBgResId != -1) {
            body.setBackgroundResource(bodyBgResId);
        }
        for (int i = 0; i < params.length; i++) {
            View viewItem = inflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext,
                    "epd_person_safe_area_choose_dialog_item"), null);
            body.addView(viewItem);
            TextView tv = (TextView) viewItem
                    .findViewById(EfunResourceUtil.findViewIdByName(mContext, "dialog_item"));
            tv.setText(params[i]);
            if (itemBgResId != -1) {
                tv.setBackgroundResource(itemBgResId);
            }
            if (itemTextColorResId != -1) {
                tv.setTextColor(mContext.getResources().getColor(itemTextColorResId));
            }
            // Only the first item's text view gets explicit zero-margin layout params; the others
            // keep the params from the item layout.
            if (i == 0) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, 0);
                tv.setLayoutParams(param);
            }
            // A final copy of the loop counter is needed because the anonymous listener captures
            // it; each item then reports its own position.
            final int index = i;
            viewItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onSelect(index);
                }
            });
        }
        AlertDialog.Builder builder = null;
        // Below API 11 the builder's own item list is used instead, and the inflated view is not
        // attached, because the addContentView call further down checks the same version.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            builder = new AlertDialog.Builder(mContext);
            builder.setItems(params, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onSelect(which);
                }
            });
        } else {
            // From API 11 on, the dialog gets the named style and no items; its content comes from
            // the inflated view added after show.
            builder = new AlertDialog.Builder(mContext, EfunResourceUtil.findStyleIdByName(mContext,
                    "dateDialog"));
        }
        Dialog dialog = builder.create();
        // The dialog is shown before the view is added, so its window exists when addContentView
        // runs.
        dialog.show();
        // Portrait takes two thirds of size[0] and half of size[1]; landscape takes half of
        // size[0] and three quarters of size[1]. For example, 1080 by 1920 in portrait gives 720
        // by 960, and 1920 by 1080 in landscape gives 960 by 810.
        int[] size = Screen.getAvailableScreen(mContext);
        int[] realSize = new int[2];
        if (Screen.isPortrait(mContext)) {
            realSize[0] = size[0] * 2 / 3;
            realSize[1] = size[1] * 1 / 2;
        } else {
            realSize[0] = size[0] * 1 / 2;
            realSize[1] = size[1] * 3 / 4;
        }
        // With fewer than four items the height wraps the content instead of using the fixed
        // fraction, so short lists leave no empty space; the width stays fixed.
        if (params.length < 4) {
            realSize[1] = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                realSize[0], realSize[1]);
        if (android.os.Build.VERSION.SDK_INT >= 11 && dialog.getWindow() != null) {
            dialog.getWindow().addContentView(view, layoutParams);
        }
        return dialog;
    }

    @SuppressLint("NewApi")
    public static Dialog paramListMultiCheckDialog(Context mContext, ArrayList<DialogItemInfo> array, String[] selectParams,
                                                   final OnMultiDialogSelect listener) {
        // Stays null and nothing is shown when array is null, so callers must check the result.
        Dialog dialog = null;
        if (array != null) {
            params = new String[array.size()];
            keys = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                params[i] = array.get(i).getValue();
                keys[i] = array.get(i).getKey();
            }
            selected = new boolean[params.length];
            // An option starts checked when its key equals any entry in selectParams. For example,
            // keys a, b, c with selectParams {c} give false, false, true; a null selectParams
            // leaves all options unchecked.
            for (int i = 0; i < params.length; i++) {
                selected[i] = false;
                if (selectParams != null) {
                    for (int j = 0; j < selectParams.length; j++) {
                        if (keys[i].equals(selectParams[j])) {
                            selected[i] = true;
                        }
                    }
                }
            }
            // The two-argument builder constructor, which applies the named dialog style, exists
            // from API 11.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, EfunResourceUtil.findStyleIdByName(
                    mContext, "dateDialog"));
            DialogInterface.OnMultiChoiceClickListener listeners = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which,
                                    boolean isChecked) {
                    // Keeps the shared array in step with the check boxes so the confirm handler
                    // sees the current choices.
                    selected[which] = isChecked;
                }
            };
            builder.setMultiChoiceItems(params, selected, listeners);

            DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Collects the keys of checked rows in index order. For example, selected
                    // false, true, true with keys a, b, c yields [b, c].
                    ArrayList<String> keysList = new ArrayList<String>();
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i]) {
                            keysList.add(keys[i]);
                        }
                    }
                    listener.onSelect(keysList);
                }
            };
            // Only the confirm button reports a result; closing the dialog any other way calls no
            // listener.
            builder.setPositiveButton(LanguageUtil.getString(mContext, "cs_response_confirm"), btnListener);
            dialog = builder.create();
            dialog.show();
        }
        return dialog;
    }

}
