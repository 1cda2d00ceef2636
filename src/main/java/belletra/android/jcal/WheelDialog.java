/*
 * Shows a themed dialog with a title, a wheel of string choices starting at a given index, and OK
 * and Cancel buttons. iWheelNow follows the wheel's current item on each change. Both buttons only
 * dismiss; because they are public, a caller may set its own click listeners, which replace these.
 */
package belletra.android.jcal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import daidai.wheel.widget.ArrayWheelAdapter;
import daidai.wheel.widget.OnWheelChangedListener;
import daidai.wheel.widget.WheelView;

public class WheelDialog extends Dialog {
	private TextView iTitle;

	private WheelView iWheel;

	public Button iButtonOK;

	public Button iButtonCancel;

	public int iWheelNow;

	public WheelDialog(Context context, String aTitle, int aIndex, String[] aItems) {
		super(context, R.style.Theme_WheelDialog);

		setContentView(R.layout.wheel_dialog);

		iTitle = (TextView) this.findViewById(R.id.wheel_dialog_title);
		iWheel = (WheelView) this.findViewById(R.id.wheel_year);
		iButtonOK = (Button) this.findViewById(R.id.wheel_dialog_ok);
		iButtonCancel = (Button) this.findViewById(R.id.wheel_dialog_ng);

		iTitle.setText(aTitle);
		iWheel.setAdapter(new ArrayWheelAdapter<String>(aItems));
		iWheel.setCurrentItem(aIndex);
		// Read back from the wheel, so iWheelNow matches the shown item even if no change event
		// ever fires.
		iWheelNow = iWheel.getCurrentItem();

		// save current item when wheel changed
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		    public void onChanged(WheelView wheel, int oldValue, int newValue) {
		    	// Updated on every change, so after either button closes the dialog it holds the
		    	// last selected index.
		    	iWheelNow = iWheel.getCurrentItem();
		    }
		};
		iWheel.addChangingListener(wheelListener);

		iButtonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WheelDialog.this.dismiss();
			}
		});
		iButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WheelDialog.this.dismiss();
			}
		});
	}
}
