package com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document.events;

/**
 * 文档当前页变化监听
 */
public interface DecoingListener {
	/**
	 * page is one-based and is sent only when it changes.
	 */
	void onChanged(int page);
}
