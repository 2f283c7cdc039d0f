/*
 * Gson-mapped holder of a request string and a response string, read back through getResponseData.
 */
package com.LansaRix.KSPartner.DataModel;

import com.google.gson.annotations.SerializedName;

public class AreaDataModel {

    @SerializedName("ResponseData")
    public String ResponseData;

    @SerializedName("RequestData")
    public String RequestData;

    public String getResponseData() {
        return ResponseData;
    }
}
