package com.welmemex.horseman;

import com.welmemex.utilities.DateFunctions;

public class CalendarList extends GenericList {

	public CalendarList(){
		super();
		OrderBy = "FollowUpDate ASC";
		setQuery();
		fetch();
	}

	public CalendarList(String order,String where){
		super(order,where);
		setQuery();
		fetch();
	}

	private void setQuery(){
		allItemsText = "";
		// Follow-ups from today onward are included; dates are stored as yyyy-MM-dd text, which
		// sorts in date order, and a record with no follow-up ('') sorts before them. The value
		// is spliced into the SQL text.
		String today = DateFunctions.getTodaysDate(5);
		String farrierHistorySelect = "SELECT RecordNumber AS number, 'Farrier' as name,FollowUpDate " +
				"FROM HorseFarrierHistory WHERE FollowUpDate >='"+today+"' " ;
		String healthHistorySelect = "SELECT RecordNumber AS number,'Health' AS name,FollowUpDate FROM HorseHealthHistory " +
				"WHERE FollowUpDate >='"+today+"' ";

		// UNION ALL keeps every row from both tables. The count query below therefore adds the two
		// counts rather than counting distinct rows.
		query = farrierHistorySelect+" UNION ALL "+healthHistorySelect;
		// Each subquery uses the same filter as its half of the union, so rowCount matches the
		// rows returned.
		countquery = 
			"SELECT C1+C2 as rowCount FROM " +
			"(select COUNT(*) AS C1 from HorseFarrierHistory " +
			"WHERE FollowUpDate >='"+today+"' ) AS x1" +
			",(select COUNT(*) AS C2 " +
			"from HorseHealthHistory " +
			"WHERE FollowUpDate >='"+today+"' ) as x2 ";
	}

}
