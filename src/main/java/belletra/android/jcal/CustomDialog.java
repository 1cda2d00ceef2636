/*
 * Builds a dialog that shows a title and a block of text, with the text inside a ScrollView so
 * that a long birthday list can scroll.
 */
package belletra.android.jcal;

import android.app.Dialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * タイトルと本文(誕生日の一覧)を表示するダイアログ
 * 戻るボタンか枠外のタップで閉じる
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, String title, String text) {
		super(context);
		setTitle(title);
		TextView tvText = new TextView(context);
		tvText.setText(text);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(tvText);
		setContentView(scroll);
		setCanceledOnTouchOutside(true);
	}
}
