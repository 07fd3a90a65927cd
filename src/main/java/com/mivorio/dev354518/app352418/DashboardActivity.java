/*
 * Builds a ListView in code, fills it from DashboardAdapter, and on a row tap starts the activity
 * whose full class name sits at that row's index in R.array.activity_000_classes. The adapter is
 * refreshed each time the activity restarts and released when it is destroyed.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The launcher: one row per section, each opening the activity class named beside its title.
 */
public class DashboardActivity extends SherlockActivity implements ClassNamesProvider, AdapterView.OnItemClickListener {

	private DashboardAdapter adapter;

	@Override
	public String[] getClassNamesArray(Context context) {
		return context.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		// The framework id gives the list a fixed id, so its state such as scroll position can be
		// saved and restored when the activity is recreated.
		list.setId(android.R.id.list);
		adapter = new DashboardAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Row position indexes the class-name array directly, so the adapter's rows must
			// follow that array's order; a name with no matching class is swallowed and nothing
			// opens.
			startActivity(new Intent(this, Class.forName(getClassNamesArray(this)[position])));
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the user comes back from a section, before the list is shown again.
		adapter.refreshResources(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After super.onDestroy, so the adapter is released only once the activity is gone.
		adapter.release();
	}
}
