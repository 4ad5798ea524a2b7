package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.os.AsyncTask;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.IAsyncCallback;

/**
 * Runs each callback's workToDo off the UI thread, then its onComplete on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	private IAsyncCallback[] callbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		callbacks = params;
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}
