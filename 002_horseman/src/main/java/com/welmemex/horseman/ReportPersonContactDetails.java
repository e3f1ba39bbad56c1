/*
 * Lists people in one table with type, name, address, phone and notes, optionally limited to a
 * single person type. The constructor sets the five headings and widths and runs createReport.
 * createReport builds a where clause from the "Person Type" filter and adds a row for each ID from
 * a PersonList sorted by type, first name and last name.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JTable;

public class ReportPersonContactDetails extends Report {

    public ReportPersonContactDetails(JTable aTable, Filters aFilters) {
        super(aTable);

        Log.debug("ReportPersonContactDetails");
        
        reportName = "Contact Details";

        columns    = new String[5];
        columns[0] = "Type";
        columns[1] = "Name";
        columns[2] = "Address";
        columns[3] = "Phone";
        columns[4] = "Notes";

        widths    = new Integer[5];
        widths[0] = 100;
        widths[1] = 100;
        widths[2] = 240;
        widths[3] = 80;
        widths[4] = 200;
        createReport(aFilters);
    }
    
    private void createReport(Filters aFilters){
        Log.debug("ReportPersonContactDetails.createReport");
        
        reportHeader(reportName);
        reportSeparator();
        reportTableHeader(columns,widths);

        // The list is limited to one person type unless the filter reads "Any Type".
        String where = "";
        String AND   = "";
        // The test ignores case, so "any type" also means no limit. A quote in the type is
        // doubled, so Vet's Aide becomes PersonType='Vet''s Aide'.
        if(!aFilters.getFilter("Person Type").equalsIgnoreCase("Any Type")){where=where+AND+"PersonType='"+aFilters.getFilter("Person Type").replace("'", "''")+"'";AND=" AND ";}

        PersonList personList = new PersonList("PersonType ASC,PersonFirstName ASC,PersonLastName ASC", where);
        for (int i=0; i<personList.getCounter(); i++){
            int ID = personList.getNext();
            Person person = new Person(ID);
            columns = new String[]{person.getPersonType(), person.getPersonName(), person.getPersonAddress(),
                    person.getPersonPhone(), person.getPersonNotes()};
            reportDetail(columns, widths);
        }
    }
    
}
