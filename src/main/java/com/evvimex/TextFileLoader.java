/*
 * Reads a whole file as text on a worker thread. It then posts either the content or an error
 * message to the activity's handler.
 */
package com.evvimex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class TextFileLoader implements Runnable {
	
		final TextActivity activity;
		final String path;

		TextFileLoader(TextActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		public void run() {
			final StringBuilder content = new StringBuilder();
			BufferedReader in = null;
			boolean finish = false;
			try {
				in = new BufferedReader(new FileReader(path));
				// The file is read in 1024-char chunks. Appending only count chars keeps a short
				// last chunk from adding old buffer data.
				char[] readBuffer = new char[1024];
				int count;
				while ((count = in.read(readBuffer)) != -1) {
					content.append(readBuffer, 0, count);
				}
				in.close();
			} catch (IOException e) {
				try { if (in != null) in.close(); } catch (IOException closeError) { }
				activity.handler.post(new ReadErrorRunnable(this));
				finish = true;
			} finally {
				if (finish) {
					return;
				}
				activity.handler.post(new TextPostRunnable(this, content));
			}
		}
	}
