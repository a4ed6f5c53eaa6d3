package com.galmevia.biblewatch;

/**
 * Parses recognized speech such as "first john 3 16" into 0-based book, chapter and verse indexes.
 * Any part that is not matched stays 0.
 */
public class MgrVoice {

	/** stored strings, static-tics */
	private static String WHITESPACE="\\s+",BOOK="book", CHAPTER="chapter", VERSE="verse",
		GOSPEL="gospel", EPISTLE="epistle", OF="of", VERSES="verses", THE="the",
		FIRST="first", SECOND="second",  THIRD="third",
		X1ST="1st", X2ND="2nd", X3RD="3rd",
		WORD1="one", WORD2="two",WORD3="three",WORD4="four",WORD5="five",WORD6="six",WORD7="seven",WORD8="eight",WORD9="nine",
		DIG1="1",DIG2="2",DIG3="3",DIG4="4",DIG5="5",DIG6="6",DIG7="7",DIG8="8", DIG9="9";
	
	/** splits text into single words */
	private String[] words;
	
	/** iterates through single words checking some patterns */
	private int currIdx=0;
	
	/** book name */
	private String bookName="";
	
	/** long book names */
	private String[] longNames = MgrAssets.longNames();
	
	/** directory portion to bible database */
	private String dirName;
	
	/** book index */
	public int bix=0;
	
	/** chapter index */
	public int cix=0;
	
	/** verse index */
	public int vix=0;
	
	/** results of voice recognition */
	public boolean isValid=true;

	/** parses book, chapter and verse from the recognized text */
	public MgrVoice(String voiceText) {
		String tmpWords=voiceText;
		// Colons and hyphens become spaces so "3:16" splits into separate chapter and verse words.
		tmpWords=tmpWords.replace(":"," ").replace("-", " ");
		tmpWords=PhoneMgrVoice.teensAndTens(tmpWords);
		tmpWords=tmpWords.replace(WORD1, DIG1);
		tmpWords=tmpWords.replace(WORD2, DIG2);
		tmpWords=tmpWords.replace(WORD3, DIG3);
		tmpWords=tmpWords.replace(WORD4, DIG4);
		tmpWords=tmpWords.replace(WORD5, DIG5);
		tmpWords=tmpWords.replace(WORD6, DIG6);
		tmpWords=tmpWords.replace(WORD7, DIG7);
		tmpWords=tmpWords.replace(WORD8, DIG8);
		tmpWords=tmpWords.replace(WORD9, DIG9);
		
		words = tmpWords.split(WHITESPACE);
		
		// Only setBookIdx can clear isValid, so chapter and verse are parsed only after a book was
		// found.
		if (isValid)
			setBookIdx();
		if (isValid)
			setChapterIdx();
		if (isValid)
			setVerseIdx();
	}
	
	/** 
	 * @param candidate name
	 * 
	 * @return boolean found
	 */
	private boolean isBook(String candidate) {
		int idx = newBookIdx(candidate);

		boolean found;
		
		if (idx == -1) {
			found = false;
		} else {
			bix = idx;
			found = true;
		}
		return found;
	}
	
	   /** 
    * @param name
    * 
    * @return int idx, -1 if not found
    */
   private int newBookIdx(String name) {
	   int i;
	   for (i=0; i < Const.TOT_BOOK_COUNT; i++) {
		   // Prefix match: the first of the long names starting with the candidate wins.
		   if (longNames[i].startsWith(name)) {
			   return i;
	   	   }
	   }
	   return -1;
	}

	
	/**
	 * Cycles through the words until a book name word is found;
	 * filler words and ordinals are skipped or collected as prefix
	 */
	private void setBookIdx() {
		// Filler words are skipped, and an ordinal sets a digit prefix, with the last ordinal
		// winning. The first other word ends the scan, e.g. "second kings" becomes "2 Kings". If
		// no such word is found, isValid stays true and bix stays 0.
		int ct = words.length;
		currIdx=0;
		while (currIdx < ct) {
			String word = words[currIdx].toLowerCase();
			if (!(THE.equals(word) || "".equals(word) ||
				  BOOK.equals(word) ||
				  GOSPEL.equals(word) ||
				  EPISTLE.equals(word) ||
				  OF.equals(word))) {

				// gather into one string
				if (DIG1.equals(word)) {
					bookName = DIG1;
				} else if (DIG2.equals(word)) {
					bookName = DIG2;
				} else if (DIG3.equals(word)) {
					bookName = DIG3;
				} else if (FIRST.equals(word)) {
					bookName = DIG1;
				} else if (SECOND.equals(word)) {
					bookName = DIG2;
				} else if (THIRD.equals(word)) {
					bookName = DIG3;
				} else if (X1ST.equals(word)) {
					bookName = DIG1;
				} else if (X2ND.equals(word)) {
					bookName = DIG2;
				} else if (X3RD.equals(word)) {
					bookName = DIG3;
				} else {
					// Initial capital to match the casing of the long names.
					String initcapWord = word.substring(0,1).toUpperCase() + word.substring(1);					
					if ("".equals(bookName)) {
						bookName = initcapWord;
					} else {
						bookName += " "+initcapWord;
					}
					isValid = isBook(bookName);
					return;
				}
			}
			currIdx++;
		}
	}

	/**
	 * Sets chapter index from the first number found after the book name;
	 * numbers beyond the book's chapter count are ignored.
	 */
	private void setChapterIdx() {						

		int ct = words.length;
		
		// Scanning resumes after the book word. The first number stops the scan even when it
		// exceeds the chapter count, which leaves cix unchanged.
		currIdx++;
		
		while (currIdx < ct) {
			String word = words[currIdx].toLowerCase();
			if (!(CHAPTER.equals(word))) {
				dirName = MgrAssets.bookDir(bix);
				try {
					int tmpCix=Integer.parseInt(word);
					int chapterCt=MgrAssets.chapterKount(dirName);
					
					if (tmpCix <= chapterCt) {
						/** note: 0-based */
						cix = tmpCix - 1;
					}
					return;
					
				} catch (NumberFormatException nfe) {
					//ignore it
				}
			}
			currIdx++;
		}	
	}
	

	private void setVerseIdx() {
		int ct = words.length;

		currIdx++;
		while (currIdx < ct) {
			String word = words[currIdx].toLowerCase();
			if (VERSE.equals(word) || VERSES.equals(word)) {
				// ignore it on purpose
			} else {
				try {
					int tmpVix = Integer.parseInt(word);
					// Depends on dirName, which setChapterIdx assigns when it reaches a word other
					// than "chapter".
					String chapter3 = MgrAssets.chapter3(cix);
					int verseCt = MgrAssets.verseKount(dirName, chapter3);

					if (tmpVix <= verseCt) {
						/** note: 0-based */
						vix = tmpVix - 1;
					}
					return;

				} catch (NumberFormatException nfe) {
					// ignore it on purpose
				}
			}
			currIdx++;
		}

	}

}
