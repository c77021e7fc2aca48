/*
 * Downloads a URL on a background thread into a timestamp-named file, then opens it through the
 * activity or shows an error dialog. onPreExecute shows a cancelable horizontal progress dialog,
 * and doInBackground streams the body in 4 KB chunks and publishes the running byte count.
 * onPostExecute closes the dialog, then picks the outcome from the returned Uri and from
 * mErrorCode and mMaxLen, which the background thread set. Every error dialog finishes the
 * activity when its button is pressed.
 */
package com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadPdfTask extends AsyncTask<String, Integer, Uri>
{
	private ProgressDialog mProgressDialog;
	private HttpURLConnection mHttpURLConnection;
	private int mErrorCode;
	private int mMaxLen;
	private BaseViewerActivity mActivity;

	public DownloadPdfTask(BaseViewerActivity activity)
	{
		mActivity = activity;
	}

	protected Uri doInBackground(String... params)
	{
		String url = params[0];

		File pdfTemp = new File(mActivity.getFilesDir(), "/pdf");
		// Deletes the whole pdf directory and its contents first, so each run discards earlier
		// downloads before mkdir recreates it.
		deleteFile(pdfTemp);

		if (!pdfTemp.exists())
		{
			pdfTemp.mkdir();
		}

		File file = new File(pdfTemp, System.currentTimeMillis() + "");

		try
		{
			URL downloadUrl = new URL(url);
			mHttpURLConnection = (HttpURLConnection) downloadUrl
					.openConnection();
			mHttpURLConnection.connect();
			mErrorCode = mHttpURLConnection.getResponseCode();
			// mMaxLen is set only on 200. Only 404 and 500 return early, so other codes still try
			// to read the body with mMaxLen left at 0.
			if (mErrorCode == HttpURLConnection.HTTP_OK)
			{
				mMaxLen = mHttpURLConnection.getContentLength();
			}
			else if ((mErrorCode == HttpURLConnection.HTTP_NOT_FOUND || mErrorCode == HttpURLConnection.HTTP_INTERNAL_ERROR))
			{
				return null;
			}

			FileOutputStream fos = new FileOutputStream(file);
			InputStream is = mHttpURLConnection.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			int cur_len = 0;

			while (true)
			{
				n = is.read(buf, 0, buf.length);
				cur_len += n;

				// Progress is published for each chunk, before the end-of-stream check.
				publishProgress(cur_len);
				if (n == -1)
				{
					break;
				}

				fos.write(buf, 0, n);
			}
			fos.flush();
			fos.close();
			is.close();

			return Uri.fromFile(file);
		}
		catch (Exception e)
		{
		}

		return null;
	}

	protected void onPreExecute()
	{
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("正在打开中......");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						// Cancelling the dialog cancels the task with interruption, and AsyncTask
						// then skips onPostExecute.
						cancel(true);
					}
				});
		mProgressDialog.setMax(100);
		mProgressDialog.show();
	}

	private void showErrorAlert(String title, String message)
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
		dlg.setTitle(title);
		dlg.setMessage(message);
		dlg.setNeutralButton("确定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mActivity.finish();
					}
				});
		dlg.show();
	}

	protected void onProgressUpdate(Integer... progress)
	{
		int len = progress[0];
		// The content length may be unknown or zero
		if (mMaxLen > 0)
		{
			// The long arithmetic keeps large byte counts from overflowing: 2048 bytes of 8192
			// gives 2048*100/8192 = 25 percent.
			mProgressDialog.setProgress((int) (len * 100L / mMaxLen));
		}
	}

	protected void onPostExecute(Uri result)
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}

		if (result != null)
		{
			try
			{
				// If open throws, an alert is shown instead, and its button finishes the activity.
				mActivity.open(result);
			}
			catch (Exception e)
			{
				AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
				dlg.setTitle("错误提示");
				dlg.setMessage("不是有效的附件文件！");
				dlg.setNeutralButton("确定",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								mActivity.finish();
							}
						});
				dlg.show();
			}
		}
		else
		{
			// A null result maps 404 and 500 to their own alerts, and any other code falls to the
			// default alert.
			switch (mErrorCode)
			{
			case HttpURLConnection.HTTP_NOT_FOUND:
				showErrorAlert("错误提示", "要打开的附件未找到！");
				break;
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				showErrorAlert("错误提示", "服务器内部发送错误！");
				break;
			default:
				showErrorAlert("错误提示", "打开附件发生错误了！");
			}
		}
	}

	/**
	 * Removes a file, or removes a directory depth-first: its children recursively, then the
	 * directory itself. A path that does not exist is left alone.
	 */
	public static void deleteFile(File file)
	{
		if (file.exists())
		{
			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				File[] files = file.listFiles();

				for (int i = 0; i < files.length; i++)
				{
					deleteFile(files[i]);
				}
			}

			file.delete();
		}
	}
}
