package com.galmevia.biblewatch;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * gateway methods to private io and constants
 */
public class Util {

	/**
	 * Prepare a restring
	 * 
	 * @param word
	 *            input string of words
	 * @param offset
	 *            starting offset
	 * @param maxChars
	 *            number of characters to allow per string
	 * 
	 * @return int -- pointer into word list requesting "stop at" this word
	 */
	public static int prepRestring(String[] word, int offset, int maxChars) {
		// Greedy fill: returns the index after the last word that fits. With "In the beginning"
		// and maxChars 10, "In the" uses 6, adding " beginning" would reach 16, so offset+2 is
		// returned. A first word longer than maxChars returns offset, so no word is taken.
		int incr = 0;
		int byteCt = 0;
		boolean ok = true;

		while (ok) {
			int nextSize = 0;
			/** 1) determine if 1 character is needed for interword space */
			if (incr > 0) {
				nextSize++;
			}
			/** 2) determine if requested word is within bounds */
			int tmpIdx = offset + incr;
			if (tmpIdx < word.length) {
				/** 3) test if word can be appended */
				nextSize += word[tmpIdx].length();
				if ((byteCt + nextSize) <= maxChars) {
					incr++;
					byteCt += nextSize;
				} else {
					ok = false;
				}
			} else {
				ok = false;
			}
		}
		return offset + incr;
	}

	/**
	 * @param word
	 *            array of words
	 * @param idx1
	 *            lower limit starting position
	 * @param idx2
	 *            upper limit ending position
	 * 
	 * return string non-breaking-space joined
	 */
	public static String restring(String[] word, int idx1, int idx2) {
		// Null when idx1 is past the end. If idx2 <= idx1, word[idx1] alone is returned.
		// Non-breaking spaces stop the view from wrapping inside a line.
		if (idx1 >= word.length) {
			return null;
		} else {
			final StringBuilder str = new StringBuilder();
			str.append(word[idx1]);
			for (int i = idx1 + 1; i < idx2; i++) {
				str.append(Const.NBSPACE);
				str.append(word[i]);
			}
			return str.toString();
		}
	}

	/**
	 * @param shortname
	 *            short name used to contain data (e.g. /Gen/, etc.)
	 * @param chapter
	 *            three-digit chapter number
	 * @param idx
	 *            verse index (0-based)
	 * 
	 * @return String that requested verse.
	 */
	public static String getVerseText(String shortname, String chapter, int idx) {
		String filename = Const.BIBLE_DIR + "/" + shortname + "/" + chapter;
		return Io.read(filename, idx);
	}

	/**
	 * @return String whole contents of file
	 */
	public static String getDirStr() {
		String filename = Const.BIBLE_DIR + "/" + Const.DIR_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * @return String whole contents of file
	 */
	public static String getMasterIndexStr() {
		String filename = Const.BIBLE_DIR + "/" + Const.IDX_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * @return String whole contents of file
	 */
	public static String masterLongNameStr() {
		String filename = Const.BIBLE_DIR + "/" + Const.LONG_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * @return String whole contents of file
	 */
	public static String masterShortNameStr() {
		String filename = Const.BIBLE_DIR + "/" + Const.SHORT_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * @return String whole contents of file
	 */
	public static String masterFirstIdxStr() {
		String filename = Const.BIBLE_DIR + "/" + Const.FIRST_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * @return String whole contents of file
	 */
	public static String masterLastIdxStr() {
		String filename = Const.BIBLE_DIR + "/" + Const.LAST_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * @param vidx
	 *            verse offset (0-based)
	 * 
	 * @return String
	 */
	public static String getBookInfo(int vidx) {
		String filename = Const.BIBLE_DIR + "/" + Const.IDX_DB;
		return Io.idBook(filename, vidx);
	}

	/**
	 * @param shortname
	 *            short name for bible items. e.g. Gen, Exo, Levi, Num, etc.
	 * @param offset
	 *            0-based verse offset
	 * 
	 * @return String
	 */
	public static String getChapterInfo(String shortname, int offset) {
		String filename = Const.BIBLE_DIR + "/" + shortname + "/" + Const.IDX_DB;
		return Io.idChapter(filename, offset);
	}

	/**
	 * @param dirName
	 *            directory name of the book
	 * 
	 * @return String whole contents of the book's first index file
	 */
	public static String getBookFirstIdxStr(String dirName) {
		String filename = Const.BIBLE_DIR + "/" + dirName + "/" + Const.FIRST_DB;
		return Io.getFileContents(filename);
	}

	/**
	 * Divide & conquer approach to find the book for a given verse index
	 * 
	 * @param idx
	 *            int of interest
	 * @param lastIdx
	 *            sorted array of the last verse index of each book
	 * 
	 * @return int slot number of lastIdx.
	 */

	public static int binarySearchLastIdx(int idx, String[] lastIdx) {
		// Returns the first slot whose last index is >= idx. With {10,20,30}, idx 15 gives 1 and
		// idx 5 gives 0. An idx past the last entry returns the last slot, and an empty array
		// returns 0.
		int low = 0;
		int high = lastIdx.length - 1;

		while (low < high) {
			// Rounds up so mid is always above low and the range shrinks every pass.
			int mid = (low + high + 1) / 2;
			if (idx > Integer.parseInt(lastIdx[mid])) {
				low = mid + 1;
			} else { // lowIdx <= val
				// mid equals high only when two slots remain; low has not been compared yet, so it
				// is checked directly.
				if (high == mid) { // only when two slots remain
					if (idx > Integer
							.parseInt(lastIdx[low])) {
						low = high;

					} else {
						return low;
					}
				}
				high = mid;
			}
		}
		return low;
	}

	/**
	 * @return Point reference to size of watch's configuration
	 */
	public static Point getScreenSize() {
		// Uses the context held by MgrContext, which must be set before this is called.
		final WindowManager wm = (WindowManager) MgrContext.context().getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		return size;
	}

	/**
	 * @param dir
	 *            directory name of the book
	 * @param chapter
	 *            chapter number (1-based)
	 * @param vno
	 *            verse number (1-based)
	 * 
	 * @return int verse index (0-based)
	 */
	public static int bookChapterVerse2Idx(String dir, String chapter, int vno) {
		/** 1) lookup from dir */
		return dirChapter2Off(dir, chapter) + vno - 1;
	}

	/**
	 * @param dir
	 * @param chapter
	 *            (1-based)
	 * 
	 * @return int offset to first chapter index
	 */
	private static int dirChapter2Off(String dir, String chapter) {
		int chapterIdx = Integer.valueOf(chapter) - 1;
		String[] offset = getBookFirstIdxStr(dir).split(Const.EOL);
		return Integer.valueOf(offset[chapterIdx]);
	}

	// gateway to debug prefs and stuff

	/**
	 * Increase Exec Ct
	 */
	public static void tickExec() {
		// Debug counter kept in preferences, increased by one per call.
		int execCt = IoPrefs.getExecCt();
		IoPrefs.setExecCt(execCt + 1);
	}

	/**
	 * Increase IO Ct
	 */
	public static void tickIo() {
		int ioCt = IoPrefs.getIoCt();
		IoPrefs.setIoCt(ioCt + 1);
	}

}
