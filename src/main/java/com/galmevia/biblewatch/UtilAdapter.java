package com.galmevia.biblewatch;

public class UtilAdapter {
	public UtilAdapter() {}
	
	/**
	 * @param descr descriptions
	 * @param val values, empty when none
	 * @return descriptions with their values appended in parentheses
	 */
	public String[] create(String[] descr, String[] val) {
		// val must be at least as long as descr. An empty value shows the description alone, and
		// "Speed" with "5" gives "Speed (5)".
		String[] merged=new String[descr.length];
		
		for (int i=0; i < merged.length; i++) {
			if ("".equals(val[i])) {
				merged[i]=descr[i];
			} else {
				merged[i]=descr[i]+" ("+val[i]+")";
			}
		}
		return merged;
	}
}
