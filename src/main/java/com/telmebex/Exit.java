package com.telmebex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.telmebex.picturequoteseditor.R;

/**
 * Exit screen started by the editor's back key: asks whether to leave the app.
 */
public class Exit extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);

		// Both buttons share onClick, which tells them apart by id.
		findViewById(R.id.exit_yes).setOnClickListener(this);
		findViewById(R.id.exit_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Yes closes this screen and the editor below it; No returns to the editor.
		if (v.getId() == R.id.exit_yes) {
			finishAffinity();
		} else {
			// Any view other than exit_yes finishes only this screen.
			finish();
		}
	}
}
