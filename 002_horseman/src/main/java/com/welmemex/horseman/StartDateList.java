package com.welmemex.horseman;

import java.util.Calendar;

public class StartDateList extends GenericList{

	public StartDateList() {
		allItemsText = "Any Date";		//this will be used in a search, so offer this selection in the list
		Calendar today = Calendar.getInstance();
		Integer year = today.get(Calendar.YEAR);
		// Numbers 0 to 6 are offsets back from the current year. Entry 2 names the year two before
		// the current one.
		NumberArray = new int[7]; //7 is just the number of years required
		NameArray = new String[7];
		// Count is set directly because this list runs no query and never calls fetch.
		Count = 7;
		for (int i = 0; i < 7; i++) {
			NumberArray[i] = i;
			NameArray[i] = year.toString();
			year = year-1;
		}
	}
	
	
	
}
