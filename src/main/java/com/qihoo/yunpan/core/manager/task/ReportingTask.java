/*
 * Runs runInBackground, holding on to any Throwable instead of letting it escape, then in
 * onPostExecute either hands the result to onSuccess or sends the error to the reporter. The error
 * is written by doInBackground and read by onPostExecute, so they must run in that order.
 */
package com.qihoo.yunpan.core.manager.task;

import com.qihoo.yunpan.core.manager.util.ActionController;
import com.qihoo.yunpan.core.util.AsyncTaskBase;

public abstract class ReportingTask<Params, Progress, Result> extends
		AsyncTaskBase<Params, Progress, Result> {
	private ActionController reporter = null;
	private Throwable error = null;

	public ReportingTask() {
	}

	public ReportingTask(ActionController reporter) {
		this.reporter = reporter;
	}

	public void setReporter(ActionController reporter) {
		this.reporter = reporter;
	}

	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		try {
			result = runInBackground(params);
		} catch (Throwable tr) {
			// A failure leaves result null; onSuccess is skipped, not called with that null.
			error = tr;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (error == null) {
			onSuccess(result);
		} else if (reporter != null) {
			reporter.reportError(65994753, error);
		}
		// Both are cleared after each run, so reusing the task needs setReporter again.
		error = null;
		reporter = null;
	}

	protected abstract Result runInBackground(Params... params);

	protected abstract void onSuccess(Result result);
}
