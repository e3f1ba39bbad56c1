package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JTable;

public class ReportAssetSummary extends Report {
    public ReportAssetSummary(JTable _reportTable, Filters _filters)
    {
        super(_reportTable);
        Log.debug("ReportAssetSummary");
        reportName = "Asset Summary Report";

        String[] _columns = {"Type", "Name", "Count", "Unit Price", "Condition", "Brand"};
        Integer[] _width = {80, 150, 150, 50, 150, 150};

        columns = _columns;
        widths = _width;

        createReport(_filters);

    }

    /**
     * Lists assets ordered by name. The list is limited to one type unless the filter reads "Any
     * Asset Type", and to one condition unless it reads "Any Condition". Single quotes in the
     * filter values are doubled before they go into the condition.
     */
    private void createReport(Filters  _filters) {
        Log.debug("ReportAssetSummary.createReport");

        reportHeader(reportName);
        reportSeparator();
        reportTableHeader(columns, widths);

        String where = "";
        String AND = "";

       // single quotes are doubled so the filter value stays a SQL literal
       if(!_filters.getFilter("Asset Type").equalsIgnoreCase("Any Asset Type")){where=where+AND+"AssetType='"+_filters.getFilter("Asset Type").replace("'", "''")+"'";AND=" AND ";}
       if(!_filters.getFilter("Condition").equalsIgnoreCase("Any Condition")){where=where+AND+"AssetCondition='"+_filters.getFilter("Condition").replace("'", "''")+"'";AND=" AND ";}
       AssetList assetList = new AssetList("AssetName", where);
        for (int row = 0; row < assetList.getCounter(); row++) {
            int AssetId = assetList.getNext();
            Asset asset = new Asset(AssetId);

            String[] Columns ={asset.getAssetType(), asset.getAssetName(), asset.getAssetCount(), asset.getAssetUnitPrice(), asset.getAssetCondition(),asset.getAssetManufacturer()};
            // Reuses columns for each row's values. The header is already printed, so the headings
            // are not needed again.
            columns = Columns;
            reportDetail(columns, widths);      

        }
    }
}
